/*
 * Runs CSV export, share and import end to end through the menu, using real files in a
 * DIABETESLITE folder on external storage. Export should write one Shift_JIS file with the header
 * and one line per recorded day. Import reads a file picked from the same folder and writes its
 * rows by date. The text of the message screen decides each outcome, and row reads the database
 * directly to check what was stored.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CsvTest {
	/**
	 * There are eighteen columns: the date, seven glucose times, four insulin and four medication
	 * times, weight and notes. Expected lines below are checked against this order.
	 */
	private static final String HEADER = "Date,Before Breakfast,After Breakfast,Before Lunch,After Lunch,Before Dinner,After Dinner,Bedtime,Insulin Breakfast,Insulin Lunch,Insulin Dinner,Insulin Bedtime,Medication Breakfast,Medication Lunch,Medication Dinner,Medication Bedtime,Weight,Notes";
	private static final Charset SJIS = Charset.forName("Shift_JIS");
	private final File folder = new File(Environment.getExternalStorageDirectory(), "DIABETESLITE");

	/**
	 * Fails unless the folder holds exactly one file, so each test may export at most once. The
	 * content is split on "\n" alone.
	 */
	private String[] exported() throws Exception {
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().matches("P\\d{12}\\.csv"));
		return new String(Files.readAllBytes(files[0].toPath()), SJIS).split("\n");
	}

	/**
	 * Always writes in.csv, with the lines joined by "\n", no newline at the end, and Shift_JIS
	 * like the export.
	 */
	private void write(String... lines) throws Exception {
		folder.mkdirs();
		Files.write(new File(folder, "in.csv").toPath(), String.join("\n", lines).getBytes(SJIS));
	}

	private static void importFile(MyGlucoseActivity main) {
		confirm(main, "Import", true);
		ImportFile files = open(main, ImportFile.class);
		ListView list = files.findViewById(R.id.ImportlistView);
		// The row is found by its name, because the folder may list other entries.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains("in.csv")) {
				pickRow(files, R.id.ImportlistView, i);
			}
		}
		answer(main, files);
	}

	@Test
	public void exportWritesAllDaysAsShiftJisCsv() throws Exception {
		MyGlucoseActivity main = launch().get();
		InputStart form = form(main);
		date(form, 2);
		glucose(form, 0, "95");
		insulin(form, 2, "12.5");
		drug(form, 1);
		number(form, R.id.StartWeightBtn, "72.4");
		memo(form, "散歩");
		ok(main, form);
		reading(main, 0, 3, "150");
		confirm(main, "Export", true);
		assertEquals("The data was exported to the DIABETESLITE folder.", message(main));
		// Glucose below 100 is written with a leading space (" 95"), while 150 has none. Field 10
		// is Insulin Dinner, from insulin time 2. Box 1 gives Y under Medication Breakfast, and
		// the older day comes first.
		assertArrayEquals(new String[] { HEADER,
				ymd(2) + ", 95,,,,,,,,,12.5,,Y,,,,72.4,散歩",
				ymd(0) + ",,,,150,,,,,,,,,,,,," }, exported());
	}

	@Test
	public void exportInMillimolesWritesOneDecimal() throws Exception {
		// The unit is set before launch so the activity starts in mmol. Time 6 puts "5.6" in field
		// 7, Bedtime, with one decimal.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("glucose_unit", "mmol").commit();
		MyGlucoseActivity main = launch().get();
		reading(main, 0, 6, "5.6");
		confirm(main, "Export", true);
		assertEquals(ymd(0) + ",,,,,,,5.6,,,,,,,,,,", exported()[1]);
	}

	@Test
	public void cancelOnConfirmationExportsNothing() {
		MyGlucoseActivity main = launch().get();
		reading(main, 0, 0, "95");
		// A cancelled confirmation must open no message screen and must not create the folder.
		confirm(main, "Export", false);
		assertNull(message(main));
		assertFalse(folder.exists());
	}

	@Test
	public void shareSendsTheWrittenFileThroughAChooser() throws Exception {
		MyGlucoseActivity main = launch().get();
		reading(main, 0, 0, "95");
		menu(main, "Share");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/comma-separated-values", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream must be the file just written to the DIABETESLITE folder.
		assertEquals(Uri.fromFile(folder.listFiles()[0]), stream);
		assertEquals(ymd(0) + ", 95,,,,,,,,,,,,,,,,", exported()[1]);
	}

	@Test
	public void importUpsertsTheChosenFilesRows() throws Exception {
		MyGlucoseActivity main = launch().get();
		// The note "memo, with comma" contains a comma, yet M1 must hold it whole, so the notes
		// field keeps the rest of the line.
		write(HEADER, ymd(1) + ",90,,,,,,,1.5,,,,Y,,,Y,80.5,memo, with comma");
		importFile(main);
		assertEquals("The file was imported.", message(main));
		// D4 is the fourth medication time, Bedtime, which matches field 15 of the line.
		assertEquals("90|1.5|Y|Y|80.5|memo, with comma", row(main, ymd(1), "G1|I1|D1|D4|W1|M1"));
		assertEquals(1, ((ListView) main.findViewById(R.id.GlucoseList)).getCount());
	}

	@Test
	public void importOverwritesDaysAndShortLinesChangeOnlyGlucose() throws Exception {
		MyGlucoseActivity main = launch().get();
		InputStart form = form(main);
		date(form, 3);
		insulin(form, 0, "4");
		memo(form, "kept");
		ok(main, form);
		reading(main, 1, 0, "100");
		// Day 1 already has a reading and gets a full line. Day 3, with insulin and a memo from
		// the form, gets a line that ends at Bedtime (field 7 = 120). Day 2 is new and only has an
		// after-breakfast value.
		write(HEADER, ymd(1) + ",90,,,,,,,1.5,,,,Y,,,,80.5,new", ymd(3) + ",85,,,,,,120",
				ymd(2) + ",,77,,,,,");
		importFile(main);
		assertEquals("The file was imported.", message(main));
		assertEquals("90|1.5|Y|80.5|new", row(main, ymd(1), "G1|I1|D1|W1|M1"));
		// The short line sets G1 and G7 but leaves insulin 4 and the memo "kept" in place.
		assertEquals("85|120|4||null|kept", row(main, ymd(3), "G1|G7|I1|D1|W1|M1"));
		// On a day that did not exist, the empty first glucose field is stored as 0, and insulin
		// and memo stay null.
		assertEquals("0|77|null|null", row(main, ymd(2), "G1|G2|I1|M1"));
	}

	@Test
	public void badNumberShowsTheImportError() throws Exception {
		MyGlucoseActivity main = launch().get();
		// "9x" is not a number, so the import must report failure.
		write(HEADER, ymd(1) + ",9x,,,,,,");
		importFile(main);
		assertEquals("The file could not be imported.", message(main));
	}

	@Test
	public void missingFolderShowsNotFound() {
		MyGlucoseActivity main = launch().get();
		// With no DIABETESLITE folder, confirming Import goes straight to the not-found message
		// instead of a file list.
		confirm(main, "Import", true);
		assertEquals("No file was found in the DIABETESLITE folder.", message(main));
	}
}
