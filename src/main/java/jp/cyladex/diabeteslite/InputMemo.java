/*
 * Edits a memo. The "memo" extra fills the text field, and OK returns the edited text under the
 * same key with RESULT_OK. Leaving with Back returns RESULT_CANCELED and no text.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * メモ入力Activity
 * 
 */
public class InputMemo extends Activity implements View.OnClickListener {

	//ボタン
	Button inputOK;

	//テキスト
	EditText inputMemo;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 戻りを0に
		setResult(RESULT_CANCELED);
		setContentView(R.layout.inputmemo);
		
		// ボタンの取得
		inputOK = (Button)findViewById(R.id.MemoOKBtn);
		inputOK.setOnClickListener(this);

		// テキストの取得
		inputMemo = (EditText)findViewById(R.id.MemoEditText);
		
		// パラメータを取得する
		Bundle extras = getIntent().getExtras();
		// Without extras the field starts empty.
		if (extras != null) {
			// メモを表示
			inputMemo.setText(extras.getString("memo"));
		}

	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
    {
		if (v == inputOK) {
			// 戻り値をつけて返す
			Intent intent = new Intent();
			// The whole field text is returned, which is an empty string if the user cleared it.
			intent.putExtra("memo", inputMemo.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}	
}
