/*
 * Shows nine check boxes preset from the "graphcheck" boolean array. When OK is pressed it returns
 * the edited array under the same key with RESULT_OK. Box i maps to array index i, so the caller's
 * array must list the nine entries in the order the boxes are listed.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

/**
 * グラフに表示する線を選択するActivity
 * 
 */
public class InputGraphLine extends Activity implements View.OnClickListener {
	// 項目
	CheckBox[] checkbox = new CheckBox[9]; //食前午前　食後午前　食前昼　食後昼　食前夕　食後夕　就寝　体重 振れ幅
	/**
	 * Starts as nine false values but is replaced by the caller's array when extras arrive, so
	 * that array must hold at least nine entries for the setup loop.
	 */
	boolean[] checkedTime = new boolean[9]; //食前午前　食後昼など

	Button okbutton;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// リターンコードを0に
		setResult(RESULT_CANCELED);
		setContentView(R.layout.inputgraphline);

		Bundle extras = getIntent().getExtras();

		// データを受け取る
		if (extras != null) {
			checkedTime = extras.getBooleanArray("graphcheck");
		}

		// チェックボックスを取得
		checkbox[0] = (CheckBox) findViewById(R.id.gcheckBox1);
		checkbox[1] = (CheckBox) findViewById(R.id.gcheckBox2);
		checkbox[2] = (CheckBox) findViewById(R.id.gcheckBox3);
		checkbox[3] = (CheckBox) findViewById(R.id.gcheckBox4);
		checkbox[4] = (CheckBox) findViewById(R.id.gcheckBox5);
		checkbox[5] = (CheckBox) findViewById(R.id.gcheckBox6);
		checkbox[6] = (CheckBox) findViewById(R.id.gcheckBox7);
		checkbox[7] = (CheckBox) findViewById(R.id.gcheckBox8);
		checkbox[8] = (CheckBox) findViewById(R.id.gcheckBox9);

		// 項目を選択状態
		for (int i = 0; i < checkbox.length; ++i) {
			// Index i of the array sets checkbox[i], which is gcheckBox(i+1). For example, index 7
			// drives gcheckBox8.
			checkbox[i].setChecked(checkedTime[i]);
		}

		// ボタンの取得
		okbutton = (Button) findViewById(R.id.inputGraphLineOkButton);

		// ボタン登録
		okbutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == okbutton) {
			Intent intent = null;

			// OKボタンが押された場合
			// チェックボックスの状態を設定する
			for (int i = 0; i < checkbox.length; ++i) {
				// The states are written back into the array that was received, so the whole array
				// is returned, including any entries after the ninth.
				checkedTime[i] = checkbox[i].isChecked();
			}

			// インテントに結果を入れて返す
			intent = new Intent();
			intent.putExtra("graphcheck", checkedTime);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
