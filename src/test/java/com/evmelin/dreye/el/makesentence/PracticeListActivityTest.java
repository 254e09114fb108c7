/*
 * Robolectric tests of the practice menu and PracticeListActivity. Each list is started with flag
 * and level extras; clickRow builds a row view and clicks it, and the started intent shows which
 * practice it opens. List flag 0 (grammar) opens practice flag 1, list flag 1 (pattern) opens flag
 * 2, and list flag 2 (marked) opens flag 3. The marked-list tests also cover the tip alarm,
 * multiple-choice deletion and the long-press menu, with the database checked after each step.
 */
package com.evmelin.dreye.el.makesentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeListActivityTest {
	private DatabaseHelper m_db;

	@Before
	public void setUp() throws Exception {
		Content.install();
		m_db = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	private static PracticeListActivity startList(int flag, int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeListActivity.class)
				.putExtra("flag", flag).putExtra("level", level);
		return Robolectric.buildActivity(PracticeListActivity.class, intent).setup().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.practice_listview);
	}

	private static Intent clickRow(Activity activity, int position) {
		ListView list = list(activity);
		// The row view is made fresh from the adapter and passed with its position as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String status(Activity activity) {
		return ((TextView) activity.findViewById(R.id.result_view)).getText().toString();
	}

	private static void assertList(Intent intent, int flag, int level) {
		assertEquals(PracticeListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(flag, intent.getIntExtra("flag", -1));
		assertEquals(level, intent.getIntExtra("level", -1));
	}

	@Test
	public void practiceMenuOpensThePatternGrammarAndMarkedLists() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("level", 2);
		PracticeActivity menu = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		assertEquals("分類練習", ((TextView) menu.findViewById(R.id.app_title_view)).getText().toString());

		menu.findViewById(R.id.practice_pattern).performClick();
		assertList(shadowOf(menu).getNextStartedActivity(), 1, 2);
		menu.onKeyDown(KeyEvent.KEYCODE_2, null);
		assertList(shadowOf(menu).getNextStartedActivity(), 0, 2);
		menu.findViewById(R.id.practice_mark).performClick();
		assertList(shadowOf(menu).getNextStartedActivity(), 2, 2);
	}

	@Test
	public void topicListsHoldOnlyTopicsWithMoreWrongThanRightAndOpenTheirPractice() {
		// Question 4 is wrong once. Question 6 is wrong once and right once, so only question 4's
		// topics have more wrong than right, and each list holds one row.
		m_db.recordDoQuestionInfo(m_db.getQuestion(4), false);
		m_db.recordDoQuestionInfo(m_db.getQuestion(6), false);
		m_db.recordDoQuestionInfo(m_db.getQuestion(6), true);

		PracticeListActivity grammars = startList(0, 2);
		assertEquals("語法練習", ((TextView) grammars.findViewById(R.id.app_title_view)).getText().toString());
		assertEquals("等級 2　共 1 項", status(grammars));
		// The grammar row opens practice flag 1 with its grammar id 3 and name. The pattern row
		// opens flag 2 with pattern id 3 and its name.
		Intent practice = clickRow(grammars, 0);
		assertEquals(ExerciseActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals(1, practice.getIntExtra("flag", -1));
		assertEquals(2, practice.getIntExtra("level", -1));
		assertEquals(3, practice.getIntExtra("id", -1));
		assertEquals("過去簡單式", practice.getStringExtra("name"));

		PracticeListActivity patterns = startList(1, 2);
		assertEquals(1, list(patterns).getCount());
		practice = clickRow(patterns, 0);
		assertEquals(2, practice.getIntExtra("flag", -1));
		assertEquals(3, practice.getIntExtra("id", -1));
		assertEquals("S + V", practice.getStringExtra("name"));
	}

	@Test
	public void markedListShowsItsTipsAndDeletesCheckedMarks() {
		m_db.mark(4, new DatabaseHelper.MarkInfo());
		m_db.mark(5, new DatabaseHelper.MarkInfo());
		long before = System.currentTimeMillis();
		// The marked list of level 2 holds questions 4 and 5. On creation it toasts the help tip
		// and schedules an alarm 2000 ms after it starts, bounded here by the clock readings
		// before and after.
		PracticeListActivity marks = startList(2, 2);
		assertEquals("等級 2　共 2 項", status(marks));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mark_help_tip), ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) marks.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime >= before + 2000 && alarm.triggerAtTime <= System.currentTimeMillis() + 2000);
		// Firing the alarm and idling delivers it to the receiver, whose toast becomes the latest.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.one_shot_received), ShadowToast.getTextOfLatestToast());

		// Row 1 is question 5, so the marked practice opens with flag 3 and id 5.
		Intent practice = clickRow(marks, 1);
		assertEquals(3, practice.getIntExtra("flag", -1));
		assertEquals(5, practice.getIntExtra("id", -1));

		// Key 1 switches the list to multiple choice. Key 2 with nothing checked only toasts the
		// second tip.
		marks.onKeyDown(KeyEvent.KEYCODE_1, null);
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, list(marks).getChoiceMode());
		marks.onKeyDown(KeyEvent.KEYCODE_2, null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mark_help_tip2), ShadowToast.getTextOfLatestToast());

		list(marks).setItemChecked(0, true);
		list(marks).setItemChecked(1, true);
		// With both rows checked, key 2 asks for confirmation, and button1 deletes both marks. The
		// status drops to 0 items, and the edit checkbox and delete-all button are disabled once
		// the list is empty.
		marks.onKeyDown(KeyEvent.KEYCODE_2, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(m_db.isMarked(4));
		assertFalse(m_db.isMarked(5));
		assertEquals("等級 2　共 0 項", status(marks));
		assertFalse(marks.findViewById(R.id.mark_edit_checkbox).isEnabled());
		assertFalse(marks.findViewById(R.id.mark_delall_button).isEnabled());
	}

	@Test
	public void longPressMenuDeletesOneMark() {
		m_db.mark(4, new DatabaseHelper.MarkInfo());
		m_db.mark(5, new DatabaseHelper.MarkInfo());
		PracticeListActivity marks = startList(2, 2);
		// The activity registers itself as the list's context-menu listener.
		assertSame(marks, shadowOf(list(marks)).getOnCreateContextMenuListener());

		final ContextMenu.ContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		// The selected item has id Menu.FIRST and returns menu info for position 0, so it deletes
		// the first row's mark (question 4) and leaves question 5 marked.
		assertTrue(marks.onContextItemSelected(new RoboMenuItem(Menu.FIRST) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row;
			}
		}));
		assertFalse(m_db.isMarked(4));
		assertTrue(m_db.isMarked(5));
		assertEquals("等級 2　共 1 項", status(marks));
	}
}
