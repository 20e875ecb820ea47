/*
 * Lists the file names passed in the "files" string array. A tap returns the chosen name in the
 * "file" extra with RESULT_OK. Leaving without a tap keeps RESULT_CANCELED.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * インポートするファイルを選択するActivity
 * 
 */
public class ImportFile extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Kept as a field so onItemClick can map a list position back to its name. It stays null when
	 * no extras arrive.
	 */
	String[] listItem = null; //一覧文字列の配列

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 戻りを0に
		setResult(RESULT_CANCELED);

		setContentView(R.layout.importfile);

		ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>(); //ListView表示データ
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// ファイル一覧を示す配列を取得
			listItem = extras.getStringArray("files");
			// Each name goes into a one-entry map under the key "file", which is the key
			// SimpleAdapter binds to importRowtext.
			for (int i = 0; i < listItem.length; i++) {
				HashMap<String, String> data = new HashMap<String, String>();
					data.put("file", listItem[i]);
					listData.add(data);
			}

			// SimpleAdapterを作成
			SimpleAdapter sa = new SimpleAdapter(this, listData,
					R.layout.importrow, new String[] { "file" },
					new int[] { R.id.importRowtext });

			// ListViewを取得
			ListView lv = (ListView) findViewById(R.id.ImportlistView);

			//文字列配列をセットする。
			lv.setAdapter(sa);
			lv.setOnItemClickListener(this);
		}
	}

	/**
	 * リスト項目クリック時の処理
	 * 
	 * @param parent
	 *            何もなし
	 * @param view
	 *            何もなし
	 * @param position
	 *            クリックされた位置(0-n)
	 * @param id
	 *            何もなし
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// リターンする
		Intent intent = new Intent();
		// position indexes listItem directly, because the adapter rows were built in the same
		// order.
		intent.putExtra("file", listItem[position]);
		setResult(RESULT_OK, intent);
		finish();
	}
}
