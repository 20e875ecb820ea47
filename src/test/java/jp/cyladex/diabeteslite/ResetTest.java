/*
 * Checks that confirming Reset from the menu empties the day list and GLUCOSEDATA and shows 0 as
 * the latest after-meal value. It also checks that box 3, cleared before the reset, is still
 * cleared on the graph-line screen afterwards.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetTest {
	@Test
	public void resetDeletesEveryDayAndKeepsLineChoice() {
		MyGlucoseActivity main = launch().get();
		reading(main, 1, 0, "95");
		reading(main, 0, 1, "140");
		lines(main, R.id.gcheckBox3);

		confirm(main, "Reset", true);
		assertEquals(0, ((ListView) main.findViewById(R.id.GlucoseList)).getCount());
		assertNull(row(main, ymd(1), "_id"));
		// With no days left, the latest after-meal value falls back to "0".
		assertEquals("0", text(main, R.id.InfoValue2).trim());
		click(main, R.id.graphButton);
		assertFalse(((CheckBox) open(main, InputGraphLine.class).findViewById(R.id.gcheckBox3)).isChecked());
	}
}
