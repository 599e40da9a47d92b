/*
 * Drives the history screen under Robolectric. Each test seeds entries through its own
 * HistoryDatabase helper on the application context and writes string settings into the default
 * shared preferences, then opens the screen and reads the list rows back. The activity builds a
 * fresh adapter on each resume, so tests that change a setting after opening call resume() before
 * looking again. The main looper is idled after each open or resume so that rows are laid out
 * before getChildAt is used. Rows read newest first, so the last saved entry is row 0.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * A separate helper from the activity's own, used to seed entries before the screen opens and
	 * to count stored rows after a delete.
	 */
	private final HistoryDatabase database = new HistoryDatabase(RuntimeEnvironment.getApplication());
	/**
	 * Kept so that resume() can pause and resume the activity that open() built, which means
	 * resume() must only follow open().
	 */
	private ActivityController<HistoryActivity> screen;

	private static void setting(String key, String value) {
		// commit() writes synchronously, so the value is stored before the test goes on to open or
		// resume the screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
	}

	private ListView open() {
		// setup() runs create, start and resume, and visible() attaches the window; without the
		// idle that follows, the list has no laid-out children and getChildAt returns null.
		screen = Robolectric.buildActivity(HistoryActivity.class).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get().findViewById(R.id.historyList);
	}

	private ListView resume() {
		// Pausing first makes this a real lifecycle step, so onResume drops the old cursor and
		// sets a new adapter that reads the settings again.
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get().findViewById(R.id.historyList);
	}

	private int saved() {
		// Opens and closes its own cursor, so the count is what the database holds, not what the
		// adapter still shows.
		Cursor entries = database.loadEntries();
		int count = entries.getCount();
		entries.close();
		return count;
	}

	private static TextView text(ListView list, int row, int id) {
		// Rows are indexed among the laid-out children, so row 0 is the top row on screen.
		return list.getChildAt(row).findViewById(id);
	}

	private static List<String> rows(ListView list) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) shown.add(text(list, i, R.id.rowtv1).getText().toString());
		return shown;
	}

	/** The parts of a row's text that carry a span of the given type, in order. */
	private static List<String> spanned(ListView list, int row, Class<?> type) {
		Spanned text = (Spanned) text(list, row, R.id.rowtv1).getText();
		List<Object> spans = new ArrayList<>(Arrays.asList(text.getSpans(0, text.length(), type)));
		// Only foreground spans whose colour is exactly black are dropped from consideration when
		// not black; spans of other types pass untouched.
		spans.removeIf(s -> s instanceof ForegroundColorSpan && ((ForegroundColorSpan) s).getForegroundColor() != Color.BLACK);
		// getSpans promises no order, so sorting by start makes the parts read left to right.
		spans.sort(Comparator.comparingInt(text::getSpanStart));
		List<String> parts = new ArrayList<>();
		for (Object span : spans) parts.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		return parts;
	}

	@Test
	public void launcherListsNewestFirstWithTimeInTheChosenColour() {
		// Stored before the screen opens, so the very first load already uses colour index 1.
		setting("calcTxtColor", "1");
		database.saveEntry("S*1#O*+#S*2#", "1 + 2 = 3", ".");
		database.saveEntry("S*2#O*×#S*3#", "2 × 3 = 6", ".");
		ListView list = open();
		assertEquals(Arrays.asList("2 × 3 = 6", "1 + 2 = 3"), rows(list));
		// The second text view holds the save time as year.month.day hours:minutes:seconds, with a
		// four-digit year and two digits for every other part.
		assertTrue(text(list, 0, R.id.rowtv2).getText().toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(0xFFFF9800, text(list, 0, R.id.rowtv1).getCurrentTextColor());
		assertEquals(0xFFFF9800, text(list, 0, R.id.rowtv2).getCurrentTextColor());

		// settings changed meanwhile apply on resume; an unknown colour index falls back to white
		setting("calcTxtColor", "12");
		list = resume();
		// Row 1 is checked, so the new colour must reach rows past the first, not only row 0.
		assertEquals(Color.WHITE, text(list, 1, R.id.rowtv1).getCurrentTextColor());
	}

	@Test
	public void displaysShowTheDecimalSeparatorThatNumberFormatPicks() {
		// Each entry keeps the separator it was saved with, yet both rows are redrawn in the
		// format the setting picks.
		database.saveEntry("S*1234.5#", "1,234.5", ".");
		database.saveEntry("S*9876,5#", "9.876,5", ",");
		setting("numberFormat", "1");
		ListView list = open();
		assertEquals(Arrays.asList("9.876,5", "1.234,5"), rows(list));
		// Back to format 0 on resume, the same rows switch to comma grouping with a point decimal,
		// so 9.876,5 becomes 9,876.5.
		setting("numberFormat", "0");
		assertEquals(Arrays.asList("9,876.5", "1,234.5"), rows(resume()));
	}

	@Test
	public void exponentsPowersFunctionsAndOperatorsAreFormatted() {
		database.saveEntry("S*2#F*X2#O*+#F*SIN-1#S*0.5#O*+#F*SINH-1#S*1#O*+#F*RAD3#S*8#O*+#F*LOG10#S*100#",
				"2^2 + sin-1 0.5 + sinh-1 1 + 3√8 + log10 100 = 40", ".");
		database.saveEntry("S*2E20#O*×#S*3#", "2E20 × 3 = 6E20", ".");
		ListView list = open();
		// By default the E of a number shows as x10 with the exponent raised, so 2E20 reads as the
		// plain text 2x1020 while the 20 carries a ScriptSpan.
		assertEquals("2x1020 × 3 = 6x1020", rows(list).get(0));
		assertEquals(Arrays.asList("20", "20"), spanned(list, 0, ScriptSpan.class));
		assertEquals(Arrays.asList("×", "="), spanned(list, 0, ForegroundColorSpan.class));
		assertEquals("22 + sin-1 0.5 + sinh-1 1 + 3√8 + log10 100 = 40", rows(list).get(1));
		assertEquals(Arrays.asList("2", "-1", "-1", "3"), spanned(list, 1, ScriptSpan.class));
		// The 10 of log10 is lowered by a ShiftSpan, while the root's 3 is raised like a power.
		assertEquals(Arrays.asList("10"), spanned(list, 1, ShiftSpan.class));
		// Five black operator spans: four pluses and the equals sign.
		assertEquals(Arrays.asList("+", "+", "+", "+", "="), spanned(list, 1, ForegroundColorSpan.class));

		// errorFormat 1 keeps the E in the text, yet the exponent is still raised.
		setting("errorFormat", "1");
		list = resume();
		assertEquals("2E20 × 3 = 6E20", rows(list).get(0));
		assertEquals(Arrays.asList("20", "20"), spanned(list, 0, ScriptSpan.class));
	}

	@Test
	public void deleteRemovesTheRowAtOnceWithAnimationsOff() {
		// With animations off the delete acts at once, so both the adapter count and the stored
		// count drop before the looper is idled.
		setting("animationsonoff", "0");
		for (String n : new String[] {"1", "2", "3"}) database.saveEntry("S*" + n + "#", n, ".");
		ListView list = open();
		list.getChildAt(1).findViewById(R.id.rowdel).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, saved());
		// Idling lets the list lay out again, after which the middle entry 2 is gone from between
		// 3 and 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("3", "1"), rows(list));
	}

	@Test
	public void deleteRemovesTheRowAfterTheCollapseWithAnimationsOn() {
		for (String n : new String[] {"1", "2", "3"}) database.saveEntry("S*" + n + "#", n, ".");
		ListView list = open();
		// Deletes the top row, which is the newest entry, 3.
		list.getChildAt(0).findViewById(R.id.rowdel).performClick();
		assertEquals(2, saved());
		// The stored row goes at once, but the adapter keeps all three until the collapse has run.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(Arrays.asList("2", "1"), rows(list));
		// Both remaining rows must still have a positive height after the collapse.
		for (int i = 0; i < 2; i++) assertTrue(list.getChildAt(i).getHeight() > 0);
	}

	@Test
	public void deleteAllEmptiesTheList() {
		database.saveEntry("S*1#", "1", ".");
		database.saveEntry("S*2#", "2", ".");
		open();
		// Deleting behind the open screen changes nothing shown until resume loads a new cursor,
		// after which the list has no rows.
		database.deleteAll();
		assertEquals(0, resume().getChildCount());
	}
}
