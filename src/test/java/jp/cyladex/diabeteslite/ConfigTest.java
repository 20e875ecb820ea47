/*
 * Checks that choosing millimoles and pounds on the settings screen is stored in the default
 * preferences and then shows on the main screen, the day list, the entry form and the keypad. A
 * reading saved earlier as 95 is shown as "95.0" after the switch, so stored numbers get one
 * decimal instead of being converted. A new 5.6 mmol reading gets the yuu face.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	/** Taps a setting, then an entry of the list it opens. */
	private static void choose(Config config, int setting, int entry) {
		// A setting is a row position on the preference list. Tapping it opens a list dialog, and
		// idling the looper lets that dialog show before ShadowDialog fetches it.
		pick(config.getListView(), setting);
		ShadowLooper.idleMainLooper();
		pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), entry);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void chosenUnitsShowOnMainAndEntryScreens() {
		MyGlucoseActivity main = launch().get();
		reading(main, 1, 0, "95");
		menu(main, "Config");
		Config config = open(main, Config.class);
		// Position 0 is the glucose unit and position 1 the weight unit. Entry 1 of each is the
		// second choice, which the assertion below shows to be "mmol" and "lb".
		choose(config, 0, 1);
		choose(config, 1, 1);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals("mmol|lb", pref.getString("glucose_unit", "") + "|" + pref.getString("weight_unit", ""));
		config.onBackPressed();
		answer(main, config);

		assertEquals("mmol/l", text(main, R.id.unit1));
		assertEquals("95.0", text(main, R.id.InfoValue1));
		Map<?, ?> row = (Map<?, ?>) ((ListView) main.findViewById(R.id.GlucoseList)).getAdapter().getItem(0);
		assertEquals("95.0", row.get("g1"));

		InputStart form = form(main);
		glucose(form, 0, "5.6");
		assertEquals("5.6 mmol/l", text(form, R.id.StartGlucoseBtn));
		InputNumber weight = pad(form, R.id.StartWeightBtn);
		assertEquals("lb", text(weight, R.id.inputnumber_unit));
		// Back leaves the keypad without a weight. It is opened only to read its unit.
		weight.onBackPressed();
		answer(form, weight);
		ok(main, form);
		assertEquals("5.6", text(main, R.id.InfoValue1));
		assertEquals(R.drawable.yuu, face(main, R.id.imageView1));
	}
}
