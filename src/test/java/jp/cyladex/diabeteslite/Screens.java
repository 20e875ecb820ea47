package jp.cyladex.diabeteslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Calendar;

/** Drives the app as a user does: clicks, screens built from the intents the app started, results handed back. */
final class Screens {
	private Screens() {
	}

	static ActivityController<MyGlucoseActivity> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jp.cyladex.diabeteslite");
		assertEquals(MyGlucoseActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MyGlucoseActivity.class, launcher).setup();
	}

	/** Builds the screen that parent started last, from that very intent. */
	static <T extends Activity> T open(Activity parent, Class<T> cls) {
		Intent intent = shadowOf(parent).peekNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the finished child's own result back to the screen that started it. */
	static void answer(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		Intent request = shadowOf(parent).getNextStartedActivity();
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void pickRow(Activity a, int listId, int position) {
		pick(a.findViewById(listId), position);
	}

	static void pick(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position,
				lv.getItemIdAtPosition(position));
	}

	static void longPressRow(Activity a, int listId, int position) {
		ListView lv = a.findViewById(listId);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position,
				lv.getItemIdAtPosition(position));
	}

	/** Chooses the menu item with this title from the menu the activity made. */
	static void menu(Activity a, String title) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(title)) {
				a.onOptionsItemSelected(item);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types keys on the keypad: digits, '.' and '<' for delete. */
	static void keys(InputNumber pad, String keys) {
		int[] digits = { R.id.b10, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6,
				R.id.b7, R.id.b8, R.id.b9 };
		for (char c : keys.toCharArray()) {
			click(pad, c == '.' ? R.id.b11 : c == '<' ? R.id.b12 : digits[c - '0']);
		}
	}

	/** The keypad that this button opens. */
	static InputNumber pad(Activity parent, int button) {
		click(parent, button);
		return open(parent, InputNumber.class);
	}

	/** Keypad value entered through the button that opens it, then OK. */
	static void number(Activity parent, int button, String keys) {
		InputNumber pad = pad(parent, button);
		keys(pad, keys);
		click(pad, R.id.inputnumber_okbutton);
		answer(parent, pad);
	}

	/** A glucose reading on the entry form: time of day, then the value. */
	static void glucose(InputStart form, int time, String keys) {
		click(form, R.id.StartGlucoseBtn);
		InputValue value = open(form, InputValue.class);
		click(value, R.id.InputValueTime);
		InputTime times = open(value, InputTime.class);
		pickRow(times, R.id.TimelistView, time);
		answer(value, times);
		number(value, R.id.InputValueValue, keys);
		click(value, R.id.InputValueOKButton);
		answer(form, value);
	}

	/** An insulin dose on the entry form: one of the four times, then the dose. */
	static void insulin(InputStart form, int time, String keys) {
		click(form, R.id.StartInsulinBtn);
		InputInsulin insulin = open(form, InputInsulin.class);
		click(insulin, R.id.InsulinTimeBtn);
		InputTime2 times = open(insulin, InputTime2.class);
		pickRow(times, R.id.TimelistView, time);
		answer(insulin, times);
		number(insulin, R.id.InsulinValueBtn, keys);
		click(insulin, R.id.InsulinOKBtn);
		answer(form, insulin);
	}

	/** Medication on the entry form: clicks these check boxes (1 to 4), then OK. */
	static void drug(InputStart form, int... boxes) {
		int[] ids = { 0, R.id.DrugcheckBox1, R.id.DrugcheckBox2, R.id.DrugcheckBox3, R.id.DrugcheckBox4 };
		click(form, R.id.StartDrugBtn);
		InputDrug drug = open(form, InputDrug.class);
		for (int box : boxes) {
			click(drug, ids[box]);
		}
		click(drug, R.id.DrugOkBtn);
		answer(form, drug);
	}

	static void memo(InputStart form, String memo) {
		click(form, R.id.StartMemoBtn);
		InputMemo screen = open(form, InputMemo.class);
		((EditText) screen.findViewById(R.id.MemoEditText)).setText(memo);
		click(screen, R.id.MemoOKBtn);
		answer(form, screen);
	}

	/** One glucose reading recorded on a day through the entry form. */
	static void reading(MyGlucoseActivity main, int daysAgo, int time, String keys) {
		InputStart form = form(main);
		date(form, daysAgo);
		glucose(form, time, keys);
		ok(main, form);
	}

	/** A menu item whose confirmation is answered with OK or Cancel. */
	static void confirm(MyGlucoseActivity main, String title, boolean ok) {
		menu(main, title);
		InputAnswer answer = open(main, InputAnswer.class);
		click(answer, ok ? R.id.ansok : R.id.anscancel);
		answer(main, answer);
	}

	/** Clicks these check boxes on the graph-line screen, then OK. */
	static void lines(MyGlucoseActivity main, int... boxes) {
		click(main, R.id.graphButton);
		InputGraphLine lines = open(main, InputGraphLine.class);
		for (int box : boxes) {
			click(lines, box);
		}
		click(lines, R.id.inputGraphLineOkButton);
		answer(main, lines);
	}

	/** The message screen the activity opened last, or null. */
	static String message(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		assertEquals(ErrorAndConf.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("msg");
	}

	/** The date on the entry form, picked daysAgo days before today (negative: a future day). */
	static void date(InputStart form, int daysAgo) {
		click(form, R.id.StartDateBtn);
		InputDate picker = open(form, InputDate.class);
		Calendar c = day(daysAgo);
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		click(picker, R.id.inputdate_okbutton);
		answer(form, picker);
	}

	static Calendar day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return c;
	}

	static String ymd(int daysAgo) {
		Calendar c = day(daysAgo);
		return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/** Opens the entry form from the main screen. */
	static InputStart form(MyGlucoseActivity main) {
		click(main, R.id.InfoButton);
		return open(main, InputStart.class);
	}

	/** OK on the entry form, its result handed to the main screen. */
	static void ok(MyGlucoseActivity main, InputStart form) {
		click(form, R.id.StartOkBtn);
		answer(main, form);
	}

	/** One row of GLUCOSEDATA, the columns joined by '|', or null. */
	static String row(Activity a, String date, String columns) {
		try (DBHelper helper = new DBHelper(a);
				Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + columns.replace('|', ',')
				+ " FROM GLUCOSEDATA WHERE DATE = ?", new String[] { date })) {
			if (!c.moveToFirst()) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			return sb.toString();
		}
	}

	static int face(Activity a, int imageId) {
		return shadowOf(((ImageView) a.findViewById(imageId)).getDrawable())
				.getCreatedFromResId();
	}
}
