/*
 * Draws the glucose axis at the left edge of the graph. The value range comes from the static
 * getMax, getMin and getDiff of MyGlucoseGraph. The label step depends on that range and on the
 * glucose_unit preference. Each label's y position is stored in the static list yzahyo, which
 * getYzahyo returns, so the list is filled only after onDraw has run and is rebuilt on every draw.
 */
package jp.cyladex.diabeteslite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

/**
 * <p>
 * PackageName:jp.cyladex.diabeteslite <br>
 * ClassName:GraphLeft.java <br>
 * </p>
 * 
 * グラフ左端の血糖値を描画するビュー
 * 
 */
public class GraphLeft extends View {

	/*
	 * フィールド
	 */
	float height; // 描画位置
	Paint paint = new Paint();
	SharedPreferences pref;
    
	// yzahyoはクラス変数
	static ArrayList<Float> yzahyo = new ArrayList<Float>();

	/**
	 * 
	 * @param context
	 *            当該ビューが属するコンテキスト
	 */
	public GraphLeft(Context context) {
		super(context);
        pref = PreferenceManager.getDefaultSharedPreferences(
                context);
	}

	/**
	 * 血糖値軸を描画する
	 * グリッドは
	 * 1～10は1mmol,
	 * 10～15は2mmol,
	 * 15～25は3mmol,
	 * 25～は5mmolとする
	 * 
	 * @param Canvas
	 *            キャンバスオブジェクト
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float gnum, mingnum, diffgnum, YOFFSET;
		int intmin, intmax;

		yzahyo.clear();

		// 必要なパラメータを取得
		gnum = MyGlucoseGraph.getMax();
		mingnum = MyGlucoseGraph.getMin();
		diffgnum = MyGlucoseGraph.getDiff();
		// The scale puts mingnum at YOFFSET and a value diffgnum above mingnum at y 0.
		YOFFSET = getHeight() - 20; // 20ドット余裕がほしい
		// 整数値に落とす
		intmax = (int) gnum;
		intmin = (int) mingnum;
		
		// 単位がmgの場合、10で切捨てる
        String unit = pref.getString("glucose_unit", "mg");
        if(unit.equals("mg")) {
    		// Integer division floors positive values to tens, so labels fall on round numbers.
    		// For example, a max of 187 becomes 180 and a min of 63 becomes 60.
    		intmax = (intmax / 10) * 10;
    		intmin = (intmin / 10) * 10;
        }

		// 軸を表示する

		// ペイントを設定／右線
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setColor(Color.MAGENTA);

		// 表示！
		canvas.drawLine(getWidth(), 10, getWidth(), getHeight() - 20, paint);

		// ペイントを初期化
		paint.reset();

		// 設定
		paint.setAntiAlias(true);
		paint.setTextSize(25);
		paint.setColor(Color.MAGENTA);

		int inc = 1; // 刻み値
		// For mg with intmin 60 and intmax 180 the span is 120, which gives a step of 20 and the
		// labels 60, 80, …, 180.
		if (pref.getString("glucose_unit", "mg").equals("mmol")) {
			// mmol時…1～10は1mmol,10～15は2mmol,15～25は3mmol,25～は5mmolとする
			if (intmax - intmin < 10)
				inc = 1;
			else if (intmax - intmin < 15)
				inc = 2;
			else if (intmax - intmin < 25)
				inc = 3;
			else
				inc = 5;
		} else {
			// mg時…60～100は10mg、100～200は20mg、200～300は30mg、300～400は40mg、400～500は50mg
			if (intmax - intmin < 100)
				inc = 10;
			else if (intmax - intmin < 200)
				inc = 20;
			else if (intmax - intmin < 300)
				inc = 30;
			else if (intmax - intmin < 400)
				inc = 40;
			else
				inc = 50;
		}

		for (int i = intmin; i <= intmax; i = i + inc) {
			// 描画位置を計算
			height = YOFFSET - (i - mingnum) * (YOFFSET / diffgnum);
			// Labels in the top 10 pixels or below the baseline are skipped and not stored, so
			// yzahyo can hold fewer entries than the loop has steps.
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
			canvas.drawText(String.valueOf(i), 0, height + 3, paint);
		}
	}

	/**
	 * @return Y座標の配列
	 */
	public static ArrayList<Float> getYzahyo() {
		return yzahyo;
	}
}
