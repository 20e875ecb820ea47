/*
 * Collects an injection time and an insulin amount through two child screens, InputTime2 and
 * InputNumber, and then returns both. Each button starts its child screen with its own request
 * code. The button stays unclickable until onActivityResult runs, which blocks a second launch.
 * time and insulin start at -1, and OK returns only after both have been set to 0 or more.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * インスリン注射を入力するActivity
 * 
 */
public class InputInsulin extends Activity implements View.OnClickListener {
	// 定数、静的フィールド
	private static final int REQUEST_TIME = 0;
	/**
	 * The request codes let onActivityResult tell which child screen has returned.
	 */
	private static final int REQUEST_VALUE = 1;
	
	// インスリン注射時間
	private int time = -1;

	// インスリン量
	private float insulin = -1;
	/**
	 * The unit label added after the amount shown on inputValue. It is read once in onCreate.
	 */
	private String UNIT; //単位を覚えておく

	// ボタン
	Button inputTime;  // 注射時間
	Button inputValue; // 投与量
	Button inputOK;    // OKボタン

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// リターンコードを0に
		setResult(RESULT_CANCELED);
		setContentView(R.layout.inputinsulin);

		// ボタンの取得
		inputTime = (Button)findViewById(R.id.InsulinTimeBtn);
		inputValue = (Button)findViewById(R.id.InsulinValueBtn);
		inputOK = (Button)findViewById(R.id.InsulinOKBtn);
		
		// ボタン登録
		inputTime.setOnClickListener(this);
		inputValue.setOnClickListener(this);
		inputOK.setOnClickListener(this);

		// 文字列リソースを取得
		UNIT = getResources().getString(R.string.iunit);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
    {
		// それぞれの入力ダイアログを表示する
		Intent intent = null;
		// 時間入力ボタン押下時処理
		if (v == inputTime) {
			intent = new Intent(this, InputTime2.class);
			startActivityForResult(intent, REQUEST_TIME);
			// The button stays disabled until onActivityResult re-enables it, so a quick second
			// tap cannot open the time screen twice.
			inputTime.setClickable(false);
		}
		// 投与量ボタン押下時処理
		else if (v == inputValue) {
			intent = new Intent(this, InputNumber.class);
			// InputNumber receives an upper limit of 99 and the unit text to show.
			intent.putExtra("max", 99);
			intent.putExtra("unit", getResources().getString(R.string.iunit));
			startActivityForResult(intent, REQUEST_VALUE);
			inputValue.setClickable(false);
		}
		else if (v == inputOK
				&& time >= 0
				&& insulin >= 0 ) {
			// OKボタン処理
			// 戻り値をつけて返す
			intent = new Intent();
			// Pressing OK while either value is still -1 does nothing. time is sent as an int and
			// insulin as a float, so a reader must use the matching getters.
			intent.putExtra("time", time);
			intent.putExtra("insulin", insulin);
			setResult(RESULT_OK, intent);
			finish();
		}
	}	

	/**
	 * 直近のintentの実行戻り値の処理<br>
	 * オーバーライドするoverride<br>
	 * 戻り値とパラメータをボタンの表示に反映する
	 * 
	 * @param requestCode
	 *            インテントにつけた整理コード
	 * @param resultCode
	 *            戻り値
	 * @param data
	 *            インテントに積んできたデータ
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bundle extras;
		float work = 0;

		// 戻り値を判定
		if (resultCode == RESULT_OK) {
			// data is read only under RESULT_OK, so a cancelled child screen never reaches the
			// extras.
			extras = data.getExtras();
			if (requestCode == REQUEST_TIME) {
				// 時間が入力された場合
				//パラメータを取得
				if (extras != null) {
					time = extras.getInt("time");
				}
				String[] times = getResources().getStringArray(R.array.time2string);
				// The returned time is an index into the time2string string array, and the entry
				// it selects becomes the button text.
				inputTime.setText(times[time]);
			}
			else if (requestCode == REQUEST_VALUE
					&& extras != null) {
				//投与量が入力された場合
				//パラメータを取得
				if (extras != null) {
					// A "value" key missing from the extras reads as 0, which passes the check
					// below.
					work = extras.getFloat("value");
				}
				
				//パラメータが正常な値がかえってきたら
				if (work >= 0) {
					insulin = work;
	        		inputValue.setText(
	        				Util.floatFormat2(insulin)
	        				+ " " + UNIT);
				}
			}
		}

		// クリック可能に戻す
		inputTime.setClickable(true);
		inputValue.setClickable(true);
	}

}
