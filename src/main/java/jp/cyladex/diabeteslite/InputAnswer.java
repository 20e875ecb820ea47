/*
 * Asks the question given in the "msg" extra. OK returns RESULT_OK with "ans" set to true, and
 * Cancel returns RESULT_OK with "ans" set to false. Both pass the caller's "value" extra back
 * unchanged.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * OK／キャンセルを問い合わせるActivity
 * 
 */
public class InputAnswer extends Activity implements View.OnClickListener {
	// ボタン
	Button okbutton;
	Button cancelbutton;
	/**
	 * Stored only to be returned. It stays the empty string when no extras arrive, and becomes
	 * null if the extras have no "value" key.
	 */
	private String value = "";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = "";

		// Cancelled is the default result, so leaving with Back returns RESULT_CANCELED and no
		// data.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.inputanswer);

		// ボタンの取得
		okbutton = (Button) findViewById(R.id.ansok);
		cancelbutton = (Button) findViewById(R.id.anscancel);
		TextView textv = (TextView) findViewById(R.id.ansmessage);

		// インテントから取り出す
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// メッセージ取得
			msg = extras.getString("msg");
			value = extras.getString("value");
		}

		// テキストを表示
		textv.setText(msg);

		// ボタンの登録
		okbutton.setOnClickListener(this);
		cancelbutton.setOnClickListener(this);

	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == okbutton) {
			// OKボタン
			intent = new Intent();
			intent.putExtra("ans", true);
			intent.putExtra("value", value);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (v == cancelbutton) {
			// CANCELボタン
			intent = new Intent();
			intent.putExtra("ans", false);
			intent.putExtra("value", value);
			// Cancel also returns RESULT_OK, so the user's choice is carried only by "ans", not by
			// the result code.
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
