/*
 * Records one row per day of glucose readings, insulin doses, medication flags, weight and a memo
 * in the SQLite table GLUCOSEDATA, keyed by a DATE string in YYYYMMDD form. It shows those rows
 * newest-first in a list and draws the last year of them in a horizontally scrolling graph.
 * Dialogs started with startActivityForResult return extras, and onActivityResult turns them into
 * upserts, deletes, resets, line-visibility saves, CSV export or CSV import. Every change ends in
 * refreshDisp, which rebuilds the list, the latest before- and after-meal values, and the graph.
 * init must run after db and pref are set, because refreshDisp filters by writeLine (loaded from
 * DISPLINE) and formats by the glucose_unit preference.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyGlucoseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Request codes tell onActivityResult which dialog answered. REQUEST_CONFIG is acted on only
	 * when the result is not RESULT_OK.
	 */
	private static final int REQUEST_START = 0;
	private static final int REQUEST_GRAPHLINE = 1;
	private static final int REQUEST_DELETE = 2;
	private static final int REQUEST_RESET = 3;
	private static final int REQUEST_EXPORT = 4;
	private static final int REQUEST_IMPORT = 5;
	private static final int REQUEST_IMPORTFILE = 6;
	private static final int REQUEST_EDITANDDELETE = 7;
	private static final int REQUEST_CONFIG = 8;

	/**
	 * Pixel sizes used in onCreate: INFO_TATE_SIZE is taken off the display height before halving
	 * it into graph_height, and SIDE_SIZE is the width of each scale column beside the graph.
	 */
	private static final int INFO_TATE_SIZE = 300;
	private static final int SIDE_SIZE = 50;

	/**
	 * Opened in onCreate and used by every query and write in this class.
	 */
	private static SQLiteDatabase db;
	
	ImageButton infoButton;
	ImageButton graphButton;
	private MyGlucoseGraph mgg;
	private GraphLeft gl;
	private GraphRight gr;

	TextView beforeValue;
	TextView afterValue;
	ImageView beforeImg;
	ImageView afterImg;

	TextView unit1; // 単位の表示（mg/dlまたはmmol/l）
	TextView unit2;

	ListView listView;

	/**
	 * Built at field initialisation but only opened in onCreate; onDestroy closes it.
	 */
	private DBHelper helper = new DBHelper(this);

	/**
	 * Click handlers index this list by list position, so its order must stay the adapter's order
	 * (DATE descending).
	 */
	private ArrayList<HashMap<String, String>> lData; // リストの表示データ
	/**
	 * Rebuilt by loadGraphData with rows from the last year in ascending date order, then handed
	 * to the graph view.
	 */
	private ArrayList<HashMap<String, String>> gData; // グラフの表示データ

	private FrameLayout flGraph;
	private HorizontalScrollView hsv;

	/**
	 * Latest positive before-meal and after-meal glucose values. refreshDisp resets them to 0 and
	 * LoadAndSetData fills them; 0 stays when no reading exists.
	 */
	private float lastBeforeValue = 0;
	private float lastAfterValue = 0;

	/**
	 * Computed once per onCreate from the display size and shared by the scale columns, the scroll
	 * viewport and refreshGraph.
	 */
	private static int graph_height; // グラフの高さ
	private static int graph_width; // グラフの幅

	/**
	 * Indices 0–6 are glucose lines G1–G7, 7 is weight W1 and 8 is A1. They are stored in DISPLINE
	 * as "true"/"false" strings and exchanged with InputGraphLine under "graphcheck".
	 */
	private boolean[] writeLine = new boolean[9]; // グラフの線のon/offを管理する

	private String UNIT;

	/**
	 * True from onCreate until the first window focus, when the graph is scrolled to its right end
	 * once.
	 */
	private static boolean initialView = true;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so slot 0 is never read.
	 */
	private String[] youbi2 = { "", "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

	private String[] youbi1 = { "", "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

	/**
	 * Running extremes over the graph rows. refreshGraph seeds the maxima with 0 and the minima
	 * with 999 before each load.
	 */
	private float maxValue;
	private float minValue;
	private float maxValueW;
	private float minValueW;

	private SharedPreferences pref;

	private AdView adView;
	private MyInterStitial myIS;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reset here because the static flag can keep a false value from an earlier instance in
		// the same process.
		initialView = true;

		// 最上部にタイトルバーを表示しない
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// レイアウトを設定
		setContentView(R.layout.main);

		// Notification Barを隠す
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		infoButton = (ImageButton) findViewById(R.id.InfoButton);
		infoButton.setOnClickListener(this);
		graphButton = (ImageButton) findViewById(R.id.graphButton);
		graphButton.setOnClickListener(this);
		graphButton.bringToFront();

		// ラベル関連（現在の血糖値）の設定
		beforeValue = (TextView) findViewById(R.id.InfoValue1);
		afterValue = (TextView) findViewById(R.id.InfoValue2);
		beforeImg = (ImageView) findViewById(R.id.imageView1);
		afterImg = (ImageView) findViewById(R.id.imageView2);
		unit1 = (TextView) findViewById(R.id.unit1);
		unit2 = (TextView) findViewById(R.id.unit2);

		// データベースの設定
		db = helper.getWritableDatabase();

		// グラフの設定
		// グラフのサイズを取得。画面サイズによりサイズ調整する。
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Example: a display 800 pixels high gives (800 - 300) / 2 = 250 pixels of graph height.
		graph_height = (disp.getHeight() - INFO_TATE_SIZE) / 2;
		// Example: a display 480 pixels wide leaves 480 - 2 * 50 = 380 pixels between the two
		// scale columns.
		graph_width = disp.getWidth() - (SIDE_SIZE * 2);

		// 左側の目盛のグラフ
		gl = new GraphLeft(this);
		FrameLayout flleft = (FrameLayout) findViewById(R.id.graphLeft);
		flleft.addView(gl);

		// The scale column is sized to exactly SIDE_SIZE by graph_height so it lines up with the
		// plotted area.
		LinearLayout.LayoutParams lpleft = new LinearLayout.LayoutParams(SIDE_SIZE,
				graph_height);
		flleft.setLayoutParams(lpleft);

		// 右側の目盛のグラフ
		gr = new GraphRight(this);
		FrameLayout flright = (FrameLayout) findViewById(R.id.graphRight);
		flright.addView(gr);

		LinearLayout.LayoutParams lpright = new LinearLayout.LayoutParams(SIDE_SIZE,
				graph_height);
		flright.setLayoutParams(lpright);

		// グラフ表示
		mgg = new MyGlucoseGraph(this);
		flGraph = (FrameLayout) findViewById(R.id.gframeLayout);
		flGraph.addView(mgg);

		hsv = (HorizontalScrollView) this.findViewById(R.id.horizontalScrollView1);
		// The scroll viewport is fixed to graph_width. refreshGraph widens the inner flGraph frame
		// so the content scrolls inside it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(graph_width,
				graph_height);
		hsv.setLayoutParams(lp);

		// 設定情報の取得（単位を設定）
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// 図表を初期表示、初期画面に遷移
		init();

		// 広告表示の設定
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		FrameLayout layout = (FrameLayout) findViewById(R.id.AdMobLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// インタースティシャル広告の設定
		myIS = MyInterStitial.getInstance();
		myIS.adInitial(this);
		
		// Google Analyticsのセットアップ
		Tracker t = ((AnalyticsApplication) getApplication()).getTracker();
		t.setScreenName("Diabetes Lite Start");
		t.send(new HitBuilders.AppViewBuilder().build());
}

	@Override
	protected void onResume() {
		super.onResume();

		// AdMobの処理
		adView.resume();
		// Runs on every resume, including each return from a dialog this activity started.
		myIS.displayInterstitial();
	}

	@Override
	protected void onPause() {
		// AdMobの処理
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		myIS.displayInterstitial();
		super.onStop();
	}

	/**
	 * アクティビティが終了する時
	 * AdMobの処理
	 */
	@Override
	public void onDestroy() {
		// adView is only null if onCreate never reached its creation.
		if (adView != null) {
			adView.destroy();
		}
		// Closing the helper releases the database. The static db field is reopened by the next
		// onCreate.
		helper.close();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The flag is cleared after the first jump, so later focus changes keep the user's scroll
		// position.
		if (MyGlucoseActivity.initialView) {
			this.hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			MyGlucoseActivity.initialView = false;
		}

	}

	/**
	 * 図表を初期表示、初期画面に遷移
	 */
	private void init() {
		// Any stored value other than "mg" selects the mmol label.
		if (pref.getString("glucose_unit", "mg").equals("mg")) {
			UNIT = getString(R.string.unit_mg);
		} else {
			UNIT = getString(R.string.unit_mmol);
		}

		// グラフで表示する血糖値の表示設定（線の表示・非表示）を読み込む
		getDispLine();

		// 画面の描画
		refreshDisp();
	}

	/**
	 * 図表のボタンを押下した時の処理
	 */
	public void onClick(View v) {
		if (v == infoButton) {
			Intent intent = new Intent(this, InputStart.class);
			startActivityForResult(intent, REQUEST_START);

			// Disabled until onActivityResult re-enables it, so a second tap cannot open a second
			// dialog.
			infoButton.setClickable(false);
		} else if (v == graphButton) {
			Intent intent = new Intent(this, InputGraphLine.class);
			// The current flags are sent, and the dialog sends the edited array back under the
			// same key.
			intent.putExtra("graphcheck", writeLine);
			startActivityForResult(intent, REQUEST_GRAPHLINE);

			graphButton.setClickable(false);
		}

		// Runs after either button, clearing the list highlight and the day marked in the graph.
		clearSelected();

	}

	/**
	 * サブアクティビティから戻ってきた時の処理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only OK results carry data; other results matter only for REQUEST_CONFIG.
		if (resultCode == RESULT_OK) {
			// 決定ボタンを押下した場合
			Bundle extras = intent.getExtras();
			if (requestCode == REQUEST_START) {
				if (extras != null) {
					String date = extras.getString("date");
					int gtime = extras.getInt("gtime");
					float glucose = extras.getFloat("glucose");
					int itime = extras.getInt("itime");
					float insulin = extras.getFloat("insulin");
					int drug = extras.getInt("drug");
					float weight = extras.getFloat("weight");
					String memo = extras.getString("memo");
					boolean update = extras.getBoolean("update");

					// A false update flag means nothing was entered, so nothing is written.
					if (update) {
						saveData(date, gtime, glucose, itime, insulin, drug,
								weight, memo);
						refreshDisp();
					}
				}
			} else if (requestCode == REQUEST_EDITANDDELETE) {
				if (extras != null) {
					// true means the edit path with the same extras as REQUEST_START; false means
					// the delete confirmation, which carries "ans" and the row id in "value".
					boolean command = extras.getBoolean("command");
					if (command) {
						String date = extras.getString("date");
						int gtime = extras.getInt("gtime");
						float glucose = extras.getFloat("glucose");
						int itime = extras.getInt("itime");
						float insulin = extras.getFloat("insulin");
						int drug = extras.getInt("drug");
						float weight = extras.getFloat("weight");
						String memo = extras.getString("memo");
						boolean update = extras.getBoolean("update");
						if (update) {
							saveData(date, gtime, glucose, itime, insulin,
									drug, weight, memo);
							refreshDisp();
						}
					} else {
						boolean ans = extras.getBoolean("ans");
						String id = extras.getString("value");
						if (ans) {
							// init is used rather than refreshDisp, so the unit and line flags are
							// reread as well.
							deleteRow(id);
							init();
						}
					}
				}
			} else if (requestCode == REQUEST_GRAPHLINE) {
				if (extras != null) {
					// The whole array is replaced by the returned one and then persisted, so the
					// choice survives a restart.
					writeLine = extras.getBooleanArray("graphcheck");

					saveDispLine();
					// リストとグラフを書き換え
					refreshDisp();
				}
			} else if (requestCode == REQUEST_DELETE) {
				if (extras != null) {
					boolean ans = extras.getBoolean("ans");
					String id = extras.getString("value");
					if (ans) {
						deleteRow(id);
						init();
					}
				}
			} else if (requestCode == REQUEST_RESET) {
				if (extras != null) {
					boolean ans = extras.getBoolean("ans");
					if (ans) {
						// Only GLUCOSEDATA is cleared; the DISPLINE line settings remain.
						resetDB();
						init();
					}
				}
			} else if (requestCode == REQUEST_EXPORT) {
				if (extras != null) {
					boolean ans = extras.getBoolean("ans");
					if (ans) {
						exportDB();
					}
				}
			} else if (requestCode == REQUEST_IMPORT) {
				if (extras != null) {
					boolean ans = extras.getBoolean("ans");
					if (ans) {
						// Import takes two steps: this confirmation, then a file list whose pick
						// comes back as REQUEST_IMPORTFILE.
						listImportFiles();
					}
				}
			} else if (requestCode == REQUEST_IMPORTFILE) {
				if (extras != null) {
					String filename = extras.getString("file");
					// importDB shows its own success or error screen.
					importDB(filename);

					// リストとグラフを書き換え
					refreshDisp();
				}
			}
		} else {
			// ダイアログの「×」ボタンで消した場合は何もしない
			if (requestCode == REQUEST_CONFIG) {
				// 設定でmg/dlとmmol/lの変更をした場合は画面の再描画を行う
				init();
			}
		}

		// ボタンの再度押下可能とする
		infoButton.setClickable(true);
		// Both buttons are re-enabled after every result, undoing the setClickable(false) from
		// onClick whichever dialog answered.
		graphButton.setClickable(true);
	}

	/**
	 * オプションメニューの作成 引数：グループid、メニューid、表示順、名前
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 0–4 set here are the cases switched on in onOptionsItemSelected.
		menu.add(0, 0, 0, getText(R.string.import_str));
		menu.add(0, 1, 1, getText(R.string.export_str));
		menu.add(0, 2, 2, getText(R.string.share));

		menu.add(0, 3, 3, getText(R.string.reset));
		menu.add(0, 4, 4, getText(R.string.config));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * オプションメニューのアイテムを選択した時の処理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intentI = new Intent(this, InputAnswer.class);
			intentI.putExtra("msg", getString(R.string.importmessage));
			startActivityForResult(intentI, REQUEST_IMPORT);
			break;
		case 1:
			Intent intentE = new Intent(this, InputAnswer.class);
			intentE.putExtra("msg", getString(R.string.exportmessage));
			startActivityForResult(intentE, REQUEST_EXPORT);
			break;
		case 2:
			// Sharing skips the confirmation dialog; it writes the CSV file and then opens a
			// chooser.
			exportDB(true);
			break;
		case 3:
			Intent intentR = new Intent(this, InputAnswer.class);
			intentR.putExtra("msg", getString(R.string.resetmessage));
			startActivityForResult(intentR, REQUEST_RESET);
			break;
		case 4:
			Intent intentC = new Intent(this, Config.class);
			startActivityForResult(intentC, REQUEST_CONFIG);
			break;
		}

		// 項目を選択したときにグラフの選択状態を解除する
		clearSelected();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * DBの更新または追加
	 * 
	 * @param da
	 *            日付文字列（YYYYMMDD）
	 * @param gt
	 *            血糖値測定タイミング（0…朝食前、1…朝食後、2…昼食前、3…昼食後、4…夕食前、5…夕食後、6…寝る前）
	 * @param gl
	 *            血糖値
	 * @param it
	 *            インスリン投与タイミング（0…朝食、1…昼食、2…夕食、3…寝る前）
	 * @param in
	 *            インスリン投与量
	 * @param dr
	 *            投薬された薬の種類（1…朝食、2…昼食、4…夕食、8…寝る前）
	 * @param we
	 *            体重
	 * @param me
	 *            メモ
	 */
	private void saveData(String da, int gt, float gl, int it, float in,
			int dr, float we, String me) {

		// Upsert for one day. gt 0–6 selects columns G1–G7 and it 0–3 selects I1–I4; for example
		// gt = 2 writes G3.
		String where = "DATE = ?";
		String[] where_arg = { da };
		String gcolumn = "G" + (gt + 1);
		String icolumn = "I" + (it + 1);

		ContentValues values = new ContentValues();
		// A negative value means "not entered" and is left out of values, so an existing row keeps
		// that column unchanged.
		if (gl >= 0) {
			values.put(gcolumn, gl);
		}
		if (in >= 0) {
			values.put(icolumn, in);
		}
		if (dr >= 0) {
			// dr is a bit set: each set bit writes "Y" and each clear bit writes "". Example: dr =
			// 5 (1 | 4) gives D1 "Y", D2 "", D3 "Y", D4 "". A negative dr leaves all four
			// untouched.
			if ((dr & 1) == 1) {
				values.put("D1", "Y");
			} else {
				values.put("D1", "");
			}
			if ((dr & 2) == 2) {
				values.put("D2", "Y");
			} else {
				values.put("D2", "");
			}
			if ((dr & 4) == 4) {
				values.put("D3", "Y");
			} else {
				values.put("D3", "");
			}
			if ((dr & 8) == 8) {
				values.put("D4", "Y");
			} else {
				values.put("D4", "");
			}
		}
		if (we >= 0) {
			values.put("W1", we);
		}
		// A null memo keeps the stored one; an empty string overwrites it.
		if (me != null) {
			values.put("M1", me);
		}
		// UPDATE処理
		int ustatus = db.update("GLUCOSEDATA", values, where, where_arg);

		// update returns the number of rows changed; 0 means the day has no row yet.
		if (ustatus == 0) {
			// 該当日のデータが無い場合はINSERT
			values.put("DATE", da);
			db.insert("GLUCOSEDATA", null, values);
		}
	}

	/**
	 * DBを読み込んでリストに表示する
	 * 戻り値：データ数
	 */
	private int LoadAndSetData() {

		// Latches that become true once a newer row has supplied a latest value, so older rows
		// cannot overwrite it.
		boolean lBV = false;
		boolean lAV = false;
		
		// DBから全データを取得する
		String[] columns = { "_id", "DATE", "G1", "G2", "G3", "G4", "G5", "G6",
				"G7", "I1", "I2", "I3", "I4", "D1", "D2", "D3", "D4", "W1",
				"M1" };

		// SELECT
		Cursor cur = db.query("GLUCOSEDATA", columns, null, null, null, null,
				"DATE desc");

		// The cursor is tied to the activity lifecycle until it has been read, then released and
		// closed, so a restart does not requery a closed cursor.
		startManagingCursor(cur);

		int count = cur.getCount();

		// カーソルからデータを取得する
		lData = new ArrayList<HashMap<String, String>>();

		while (cur.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();

			// 表示用ID
			String work1 = cur.getString(cur.getColumnIndex("_id"));
			map.put("id", work1);

			// 日付の曜日文字列
			String work2;
			work1 = cur.getString(cur.getColumnIndex("DATE"));

			Calendar cal = Calendar.getInstance();
			// Expects DATE to start with eight digits in YYYYMMDD form. The month is made
			// zero-based for Calendar.
			String year = work1.substring(0, 4);
			String month = work1.substring(4, 6);
			String day = work1.substring(6, 8);
			cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
					Integer.parseInt(day));

			// ロケールごとのフォーマットを取得する。
			DateFormat dateFormat = android.text.format.DateFormat
					.getDateFormat(this);

			// Only the date part of cal is set from the row and only the date is formatted, so the
			// time of day left by getInstance does not show.
			work2 = dateFormat.format(cal.getTime());
			map.put("date", work2 + " (" + youbi1[cal.get(Calendar.DAY_OF_WEEK)]
					+ ")");

			// The latch is checked once per row. In the newest row that holds values, the last
			// positive of G1, G3 and G5 wins. Example: G1 = 110 and G5 = 130 gives 130. From the
			// next row on, lBV is true and the value is kept.
			if (lastBeforeValue > 0) {
				lBV = true;
			}
			if (lastAfterValue > 0) {
				lAV = true;
			}

			// 血糖値の表示
			for (int i = 1; i <= 7; i++) {
				work1 = "G" + i;
				work2 = "g" + i;

				float workf = cur.getFloat(cur.getColumnIndex(work1));

				// A1 (writeLine[8]) turns on filtering. When on, glucose columns whose line is off
				// are blanked in every row; when off, every column shows. Example: A1 on and
				// writeLine[2] off leaves g3 empty.
				if (writeLine[8]) {
					// 血糖値の推移へのチェックあり
					if (writeLine[i - 1]) {
						// 血糖値の推移へのチェックあり
						if (workf > 0) {
							// The unit chooses the formatter, mg through floatFormat and mmol
							// through floatFormat2. Non-positive values show as blank.
							if (pref.getString("glucose_unit", "mg")
									.equals("mg")) {
								map.put(work2, Util.floatFormat(workf));
							} else {
								map.put(work2, Util.floatFormat2(workf));
							}
						} else {
							map.put(work2, "");
						}
					} else {
						map.put(work2, "");
					}
				} else {
					if (workf > 0) {
						if (pref.getString("glucose_unit", "mg")
								.equals("mg")) {
							map.put(work2, Util.floatFormat(workf));
						} else {
							map.put(work2, Util.floatFormat2(workf));
						}
					} else {
						map.put(work2, "");
					}
				}

				// 最新の食前血糖，食後血糖を保存しておく
				if (!lBV && ((i==1) || (i==3) || (i==5))) {
					if (workf > 0) {
						lastBeforeValue = workf;
					}
				} else if (!lAV && ((i==2) || (i==4) || (i==6))) {
					if (workf > 0) {
						lastAfterValue = workf;
					}
				}
			}

			// インスリンの表示
			for (int i = 1; i <= 4; i++) {
				work1 = "I" + i;
				work2 = "i" + i;

				float workf = cur.getFloat(cur.getColumnIndex(work1));
				if (workf > 0) {
					map.put(work2, Util.floatFormat2(workf));
				} else {
					map.put(work2, "");
				}
			}

			// 投薬種別の表示
			for (int i = 1; i <= 4; i++) {
				work1 = "D" + i;
				work2 = "d" + i;

				String works = cur.getString(cur.getColumnIndex(work1));
				// Any non-empty flag shows as a dot; saveData stores "Y" or "".
				if (works != null && works.length() > 0) {
					map.put(work2, "●");
				} else {
					map.put(work2, "");
				}
			}

			// 体重
			float workf = cur.getFloat(cur.getColumnIndex("W1"));
			// Weight is filtered by writeLine[7] under the same A1 rule as the glucose columns.
			if (writeLine[8]) {
				// 血糖値の推移へのチェックあり
				if (writeLine[7]) {
					// 体重の推移へのチェックあり
					if (workf > 0) {
						map.put("w1", Util.floatFormat2(workf));
					} else {
						map.put("w1", "");
					}
				} else {
					map.put("w1", "");
				}
			} else {
				if (workf > 0) {
					map.put("w1", Util.floatFormat2(workf));
				} else {
					map.put("w1", "");
				}
			}

			// メモ
			String works = cur.getString(cur.getColumnIndex("M1"));
			if (works != null && works.length() > 0) {
				map.put("m1", works);
			} else {
				map.put("m1", "");
			}

			// データをリストに追加する
			lData.add(map);
		}

		stopManagingCursor(cur);
		cur.close();

		// データをリストで表示する
		SimpleAdapter sa = new SimpleAdapter(
				this,
				lData,
				R.layout.listrow,
				new String[] { "date", "g1", "g2", "g3", "g4", "g5", "g6",
						"g7", "i1", "i2", "i3", "i4", "d1", "d2", "d3", "d4",
						"w1", "m1" },
				new int[] { R.id.rowDate, R.id.rowG1, R.id.rowG2, R.id.rowG3,
						R.id.rowG4, R.id.rowG5, R.id.rowG6, R.id.rowG7,
						R.id.rowI1, R.id.rowI2, R.id.rowI3, R.id.rowI4,
						R.id.rowD1, R.id.rowD2, R.id.rowD3, R.id.rowD4,
						R.id.rowW1, R.id.rowM1, });

		listView = (ListView) findViewById(R.id.GlucoseList);
		listView.setAdapter(sa);
		// The selector paints the selected row in the selectrow colour.
		listView.setSelector(new PaintDrawable(getResources().getColor(
				R.color.selectrow)));

		// 項目をクリックした時のリスナー設定
		listView.setOnItemClickListener(this);

		// 項目を長押しした時のリスナー設定
		listView.setOnItemLongClickListener(this);

		return count;

	}

	/**
	 * グラフ表示するためのデータを読み込む。
	 */
	private void loadGraphData() {
		// DBからグラフ用のデータを取得する
		String[] columns = { "_id", "DATE", "G1", "G2", "G3", "G4", "G5", "G6",
				"G7", "W1" };

		// 過去1年分のデータを表示する。
		String where = "DATE >= ?";
		boolean firstDay = true;
		// Stays 0 when no row falls in the last year, so the graph keeps its narrowest width.
		afterCount = 0;

		// 過去1年前の今日の値を取得する。
		Calendar Itinenmae = Calendar.getInstance();
		int kyonenYear = Itinenmae.get(Calendar.YEAR);
		int kyonenMonth = Itinenmae.get(Calendar.MONTH);
		int kyonenDate = Itinenmae.get(Calendar.DATE);

		// Only the year is moved back; the month and day are today's.
		Itinenmae.set(kyonenYear - 1, kyonenMonth, kyonenDate);

		// DBのデータと比較できるように日付文字列に
		String itinenmae = String.format("%04d%02d%02d",
				Itinenmae.get(Calendar.YEAR),
				Itinenmae.get(Calendar.MONTH) + 1,
				Itinenmae.get(Calendar.DATE));

		String[] where_args = { itinenmae };

		// SELECT
		Cursor cur = db.query("GLUCOSEDATA", columns, where, where_args, null,
				null, "DATE asc");

		startManagingCursor(cur);

		// カーソルからデータを取得する
		gData = new ArrayList<HashMap<String, String>>();

		while (cur.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();

			// 最も古い日付のみ現在の日付との差を求める
			if (firstDay) {
				String day = cur.getString(cur.getColumnIndex("DATE"));
				afterCount = CountDay(day);
				firstDay = false;
			}

			// 表示用ID
			map.put("id", cur.getString(cur.getColumnIndex("_id")));

			// 日付
			map.put("date", cur.getString(cur.getColumnIndex("DATE")));

			// 血糖値の表示
			for (int i = 1; i <= (columns.length - 3); i++) {
				String work1 = "G" + i;
				String work2 = "g" + i;

				float workf = cur.getFloat(cur.getColumnIndex(work1));
				// The maximum sees every value, but the minimum ignores non-positive ones. It
				// stays 999 if no positive glucose appears.
				if (maxValue < workf) {
					maxValue = workf;
				}
				if ((minValue > workf) && (workf > 0)) {
					minValue = workf;
				}
				if (workf > 0) {
					if (pref.getString("glucose_unit", "mg").equals("mg")) {
						map.put(work2, Util.floatFormat(workf));
					} else {
						// The graph uses floatFormat3 for mmol where the list uses floatFormat2.
						map.put(work2, Util.floatFormat3(workf));
					}
				} else {
					// Missing values become "0" here, not blank as in the list.
					map.put(work2, "0");
				}
			}

			// 体重
			float workf = cur.getFloat(cur.getColumnIndex("W1"));
			if (maxValueW < workf) {
				maxValueW = workf;
			}
			if ((minValueW > workf) && (workf > 0)) {
				minValueW = workf;
			}
			if (workf > 0) {
				map.put("w1", Util.floatFormat3(workf));
			} else {
				map.put("w1", "0");
			}

			// データをリストに追加する
			gData.add(map);
		}

		stopManagingCursor(cur);
		cur.close();
	}

	/**
	 * グラフの種類の設定を読み込む。
	 */
	private void getDispLine() {
		// 血糖値7種、体重、順不同でグラフへの表示方法設定を持つ
		String[] columns = { "G1", "G2", "G3", "G4", "G5", "G6", "G7", "W1",
				"A1" };

		// SELECT
		Cursor cur = db.query("DISPLINE", columns, null, null, null, null, null);

		startManagingCursor(cur);

		// With no settings row yet, all nine flags are set to true.
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			// columns.length - 2 is 7, so the loop covers G1–G7. W1 and A1 are read separately,
			// and a null value counts as false.
			for (int i = 0; i < (columns.length - 2); i++) {
				String col = "G" + (i + 1);
				if (cur.getString(cur.getColumnIndex(col)).equals("true")) {
					writeLine[i] = true;
				} else {
					writeLine[i] = false;
				}
			}

			String res = cur.getString(cur.getColumnIndex("W1"));
			if ((res != null) && (res.equals("true"))) {
				writeLine[7] = true;
			} else {
				writeLine[7] = false;
			}

			res = cur.getString(cur.getColumnIndex("A1"));
			if ((res != null) && (res.equals("true"))) {
				writeLine[8] = true;
			} else {
				writeLine[8] = false;
			}

		} else {
			// columns.length is 9, the same as writeLine.length.
			for (int i = 0; i < columns.length; i++) {
				writeLine[i] = true;
			}
		}

		stopManagingCursor(cur);
		cur.close();
	}

	/**
	 * グラフの種類の設定を保存する。
	 */
	private void saveDispLine() {
		// UPDATE処理
		String where = "_id = ?";
		// Settings live in a single row with _id "1". When no row is updated, the insert below
		// creates one.
		String[] where_arg = { "1" };

		ContentValues values = new ContentValues();

		// writeLine.length - 2 is 7, so the loop covers G1–G7; indices 7 and 8 follow as W1 and
		// A1.
		for (int i = 0; i < (writeLine.length - 2); i++) {
			String col = "G" + (i + 1);
			if (writeLine[i]) {
				values.put(col, "true");
			} else {
				values.put(col, "false");
			}
		}
		if (writeLine[7]) {
			values.put("W1", "true");
		} else {
			values.put("W1", "false");
		}
		if (writeLine[8]) {
			values.put("A1", "true");
		} else {
			values.put("A1", "false");
		}

		int ustatus = db.update("DISPLINE", values, where, where_arg);

		if (ustatus == 0) {
			// 1度もEDITをしていない場合（インストール直後など）
			db.insert("DISPLINE", null, values);
		}

	}
	
	/**
	 * 動的に設定する表示項目の設定
	 */
	private void SetInfoData() {

		// 直近の血糖値を取得し、表示する。
		if (pref.getString("glucose_unit", "mg").equals("mg")) {
			// Reads lastBeforeValue and lastAfterValue, so it must run after LoadAndSetData has
			// filled them.
			beforeValue.setText(Util.floatFormat(lastBeforeValue));
			afterValue.setText(Util.floatFormat(lastAfterValue));
		} else {
			beforeValue.setText(Util.floatFormat2(lastBeforeValue));
			afterValue.setText(Util.floatFormat2(lastAfterValue));
		}
		unit1.setText(UNIT);
		unit2.setText(UNIT);

		// 直近の血糖値に応じて顔文字を出し分ける
		if (pref.getString("glucose_unit", "mg").equals("mg")) {
			// The face image is chosen from the latest values; the mmol unit uses its own judging
			// methods.
			beforeImg.setImageResource(Util.HanteiMae(lastBeforeValue));
			afterImg.setImageResource(Util.HanteiAto(lastAfterValue));
		} else {
			beforeImg.setImageResource(Util.HanteiMaeMmol(lastBeforeValue));
			afterImg.setImageResource(Util.HanteiAtoMmol(lastAfterValue));
		}
	}


	/**
	 * 画面の表示データを更新する。
	 */
	private void refreshDisp() {

		// リストの表示を更新
		lastBeforeValue = 0;
		lastAfterValue = 0;

		refreshDate();
		LoadAndSetData();
		// リストの表示を更新ここまで

		// 直近の血糖値を表示する。
		SetInfoData();

		// グラフの表示を更新
		refreshGraph();

	}

	/**
	 * グラフの描画
	 */
	private void refreshGraph() {
		// The seeds let the first positive value set each extreme. Example: values 120 and 95 give
		// max 120 and min 95; with no data, min stays 999.
		maxValue = 0;
		minValue = 999;
		maxValueW = 0;
		minValueW = 999;
		loadGraphData();

		// グラフの描画データ更新を行う。
		mgg.setLine(writeLine);
		// The line flags are set before the data, then the three views are invalidated to redraw.
		mgg.setData(gData, maxValue, minValue, maxValueW, minValueW);

		// Width is days shown times mgg.getKankaku() plus 70, but never narrower than the
		// viewport. Example: afterCount 100 and getKankaku 10 give 1070 pixels.
		int mywidth = (afterCount * mgg.getKankaku()) + 70;

		if (mywidth < MyGlucoseActivity.graph_width) {
			mywidth = MyGlucoseActivity.graph_width;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				mywidth, MyGlucoseActivity.graph_height);
		this.flGraph.setLayoutParams(lp);

		gl.invalidate();
		gr.invalidate();
		mgg.invalidate();

		// Scrolls to the right end, where the newest date is drawn.
		hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}

	/**
	 * 上部の日付の表示更新。
	 */
	private void refreshDate() {
		// 現在の日付を取得する。
		Calendar cal = Calendar.getInstance();

		// ロケールごとのフォーマットを取得する。
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(this);

		String work = dateFormat.format(cal.getTime());

		// Same weekday table indexing as the list rows: DAY_OF_WEEK 1–7.
		String dateStr = work + " (" + youbi2[cal.get(Calendar.DAY_OF_WEEK)]
				+ ")";
		TextView dateView = (TextView) findViewById(R.id.DateView);
		dateView.setText(dateStr);
	}

	/**
	 * 選択項目をクリアする。
	 */
	private void clearSelected() {
		// 選択状態のクリア
		listView.invalidate();
		// Passing null clears the day highlighted in the graph.
		mgg.PaintClickDay(null);
		mgg.invalidate();
	}

	/**
	 * DBの全データ削除。
	 */
	private void resetDB() {
		db.delete("GLUCOSEDATA", null, null);
	}

	/**
	 * DBの指定IDのrow削除。
	 */
	private void deleteRow(String id) {
		// 指定したIDのデータをDBから削除する
		String where = "_id = ?";
		String[] where_arg = { id };
		// Deletes at most the row whose _id matches; an unknown id deletes nothing.
		db.delete("GLUCOSEDATA", where, where_arg);
	}

	/**
	 * ファイルエクスポート
	 */
	private void exportDB() {
		// A plain export shows the confirmation screen instead of sharing.
		exportDB(false);

	}

	/**
	 * ファイルエクスポート
	 */
	private void exportDB(boolean share) {
		String fileDir = "/DIABETESLITE";

		// CSVファイルに保存する
		Calendar fileDateCal = Calendar.getInstance();
		// The file is named P followed by year, month, day, hour and minute, in a DIABETESLITE
		// folder on external storage.
		String fileDate = String.format("%04d%02d%02d%02d%02d",
				fileDateCal.get(Calendar.YEAR),
				fileDateCal.get(Calendar.MONTH) + 1,
				fileDateCal.get(Calendar.DAY_OF_MONTH),
				fileDateCal.get(Calendar.HOUR_OF_DAY),
				fileDateCal.get(Calendar.MINUTE));
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + fileDir + "/P" + fileDate + ".csv";
		// The header begins with "Date,", which importDB uses to skip it.
		String fileString = "Date,Before Breakfast,After Breakfast,Before Lunch,After Lunch,Before Dinner,After Dinner,Bedtime,Insulin Breakfast,Insulin Lunch,Insulin Dinner,Insulin Bedtime,Medication Breakfast,Medication Lunch,Medication Dinner,Medication Bedtime,Weight,Notes\n";

		// DBの全データを取得する
		String[] columns = { "DATE", "G1", "G2", "G3", "G4", "G5", "G6", "G7",
				"I1", "I2", "I3", "I4", "D1", "D2", "D3", "D4", "W1", "M1" };

		// SELECT
		Cursor cur = db.query("GLUCOSEDATA", columns, null, null, null, null,
				"DATE asc");

		startManagingCursor(cur);

		// Fields are joined with commas without quoting, in the header's order. importDB parses
		// the same order back.
		while (cur.moveToNext()) {
			String d = cur.getString(cur.getColumnIndex("DATE"));
			fileString += d;

			// ミリグラム/デシリットルか、ミリモル/リットルか
			for (int i = 1; i <= 7; i++) {
				fileString += ",";
				String work1 = "G" + i;
				float workf = cur.getFloat(cur.getColumnIndex(work1));

				if (workf > 0) {
					// Glucose uses floatFormat for mg and floatFormat3 for mmol. Insulin and
					// weight always use floatFormat3. Zero becomes an empty field.
					if (pref.getString("glucose_unit", "mg").equals("mg")) {
						d = Util.floatFormat(workf);
					} else {
						d = Util.floatFormat3(workf);
					}
				} else {
					d = "";
				}
				fileString += d;
			}

			for (int i = 1; i <= 4; i++) {
				fileString += ",";
				String work1 = "I" + i;
				float workf = cur.getFloat(cur.getColumnIndex(work1));
				if (workf > 0) {
					d = Util.floatFormat3(workf);
				} else {
					d = "";
				}
				fileString += d;
			}

			for (int i = 1; i <= 4; i++) {
				fileString += ",";
				String work1 = "D" + i;
				String works = cur.getString(cur.getColumnIndex(work1));
				// Medication flags are written as stored ("Y" or "").
				if (works != null) {
					d = works;
				} else {
					d = "";
				}
				fileString += d;
			}

			fileString += ",";
			float workf = cur.getFloat(cur.getColumnIndex("W1"));
			if (workf > 0) {
				d = Util.floatFormat3(workf);
			} else {
				d = "";
			}
			fileString += d;

			fileString += ",";
			String works = cur.getString(cur.getColumnIndex("M1"));
			if (works != null) {
				d = works;
			} else {
				d = "";
			}
			fileString += d;

			fileString += "\n";

		}

		stopManagingCursor(cur);
		cur.close();

		try {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ fileDir);

			if (!dir.exists()) {
				// mkdir creates only the last directory level.
				dir.mkdir();
			}

			// Written in Shift_JIS; importDB reads with the same charset.
			PrintWriter outFile = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(filePath),
							"SJIS")));
			outFile.write(fileString);
			outFile.close();
			// PrintWriter keeps write errors to itself; a failed write reports the error below.
			if (outFile.checkError()) {
				throw new IOException();
			}

			// A plain export reports success on its own screen; a share passes the new path on.
			// Any exception shows the export or share error text, chosen by mode.
			if (!share) {
				Intent intent = new Intent(this, ErrorAndConf.class);
				intent.putExtra("msg", getString(R.string.exportokmsg));
				startActivity(intent);
			} else {
				shareCSV(filePath);
			}

		} catch (Exception e) {
			if (!share) {
				Intent intent = new Intent(this, ErrorAndConf.class);
				intent.putExtra("msg", getString(R.string.exporterrormsg));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ErrorAndConf.class);
				intent.putExtra("msg", getString(R.string.shareerrormsg));
				startActivity(intent);
			}
		}
	}

	/**
	 * CSVファイルの共有
	 * 
	 * @param filePath
	 *            作成ファイルのパス
	 */
	private void shareCSV(String filePath) {
		// 送るためのファイルオブジェクト作成
		File file = new File(filePath);
		// 送信するためのIntent作成
		Intent send = new Intent(Intent.ACTION_SEND);
		// MIMEタイプ設定（拡張子がcsvの時用のMIMEタイプ）
		send.setType("text/comma-separated-values");
		// 送るファイルを追加
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// 共有先の選択画面を開く
		try {
			startActivity(Intent.createChooser(send, getString(R.string.share)));
		} catch (ActivityNotFoundException ex) {
			Intent intent2 = new Intent(this, ErrorAndConf.class);
			intent2.putExtra("msg", getString(R.string.shareerrormsg));
			startActivity(intent2);
		}
	}

	/**
	 * リストの項目が長押しされた時の処理
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes lData directly, which holds because the adapter was built from lData.
		HashMap<String, String> hm = lData.get(position);

		Intent intent = new Intent(this, SelectEditandDelete.class);
		// The row _id goes as "value", and the dialog returns it for the delete branch.
		intent.putExtra("value", hm.get("id"));
		intent.putExtra("msg", getString(R.string.deletemessage));
		startActivityForResult(intent, REQUEST_EDITANDDELETE);

		// 項目を選択したときにグラフの選択状態を解除する
		clearSelected();

		return true;
	}

	/**
	 * リストの項目が選択された時の処理
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the tapped row's DATE by _id and highlights that day in the graph.
		HashMap<String, String> hm = lData.get(position);

		// DBから選択行の日付を取得する
		String[] columns = { "DATE" };
		
		// SELECT
		String where = "_id = ?";
		String[] where_arg = { hm.get("id") };
		
		Cursor cur = db.query("GLUCOSEDATA", columns, where, where_arg,
				null, null, null);

		startManagingCursor(cur);

		// Assumes the row still exists; the id comes from the current list.
		cur.moveToFirst();
		String date = cur.getString(cur.getColumnIndex("DATE"));

		stopManagingCursor(cur);
		cur.close();

		// グラフで該当ページに移動する。
		mgg.PaintClickDay(date);
		mgg.invalidate();
	}

	/**
	 * グラフの最も古い日から今日までの日数
	 */
	private static int afterCount = 0;

	/**
	 * 各月の日数（2月は29日とする）
	 */
	private static final int[] dayCount = { 31, 29, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };
	/**
	 * 現在から入力された日までの日数を取得する。
	 */
	private int CountDay(String inputday) {
		// Days from inputday to today. Callers pass dates from the last year only, so the year
		// differs by at most one. Example across years: the 15th of December to the 10th of
		// January gives 31 - 15 = 16, then + 10 = 26. Same year: the 20th of March to the 5th of
		// May gives 31 - 20 = 11, + 30 = 41, + 5 = 46. Same month: nowDay - day.
		int count = 0;

		int year = Integer.parseInt(inputday.substring(0, 4));
		int month = Integer.parseInt(inputday.substring(4, 6)) - 1;
		int day = Integer.parseInt(inputday.substring(6, 8));

		Calendar now = Calendar.getInstance();

		int nowYear = now.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int nowDay = now.get(Calendar.DATE);

		if (nowYear != year) {
			// 今年ではない
			count = dayCount[month] - day;
			for (int i = month + 1; i < 12; i++) {
				count += dayCount[i];
			}
			for (int i = 0; i < nowMonth; i++) {
				count += dayCount[i];
			}
			count += nowDay;
		} else {
			// 同じ年
			if (nowMonth != month) {
				count = dayCount[month] - day;
				for (int i = month + 1; i < nowMonth; i++) {
					count += dayCount[i];
				}
				count += nowDay;
			} else {
				count = nowDay - day;
			}
		}

		return count;
	}

	/**
	 * DBインポート処理
	 */
	private void importDB(String filename) {
		// filename is a bare name from listImportFiles and is resolved inside the DIABETESLITE
		// folder.
		String fileDir = "/DIABETESLITE";

		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + fileDir;
		String fileName = filePath + "/" + filename;

		// UPSERT処理
		String where = "DATE = ?";
		String[] where_arg = new String[1];
		where_arg[0] = "";
		// Created once and cleared for each line, so a short line does not carry the previous
		// line's columns; where_arg[0] is set to that line's date before its upsert.
		ContentValues values = new ContentValues();

		try (BufferedReader inFile = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), "SJIS"))) {
			String line;

			while ((line = inFile.readLine()) != null) {
				// Lines starting with "Date," are headers and are skipped.
				if (!line.startsWith("Date,")) {
					values.clear();
					// ヘッダーを除きインポート
					// 日付

					int idx = line.indexOf(",");
					int sidx = idx;
					String da = line.substring(0, idx);
					values.put("DATE", da);

					// 血糖値（1〜6個目）
					for (int i = 1; i <= 6; i++) {
						String clm = "G" + (i);
						idx = line.indexOf(",", sidx + 1);
						String work = line.substring(sidx + 1, idx);
						if ((work == null) || (work.length() == 0)) {
							work = "0";
						}
						values.put(clm, Float.valueOf(work));
						sidx = idx;
					}

					// 7個目は次が無い場合の可能性があるので調べる

					idx = line.indexOf(",", sidx + 1);

					// 寝る前の血糖値
					if (idx > 0) {
						String work1 = line.substring(sidx + 1, idx);
						if ((work1 == null) || (work1.length() == 0)) {
							work1 = "0";
						}
						values.put("G7", Float.valueOf(work1));

						sidx = idx;

						// インスリン投与量4個
						for (int i = 1; i <= 4; i++) {
							String clm = "I" + (i);
							idx = line.indexOf(",", sidx + 1);
							String work = line.substring(sidx + 1, idx);
							if ((work == null) || (work.length() == 0)) {
								work = "0";
							}
							values.put(clm, Float.valueOf(work));
							sidx = idx;
						}

						// 投薬記録4個
						for (int i = 1; i <= 4; i++) {
							String clm = "D" + (i);
							idx = line.indexOf(",", sidx + 1);
							String work = line.substring(sidx + 1, idx);
							if ((work == null) || (work.length() == 0)) {
								work = "";
							}
							values.put(clm, work);
							sidx = idx;
						}

						// 体重
						idx = line.indexOf(",", sidx + 1);
						work1 = line.substring(sidx + 1, idx);
						if ((work1 == null) || (work1.length() == 0)) {
							work1 = "0";
						}
						values.put("W1", Float.valueOf(work1));

						sidx = idx;

						// メモ
						work1 = line.substring(sidx + 1);
						if ((work1 == null) || (work1.length() == 0)) {
							work1 = "";
						}
						values.put("M1", work1);

					} else {

						String work1 = line.substring(sidx + 1);
						if ((work1 == null) || (work1.length() == 0)) {
							work1 = "0";
						}

						values.put("G7", Float.valueOf(work1));

					}

					// Upserts by date like saveData: an existing day's columns are overwritten,
					// otherwise a row is inserted.
					where_arg[0] = da;
					int ustatus = db.update("GLUCOSEDATA", values, where,
							where_arg);

					if (ustatus == 0) {
						// 該当日のデータが無い場合はINSERT
						db.insert("GLUCOSEDATA", null, values);
					}
				}
			}
			// Rows upserted before an exception stay written. Any exception (missing file, a bad
			// number, too few commas) goes to the import error screen.

			Intent intent = new Intent(this, ErrorAndConf.class);
			intent.putExtra("msg", getString(R.string.importokmsg));
			startActivity(intent);

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorAndConf.class);
			intent.putExtra("msg", getString(R.string.importerrormsg));
			startActivity(intent);
		}
	}

	/**
	 * インポート可能なファイル一覧を取得する。
	 */
	private void listImportFiles() {
		// Offers every entry in the DIABETESLITE folder by name, with no check on the extension.
		String fileDir = "/DIABETESLITE";

		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + fileDir;

		File dir = new File(filePath);

		File[] files = dir.listFiles();
		// A missing folder (listFiles returns null) or an empty one shows the not-found message
		// instead of the list.
		if (files != null && files.length != 0) {
			String[] str_items = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				str_items[i] = file.getName();
			}

			Intent intent = new Intent(this, ImportFile.class);
			intent.putExtra("files", str_items);
			startActivityForResult(intent, REQUEST_IMPORTFILE);
		} else {
			Intent intent = new Intent(this, ErrorAndConf.class);
			intent.putExtra("msg", getString(R.string.importerrormsgnotfound));
			startActivity(intent);
		}
	}

}
