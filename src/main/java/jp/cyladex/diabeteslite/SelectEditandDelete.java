/*
 * Offers edit and delete for one record. It passes "value" (and "msg" for delete) to InputStart or
 * InputAnswer and sends an OK result back to its own caller. The result carries "command" set to
 * true after an edit and false after a delete, so the caller can tell them apart without a request
 * code. Leaving without an OK result from either screen reports RESULT_CANCELED.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SelectEditandDelete extends Activity implements
		View.OnClickListener {

	private static final int REQUEST_EDIT = 0;
	private static final int REQUEST_DELETE = 1;

	Button editButton;
	Button deleteButton;

	String message = "";
	String value = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初期値
		setResult(RESULT_CANCELED);

		setContentView(R.layout.selecteditanddelete);

		editButton = (Button) findViewById(R.id.editRowBtn);
		deleteButton = (Button) findViewById(R.id.deleteRowBtn);

		// 前の画面から引数を取得する
		Bundle extras = this.getIntent().getExtras();
		// With no extras, message and value keep their initial values.
		if (extras != null) {
			message = extras.getString("msg");
			value = extras.getString("value");
		}

		// ボタンイベントの登録
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		Intent intent;
		if (view == editButton) {// 編集ボタン
			intent = new Intent(SelectEditandDelete.this, InputStart.class);
			intent.putExtra("value", value);
			startActivityForResult(intent, REQUEST_EDIT);

		} else if (view == deleteButton) {// 削除ボタン
			intent = new Intent(SelectEditandDelete.this, InputAnswer.class);
			intent.putExtra("value", value);
			intent.putExtra("msg", message);
			startActivityForResult(intent, REQUEST_DELETE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			Intent intent;
			Bundle extras = data.getExtras();

			switch (requestCode) {
			case REQUEST_EDIT:
				// Copies each field into a new result; a missing key comes back as the Bundle
				// default (0, 0.0, false or null). If extras is null, this screen stays open and
				// keeps its canceled result.
				if (extras != null) {
					intent = new Intent();
					intent.putExtra("date", extras.getString("date"));
					intent.putExtra("gtime", extras.getInt("gtime"));
					intent.putExtra("glucose", extras.getFloat("glucose"));
					intent.putExtra("itime", extras.getInt("itime"));
					intent.putExtra("insulin", extras.getFloat("insulin"));
					intent.putExtra("drug", extras.getInt("drug"));
					intent.putExtra("weight", extras.getFloat("weight"));
					intent.putExtra("memo", extras.getString("memo"));
					intent.putExtra("update", extras.getBoolean("update"));
					// MainActivityでRequestCodeで判断しない処理を行うためのフラグ
					intent.putExtra("command", true);

					setResult(RESULT_OK, intent);
					// Finishing right away returns the result to the caller without showing this
					// screen again.
					this.finish();
				}

				break;

			case REQUEST_DELETE:
				if (extras != null) {
					boolean ans = extras.getBoolean("ans");
					// Returns the record id that the delete screen sent back, not the one this
					// screen received.
					String id = extras.getString("value");

					intent = new Intent();
					intent.putExtra("ans", ans);
					intent.putExtra("value", id);
					// MainActivityでRequestCodeで判断しない処理を行うためのフラグ
					intent.putExtra("command", false);

					setResult(RESULT_OK, intent);
					this.finish();
				}
				break;
			}
		}
	}
}
