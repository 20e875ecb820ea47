/*
 * Tests the keypad screen that the entry form opens. A typed weight comes back to the form with
 * its unit. A glucose keypad drops a digit past its cap. One decimal digit is allowed and delete
 * steps back. The decimal key is enabled per input.
 */
package jp.cyladex.diabeteslite;

import static jp.cyladex.diabeteslite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
	@Test
	public void keypadReturnsTypedWeight() {
		InputStart form = form(launch().get());
		InputNumber pad = pad(form, R.id.StartWeightBtn);
		keys(pad, "72.4");
		assertEquals("72.4", text(pad, R.id.value));
		assertEquals("kg", text(pad, R.id.inputnumber_unit));
		click(pad, R.id.inputnumber_okbutton);
		answer(form, pad);
		assertEquals("72.4 kg", text(form, R.id.StartWeightBtn));
	}

	@Test
	public void digitPastTheCapIsDropped() {
		InputStart form = form(launch().get());
		click(form, R.id.StartGlucoseBtn);
		InputValue value = open(form, InputValue.class);
		InputNumber pad = pad(value, R.id.InputValueValue);
		// The 5 that would make 9005 is ignored, so "900" stays.
		keys(pad, "9005");
		assertEquals("900", text(pad, R.id.value));
	}

	@Test
	public void oneDecimalDigitAndDeleteStepsBack() {
		InputNumber pad = pad(form(launch().get()), R.id.StartWeightBtn);
		// Each entry is the display after the matching key of typed. The second decimal digit 5 is
		// ignored, each '<' removes one character, and the last one leaves "0" rather than an
		// empty display.
		String[] shown = { "7", "72", "72.", "72.4", "72.4", "72.", "72", "7", "0" };
		String typed = "72.45<<<<";
		for (int i = 0; i < typed.length(); i++) {
			keys(pad, typed.substring(i, i + 1));
			assertEquals(typed.substring(0, i + 1), shown[i], text(pad, R.id.value));
		}
	}

	@Test
	public void decimalKeyOnlyForUnitsWithDecimals() {
		InputStart form = form(launch().get());
		click(form, R.id.StartGlucoseBtn);
		InputValue value = open(form, InputValue.class);
		// b11 is the decimal key. It is off for glucose in the default unit and on for insulin.
		assertFalse(pad(value, R.id.InputValueValue).findViewById(R.id.b11).isEnabled());
		click(form, R.id.StartInsulinBtn);
		InputInsulin insulin = open(form, InputInsulin.class);
		assertTrue(pad(insulin, R.id.InsulinValueBtn).findViewById(R.id.b11).isEnabled());
	}
}
