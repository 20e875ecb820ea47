/*
 * A runnable entry point, not a check: it asserts nothing. It opens the main screen through the
 * launcher intent and prints the date, the latest before- and after-meal values with units, and
 * each row of the day list flattened to its texts.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the host here, as the launcher does, and prints its main
 * screen: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Activity main = Screens.launch().get();
		System.out.println(Screens.text(main, R.id.DateView));
		System.out.println("Before meal " + Screens.text(main, R.id.InfoValue1).trim() + " " + Screens.text(main, R.id.unit1));
		System.out.println("After meal  " + Screens.text(main, R.id.InfoValue2).trim() + " " + Screens.text(main, R.id.unit2));
		ListView list = main.findViewById(R.id.GlucoseList);
		System.out.println(list.getCount() + " days");
		for (int i = 0; i < list.getCount(); i++) {
			// getView with no recycled view builds every row, so rows that would lie off screen
			// are printed too.
			System.out.println(texts(list.getAdapter().getView(i, null, list)).trim());
		}
	}

	/**
	 * Walks the views depth first. Each TextView adds its text and a space, and other views that
	 * are not groups add nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
