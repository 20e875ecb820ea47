/*
 * Robolectric tests of the glucose activity's first launch. The first test checks that the header
 * shows today's date with a two-letter weekday, that both info values read 0 in mg/dl, that the
 * list is empty, that the three graph frames and the ad frame hold their views, and that a start
 * screen view hit is logged. The second test counts InterstitialAd log lines across a pause, stop
 * and restart, and checks that no managed cursor is left closed.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTodayNoValuesEmptyListGraphAdAndHit() {
		MyGlucoseActivity main = launch().get();

		// Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a
		// Wednesday gives 4 and "We".
		String[] week = { "", "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
		Calendar now = Calendar.getInstance();
		// The expected date uses the activity's own locale date format, so the check holds
		// whatever the device's date order is.
		String today = android.text.format.DateFormat.getDateFormat(main).format(now.getTime());
		assertEquals(today + " (" + week[now.get(Calendar.DAY_OF_WEEK)] + ")", text(main, R.id.DateView));
		assertEquals("0", text(main, R.id.InfoValue1).trim());
		assertEquals("0", text(main, R.id.InfoValue2).trim());
		assertEquals("mg/dl", text(main, R.id.unit1));
		assertEquals("mg/dl", text(main, R.id.unit2));
		assertEquals(R.drawable.fuka, face(main, R.id.imageView1));
		assertEquals(0, ((ListView) main.findViewById(R.id.GlucoseList)).getAdapter().getCount());
		assertTrue(((FrameLayout) main.findViewById(R.id.graphLeft)).getChildAt(0) instanceof GraphLeft);
		assertTrue(((FrameLayout) main.findViewById(R.id.graphRight)).getChildAt(0) instanceof GraphRight);
		assertTrue(((FrameLayout) main.findViewById(R.id.gframeLayout)).getChildAt(0) instanceof MyGlucoseGraph);
		assertTrue(((FrameLayout) main.findViewById(R.id.AdMobLayout)).getChildAt(0) instanceof AdView);
		// Tracker.send logs the tracking id, the hit type and the screen name, so the message ends
		// with "screenview" followed by the screen name.
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
				.anyMatch(l -> l.msg.endsWith("screenview Diabetes Lite Start")));
	}

	@Test
	public void interstitialShowsAtMostOnceIn30Seconds() {
		ActivityController<MyGlucoseActivity> main = launch();
		// InterstitialAd.show logs one line each time it shows, so a count of 1 means exactly one
		// showing at launch.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		InputStart form = form(main.get());
		main.pause().stop();
		ok(main.get(), form);
		main.restart().start().resume();
		// The restart follows at once, so the count must still be 1.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		// A restart requeries every managed cursor, and a closed one throws on a device.
		assertTrue(shadowOf(main.get()).getManagedCursors().stream().noneMatch(Cursor::isClosed));
	}
}
