/*
 * Opens the SQLite database myglucose.db and keeps its schema up to date. A new file gets both
 * tables, GLUCOSEDATA and DISPLINE, in their full current layout from onCreate. A file at version
 * 1 is brought to version 2 by onUpgrade, which calls execSqlVersion2 to add the newer columns
 * with ALTER TABLE. The version number passed to the superclass decides which of these paths
 * SQLiteOpenHelper takes.
 */
package jp.cyladex.diabeteslite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// データベース関連の定数
	private static final int DBVersion = 2; // データベースのバージョン
	private static final String DBName = "myglucose.db"; // データベース名
	
	/**
	 * SQLiteOpenHelper compares DBVersion with the version stored in the file: a missing file runs
	 * onCreate, and a file with a lower version runs onUpgrade.
	 */
	public DBHelper(Context context) {
        // 親クラスのコンストラクタを呼び出す
        super(context, DBName, null, DBVersion);
    }

    /**
     * Runs only for a new file and already declares every version 2 column, so execSqlVersion2
     * must not run after it; ALTER TABLE ADD fails on a column that already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // テーブルを作成する
    	db.execSQL("CREATE TABLE IF NOT EXISTS " + "GLUCOSEDATA" + " (" +
    			"_id INTEGER PRIMARY KEY, " + // カラム0 (0オリジン)
    			"DATE TEXT, " + // カラム1
    			"G1 REAL, " + // カラム2
    			"G2 REAL, " + // カラム3
    			"G3 REAL, " + // カラム4
    			"G4 REAL, " + // カラム5
    			"G5 REAL, " + // カラム6
    			"G6 REAL, " + // カラム7
    			"G7 REAL,\t" + // カラム8
    			"I1 REAL, " + // カラム9
    			"I2 REAL, " + // カラム10
    			"I3 REAL, " + // カラム11
    			"I4 REAL, " + // カラム12
    			"D1 TEXT, " + // カラム13
    			"D2 TEXT, " + // カラム14
    			"D3 TEXT, " + // カラム15
    			"D4 TEXT, " + // カラム16
    			"W1 REAL, " + // カラム17
    			"M1 TEXT" + // カラム18
    			")");
    	// The column numbers noted in these statements are the positions a cursor sees for SELECT
    	// *, so reordering the columns changes those positions.
    	db.execSQL("CREATE TABLE IF NOT EXISTS " + "DISPLINE" + " (" +
    			"_id INTEGER PRIMARY KEY, " + // カラム0 (0オリジン)
    			"G1 TEXT, " +	// カラム1
    			"G2 TEXT, " +	// カラム2
    			"G3 TEXT, " +	// カラム3
    			"G4 TEXT, " +	// カラム4
    			"G5 TEXT, " +	// カラム5
    			"G6 TEXT, " +	// カラム6
    			"G7 TEXT, " +	// カラム7
    			"W1 TEXT, " +	// カラム8
    			"A1 TEXT" + // カラム9
    			")");
    }

    /**
     * Only the exact step from 1 to 2 changes the tables; for any other pair nothing runs here,
     * and SQLiteOpenHelper still records newVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// データーべースのバージョンが上がった場合のアップデート処理
    	if (oldVersion == 1 && newVersion == 2) {
    		// バージョン1からバージョン2へのアップデート
    		execSqlVersion2(db);
    	}
    }

	/**
	 * データベースのバージョンを1から2へのアップデート
	 */
	private void execSqlVersion2(SQLiteDatabase db){
		// Columns are added in the order onCreate lists them, and SQLite places each added column
		// last in the table.
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "I1" + " REAL");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "I2" + " REAL");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "I3" + " REAL");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "I4" + " REAL");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "D1" + " TEXT");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "D2" + " TEXT");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "D3" + " TEXT");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "D4" + " TEXT");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "W1" + " REAL");
		db.execSQL("ALTER TABLE " + "GLUCOSEDATA" + " ADD " + "M1" + " TEXT");
		// DISPLINE gets its two newer columns the same way, and rows that already exist read NULL
		// in every added column.
		db.execSQL("ALTER TABLE " + "DISPLINE" + " ADD " + "W1" + " TEXT");
		db.execSQL("ALTER TABLE " + "DISPLINE" + " ADD " + "A1" + " TEXT");
	}
}
