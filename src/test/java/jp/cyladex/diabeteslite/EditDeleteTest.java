/*
 * Covers the long-press choice on a day row. Edit reopens the entry form on that row's date and
 * saves to that same day. Delete asks on a confirmation screen first. Each result goes back two
 * levels, first from the form or question to the choice screen, then from the choice screen to
 * main, so answer is called in that order.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditDeleteTest {
	@Test
	public void editOpensTheRowsDayAndSavesToIt() {
		MyGlucoseActivity main = launch().get();
		InputStart form = form(main);
		date(form, 2);
		glucose(form, 0, "95");
		drug(form, 4);
		memo(form, "kept");
		ok(main, form);
		reading(main, 0, 0, "100");

		// Rows are newest first, so position 1 is the day two days ago, not today.
		longPressRow(main, R.id.GlucoseList, 1);
		SelectEditandDelete choice = open(main, SelectEditandDelete.class);
		click(choice, R.id.editRowBtn);
		InputStart edit = open(choice, InputStart.class);
		assertEquals(android.text.format.DateFormat.getDateFormat(main).format(day(2).getTime()),
				text(edit, R.id.StartDateBtn));
		glucose(edit, 1, "140");
		click(edit, R.id.StartOkBtn);
		answer(choice, edit);
		answer(main, choice);

		// The edit adds G2 = 140, while that day's earlier G1, bedtime medication and memo stay.
		assertEquals("95|140||||Y|kept", row(main, ymd(2), "G1|G2|D1|D2|D3|D4|M1"));
		// Today's row must not be touched by the edit.
		assertEquals("100|null", row(main, ymd(0), "G1|G2"));
	}

	@Test
	public void deleteAsksThenOkRemovesAndCancelKeeps() {
		MyGlucoseActivity main = launch().get();
		reading(main, 1, 0, "95");
		reading(main, 0, 0, "100");
		// Cancel runs first and must keep both rows. Then OK removes position 0, today's row,
		// leaving the older day.
		for (boolean ok : new boolean[] { false, true }) {
			longPressRow(main, R.id.GlucoseList, 0);
			SelectEditandDelete choice = open(main, SelectEditandDelete.class);
			click(choice, R.id.deleteRowBtn);
			InputAnswer answer = open(choice, InputAnswer.class);
			assertEquals("Delete this day?", text(answer, R.id.ansmessage));
			click(answer, ok ? R.id.ansok : R.id.anscancel);
			answer(choice, answer);
			answer(main, choice);
			assertEquals(ok ? 1 : 2, ((ListView) main.findViewById(R.id.GlucoseList)).getCount());
		}
		assertNull(row(main, ymd(0), "G1"));
		assertEquals("95", row(main, ymd(1), "G1"));
	}
}
