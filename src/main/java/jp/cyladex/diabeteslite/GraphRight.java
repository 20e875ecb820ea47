/*
 * Draws the weight axis at the right edge of the graph, the same way GraphLeft draws its axis. It
 * reads getMaxW, getMinW and getDiffW from MyGlucoseGraph and picks a step from the span. It draws
 * the labels and records their y positions in its own static yzahyo, which getYzahyo returns.
 */
package jp.cyladex.diabeteslite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * <p>
 * PackageName:jp.cyladex.diabeteslite <br>
 * ClassName:GraphRight.java <br>
 * </p>
 * 
 * グラフ右端の体重値を描画するビュー
 * 
 */
public class GraphRight extends View {
	// yzahyoはクラス変数
	static ArrayList<Float> yzahyo = new ArrayList<Float>();

	/**
	 * 
	 * @param context
	 *            当該ビューが属するコンテキスト
	 */
	public GraphRight(Context context) {
		super(context);
	}

	/**
	 * 体重軸を描画する
	 * 
	 * @param Canvas
	 *            キャンバスオブジェクト
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float wnum, minwnum, diffwnum, YOFFSET;
		int intmin, intmax;

		yzahyo.clear();

		// 必要なパラメータを取得
		wnum = MyGlucoseGraph.getMaxW();
		minwnum = MyGlucoseGraph.getMinW();
		diffwnum = MyGlucoseGraph.getDiffW();
		YOFFSET = getHeight() - 20; // 20ドット余裕がほしい

		// 最大値と最小値を決める
		intmax = (int) wnum;
		intmin = (int) minwnum;

		// 切捨て
		intmax = (intmax / 10) * 10;
		// Both ends are floored to tens and the top is then raised by 10. For example, max 68.4
		// and min 52.1 give intmin 50 and intmax 70, a span of 20.
		intmin = (intmin / 10) * 10;
		// 10足す
		intmax += 10;
		// ペイント準備
		Paint paint = new Paint();

		// ペイントを設定／左線
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setColor(Color.MAGENTA);

		// 表示！
		canvas.drawLine(0, 10, 0, getHeight() - 20, paint);

		// ペイントを初期化
		paint.reset();

		// 設定
		paint.setAntiAlias(true);
		paint.setTextSize(25);
		// The label colour comes from the row_weight colour resource, while the axis line is
		// magenta.
		paint.setColor(getResources().getColor(R.color.row_weight));

		// 表示範囲の幅に応じて刻み値を決める
		int inc = 1; // 刻み値
		// A span of 20 takes the first branch, step 2, which labels 50, 52, …, 70. The step grows
		// with the span, up to 50 for a span of 300 or more.
		if (intmax - intmin < 30)
			inc = 2;
		else if (intmax - intmin < 50)
			inc = 5;
		else if (intmax - intmin < 100)
			inc = 10;
		else if (intmax - intmin < 200)
			inc = 20;
		else if (intmax - intmin < 250)
			inc = 30;
		else if (intmax - intmin < 300)
			inc = 40;
		else
			inc = 50;

		for (int i = intmin; i <= intmax; i = i + inc) {
			// 描画位置を計算
			float height = YOFFSET - (i - minwnum) * (YOFFSET / diffwnum);
			// The extra 10 added to intmax can put the top labels above the 10 pixel margin. Those
			// labels, and any below the baseline, are skipped and not stored.
			if (height < 10) {
				// 10ドット以内
				continue;
			}
			if (height > YOFFSET) {
				// 20ドット余裕がほしい
				continue;
			}
			// Y軸の位置を格納
			yzahyo.add(height);
			// 表示
			canvas.drawText(String.valueOf(i), 2, height + 3, paint);
		}
	}

	/**
	 * @return Y座標の配列
	 */
	public static ArrayList<Float> getYzahyo() {
		return yzahyo;
	}
}
