/*
 * Lets the user pick a date and returns it in the "date" extra with RESULT_OK when OK is pressed.
 * Back leaves RESULT_CANCELED.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

/**
 * 日付入力Activity
 * 
 */
public class InputDate extends Activity implements View.OnClickListener,
		DatePicker.OnDateChangedListener {

	private DatePicker dp = null;
	private Button button = null;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 戻りを0に
		setResult(RESULT_CANCELED);
		setContentView(R.layout.inputdate);

		// ボタンの取得
		button = (Button) findViewById(R.id.inputdate_okbutton);
		button.setOnClickListener(this);

		// The picker is read only when OK is pressed, so the date shown at that moment is the one
		// returned.
		dp = (DatePicker) findViewById(R.id.datePicker1);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == button) {
			// DatePicker months start at 0, so 1 is added. The %02d fields zero-pad, so month
			// index 0 and day 9 become "01" and "09" after the four-digit year.
			String dateStr = String
					.format("%04d%02d%02d", dp.getYear(),
							dp.getMonth() + 1,
							dp.getDayOfMonth());
			Intent intent = new Intent();
			intent.putExtra("date", dateStr);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 
	 * @see android.widget.DatePicker.OnDateChangedListener#onDateChanged
	 *      (android.widget.DatePicker, int, int, int)
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}
}
