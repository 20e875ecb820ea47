/*
 * Writes a version 1 myglucose.db by hand, with the older GLUCOSEDATA and DISPLINE tables and one
 * reading of 101 and 140, before the app first opens it. It then launches the activity so the file
 * is upgraded, checks that the old values are still shown, saves insulin, weight and memo through
 * the input form, and reads them back together with the old values.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	@Test
	public void versionOneFileKeepsRowsAndGainsNewColumns() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("myglucose.db");
		// openOrCreateDatabase does not create missing parent folders, and the databases folder
		// may not exist yet.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE GLUCOSEDATA (_id INTEGER PRIMARY KEY, DATE TEXT, G1 REAL, G2 REAL, G3 REAL, G4 REAL, G5 REAL, G6 REAL, G7 REAL)");
		old.execSQL("CREATE TABLE DISPLINE (_id INTEGER PRIMARY KEY, G1 TEXT, G2 TEXT, G3 TEXT, G4 TEXT, G5 TEXT, G6 TEXT, G7 TEXT)");
		old.execSQL("INSERT INTO GLUCOSEDATA (DATE, G1, G2) VALUES (?, 101, 140)", new Object[] { ymd(2) });
		old.execSQL("INSERT INTO DISPLINE (G1, G2, G3, G4, G5, G6, G7) VALUES ('true', 'true', 'true', 'true', 'true', 'true', 'true')");
		// Version 1 makes the helper run its upgrade path instead of creating fresh tables.
		old.setVersion(1);
		// Closed so that the activity's helper can open the file itself.
		old.close();

		MyGlucoseActivity main = launch().get();
		assertEquals("101", text(main, R.id.InfoValue1).trim());
		assertEquals("140", text(main, R.id.InfoValue2).trim());
		InputStart form = form(main);
		date(form, 2);
		insulin(form, 0, "3");
		number(form, R.id.StartWeightBtn, "70");
		memo(form, "upgraded");
		ok(main, form);
		// The old G1 and G2 values must survive next to the values written into the new I1, W1 and
		// M1 columns.
		assertEquals("101|140|3|70|upgraded", row(main, ymd(2), "G1|G2|I1|W1|M1"));
		try (DBHelper helper = new DBHelper(main)) {
			assertEquals(2, helper.getReadableDatabase().getVersion());
		}
	}
}
