/*
 * Shows the text passed in the "msg" extra, with one OK button that closes the screen. It sets no
 * result.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * メッセージを表示するActivity
 * 
 */
public class ErrorAndConf extends Activity implements View.OnClickListener {
	// ボタン
	Button okbutton;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String msg = "";
		setContentView(R.layout.errorandconf);

		// ボタンの取得
		okbutton = (Button) findViewById(R.id.errandconfButton);

		// ボタンの登録
		okbutton.setOnClickListener(this);

		// テキストの取得
		TextView textv = (TextView) findViewById(R.id.errandconfText);

		// インテントからメッセージを取り出す
		Bundle extras = getIntent().getExtras();
		// With no extras the text stays empty. If the extras have no "msg" key, getString returns
		// null.
		if(extras != null) {
			// エラーメッセージ取得
			msg = extras.getString("msg");
		}

		// テキストを表示
		textv.setText(msg);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == okbutton) {
			// OKボタン

			finish();
		}
	}
}
