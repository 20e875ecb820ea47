/*
 * Checks what the entry form stores in GLUCOSEDATA and how the main screen shows it. There is one
 * row per date, and only the entered fields are overwritten. Half-entered readings and an
 * untouched form save nothing, and a future date is stored as today. The latest values come from
 * the newest day that holds them. Stored values are read through row, and list items through the
 * adapter's maps.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	@Test
	public void recordedDaysShowInListLatestValuesAndFaces() {
		MyGlucoseActivity main = launch().get();
		InputStart form = form(main);
		date(form, 2);
		glucose(form, 0, "95");
		insulin(form, 2, "12.5");
		// Boxes 1 and 3 set D1 and D3 to "Y".
		drug(form, 1, 3);
		number(form, R.id.StartWeightBtn, "72.4");
		memo(form, "walked");
		ok(main, form);
		reading(main, 0, 3, "150");

		// I3 holds the dose because insulin time 2 is the third of four times.
		assertEquals("95|12.5|Y||Y||72.4|walked",
				row(main, ymd(2), "G1|I3|D1|D2|D3|D4|W1|M1"));
		assertEquals("150|null", row(main, ymd(0), "G4|W1"));
		ListAdapter list = ((ListView) main.findViewById(R.id.GlucoseList)).getAdapter();
		assertEquals(2, list.getCount());
		assertEquals("150", ((Map<?, ?>) list.getItem(0)).get("g4"));
		Map<?, ?> older = (Map<?, ?>) list.getItem(1);
		// In the list a medication shows as ●, an empty one as blank, and glucose below 100 has a
		// leading space.
		assertEquals(" 95|12.5|●||72.4|walked", older.get("g1") + "|" + older.get("i3") + "|"
				+ older.get("d1") + "|" + older.get("d2") + "|" + older.get("w1") + "|" + older.get("m1"));
		assertEquals("95", text(main, R.id.InfoValue1).trim());
		assertEquals("150", text(main, R.id.InfoValue2).trim());
		// 95 before a meal falls in yuu, and 150 after a meal in ryou.
		assertEquals(R.drawable.yuu, face(main, R.id.imageView1));
		assertEquals(R.drawable.ryou, face(main, R.id.imageView2));
	}

	@Test
	public void halfFilledReadingsAndUntouchedFormSaveNothing() {
		MyGlucoseActivity main = launch().get();
		InputStart form = form(main);
		click(form, R.id.StartGlucoseBtn);
		InputValue value = open(form, InputValue.class);
		number(value, R.id.InputValueValue, "120");
		// A value with no time chosen is refused: OK leaves the screen open, and back returns no
		// reading.
		click(value, R.id.InputValueOKButton);
		assertFalse(value.isFinishing());
		value.onBackPressed();
		answer(form, value);
		click(form, R.id.StartInsulinBtn);
		InputInsulin insulin = open(form, InputInsulin.class);
		click(insulin, R.id.InsulinTimeBtn);
		InputTime2 times = open(insulin, InputTime2.class);
		pickRow(times, R.id.TimelistView, 0);
		answer(insulin, times);
		// A dose time with no dose is refused in the same way.
		click(insulin, R.id.InsulinOKBtn);
		assertFalse(insulin.isFinishing());
		insulin.onBackPressed();
		answer(form, insulin);
		// The form had nothing accepted, so OK must create no row for today.
		ok(main, form);
		assertNull(row(main, ymd(0), "_id"));
		assertEquals(0, ((ListView) main.findViewById(R.id.GlucoseList)).getCount());
	}

	@Test
	public void futureDateBecomesTodayAndOnlyEnteredFieldsChange() {
		MyGlucoseActivity main = launch().get();
		InputStart form = form(main);
		glucose(form, 0, "100");
		drug(form, 2);
		number(form, R.id.StartWeightBtn, "80");
		memo(form, "first");
		ok(main, form);
		// -3 picks a day three days ahead. It must land on today's row, adding G3 and keeping the
		// fields saved before.
		reading(main, -3, 2, "110");
		assertEquals("100|110||Y|80|first", row(main, ymd(0), "G1|G3|D1|D2|W1|M1"));
		assertNull(row(main, ymd(-3), "_id"));
	}

	@Test
	public void latestValuesComeFromNewestDayHoldingThem() {
		MyGlucoseActivity main = launch().get();
		reading(main, 2, 0, "100");
		reading(main, 2, 4, "130");
		reading(main, 2, 1, "150");
		// Day 1 is newer than day 2 and holds the after-meal 200. Today's weight-only row is newer
		// still, but it has no glucose and is passed over.
		reading(main, 1, 1, "200");
		InputStart form = form(main);
		number(form, R.id.StartWeightBtn, "70");
		ok(main, form);
		// Day 2 is the newest with a before-meal value, and its last one (before dinner) wins.
		assertEquals("130", text(main, R.id.InfoValue1).trim());
		assertEquals("200", text(main, R.id.InfoValue2).trim());
		assertEquals(R.drawable.ka, face(main, R.id.imageView1));
		// 130 before a meal and 200 after a meal both fall in the ka band.
		assertEquals(R.drawable.ka, face(main, R.id.imageView2));
	}
}
