/*
 * Tests the glucose graph and the line-choice screen, plus two private day counters reached by
 * reflection. The graph test draws the graph view into bitmaps before and after a row tap and
 * compares their pixel columns. The line test shows that a cleared box also blanks that column in
 * the list, and that the choice is kept for a new launch. calcDay and CountDay take yyyyMMdd
 * strings and are compared against day counts.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {
	/**
	 * The bitmap takes the laid-out size of the view. The NATIVE graphics mode on the test makes
	 * the drawing produce real pixels that can be compared.
	 */
	private static Bitmap draw(View graph) {
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappedRowMarksItsDayInTheGraph() {
		MyGlucoseActivity main = launch().get();
		reading(main, 3, 0, "95");
		reading(main, 0, 0, "120");
		View graph = ((FrameLayout) main.findViewById(R.id.gframeLayout)).getChildAt(0);
		Bitmap before = draw(graph);
		// Row 0 is the newest day, today, three days after the first recorded day.
		pickRow(main, R.id.GlucoseList, 0);
		Bitmap after = draw(graph);
		TreeSet<Integer> changed = new TreeSet<>();
		for (int x = 0; x < after.getWidth(); x++) {
			for (int y = 0; y < after.getHeight(); y++) {
				if (before.getPixel(x, y) != after.getPixel(x, y)) {
					changed.add(x);
				}
			}
		}
		// Today is 3 days after the first day: x = 20 + 3 * 20.
		assertFalse(changed.isEmpty());
		// Every changed column must lie in the band 79 to 80, around x = 20 + 3 * 20 = 80.
		assertTrue(changed.toString(), changed.first() >= 79 && changed.last() <= 80);
	}

	@Test
	public void lineChoiceFiltersListAndHoldsAfterRestart() {
		MyGlucoseActivity main = launch().get();
		reading(main, 0, 0, "95");
		reading(main, 0, 1, "140");
		// Clearing box 2 empties g2 in the list, while g1 keeps " 95" with its leading space.
		lines(main, R.id.gcheckBox2);
		Map<?, ?> shown = (Map<?, ?>) ((ListView) main.findViewById(R.id.GlucoseList)).getAdapter().getItem(0);
		assertEquals(" 95|", shown.get("g1") + "|" + shown.get("g2"));

		// A second launch must see the stored choice: boxes 1 and 9 still ticked and box 2 still
		// clear.
		MyGlucoseActivity again = launch().get();
		click(again, R.id.graphButton);
		InputGraphLine lines = open(again, InputGraphLine.class);
		assertTrue(((CheckBox) lines.findViewById(R.id.gcheckBox1)).isChecked());
		assertFalse(((CheckBox) lines.findViewById(R.id.gcheckBox2)).isChecked());
		assertTrue(((CheckBox) lines.findViewById(R.id.gcheckBox9)).isChecked());
		// Clicking box 9 and confirming brings g2's 140 back into the list, even though box 2
		// stays clear.
		click(lines, R.id.gcheckBox9);
		click(lines, R.id.inputGraphLineOkButton);
		answer(again, lines);
		shown = (Map<?, ?>) ((ListView) again.findViewById(R.id.GlucoseList)).getAdapter().getItem(0);
		assertEquals(" 95|140", shown.get("g1") + "|" + shown.get("g2"));
	}

	@Test
	public void graphDayCountsAcrossMonthAndYearEnds() throws Exception {
		Method calcDay = MyGlucoseGraph.class.getDeclaredMethod("calcDay", String.class, String.class);
		calcDay.setAccessible(true);
		MyGlucoseGraph graph = new MyGlucoseGraph(launch().get());
		// Each triple is from, to and the expected day count. March 20 to May 5 is 11 + 30 + 5 =
		// 46. February spans give 13 in 2025 and 14 in 2024. A reversed span gives -1. Whole years
		// add 365 or 366, so 26 + 365 = 391 and 26 + 366 = 392.
		String[][] spans = { { "20270305", "20270320", "15" }, { "20270320", "20270505", "46" },
				{ "20250220", "20250305", "13" }, { "20240220", "20240305", "14" },
				{ "20261215", "20270110", "26" }, { "20270110", "20261215", "-1" },
				{ "20261215", "20280110", "391" }, { "20231215", "20250110", "392" } };
		for (String[] span : spans) {
			// The expected value is boxed as a Float, so calcDay must return a float for equals to
			// match.
			assertEquals(span[0] + "-" + span[1], Float.parseFloat(span[2]), calcDay.invoke(graph, span[0], span[1]));
		}
	}

	@Test
	public void daysToTodayCountFebruaryAs29() throws Exception {
		Method countDay = MyGlucoseActivity.class.getDeclaredMethod("CountDay", String.class);
		countDay.setAccessible(true);
		MyGlucoseActivity main = launch().get();
		LocalDate today = LocalDate.now();
		LocalDate march = LocalDate.of(today.getYear(), 3, 1);
		// From the end of last month, and from the end of last year.
		for (LocalDate from : new LocalDate[] { today.withDayOfMonth(1).minusDays(1),
				today.withDayOfYear(1).minusDays(1) }) {
			// CountDay is expected to count February as 29 days in every year. So in a common
			// year, a span starting before this year's March 1 and reaching it is one day longer
			// than the calendar count. For example, Jan 31 to Mar 10 of 2027 is 38 days, but 39 is
			// expected.
			long extra = !today.isLeapYear() && from.isBefore(march) && !today.isBefore(march) ? 1 : 0;
			String ymd = String.format("%04d%02d%02d", from.getYear(), from.getMonthValue(), from.getDayOfMonth());
			// CountDay returns an int. It is widened to long to compare with ChronoUnit's count.
			assertEquals(ymd, ChronoUnit.DAYS.between(from, today) + extra, (long) (int) countDay.invoke(main, ymd));
		}
	}
}
