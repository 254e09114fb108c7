/*
 * Robolectric tests of LevelSelectActivity and the two custom dialogs. setUp installs fresh
 * content, stores level 3, records a level 3 challenge worth 150 points, marks question 7 and
 * records it right, and only then builds the activity, so the screen reads that state on creation.
 * The restart tests go through the warning dialog's buttons and then check what was cleared or
 * kept.
 */
package com.evmelin.dreye.el.makesentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;
import com.evmelin.dreye.el.makesentence.view.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectActivityTest {
	private LevelSelectActivity m_activity;
	private DatabaseHelper m_db;

	@Before
	public void setUp() throws Exception {
		Content.install();
		BaseActivity.share(RuntimeEnvironment.getApplication()).edit().putInt("level", 3).commit();
		m_db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		DatabaseHelper.ChallengeInfo ci = new DatabaseHelper.ChallengeInfo();
		ci.m_nLevel = 3;
		ci.m_nScore = 150;
		m_db.recordChallengeInfo(ci);
		m_db.mark(7, new DatabaseHelper.MarkInfo());
		m_db.recordDoQuestionInfo(m_db.getQuestion(7), true);
		// The activity is built last, so its buttons and status reflect the level, score and mark
		// written above.
		m_activity = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
	}

	private String status() {
		return ((TextView) m_activity.findViewById(R.id.result_view)).getText().toString();
	}

	@Test
	public void storedLevelIsTheOnlyOneOpenAndOpensItsUpgradeTraining() {
		assertEquals("等級 3　升級分數 10000　目前分數 150", status());
		assertTrue(m_activity.findViewById(R.id.Button_Level_3).isEnabled());
		assertFalse(m_activity.findViewById(R.id.Button_Level_1).isEnabled());
		assertFalse(m_activity.findViewById(R.id.Button_Level_4).isEnabled());

		m_activity.onKeyDown(KeyEvent.KEYCODE_1, null);
		assertNull(shadowOf(m_activity).getNextStartedActivity());

		m_activity.findViewById(R.id.Button_Level_3).performClick();
		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(ExerciseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("flag", -1));
		assertEquals(3, intent.getIntExtra("level", -1));
		assertEquals(0, intent.getIntExtra("id", -1));
	}

	/**
	 * Key 0 opens the warning dialog; the given button is clicked, and idling runs the posted
	 * dismissal before the test checks that the dialog is closed.
	 */
	private void answerRestart(int button) {
		m_activity.onKeyDown(KeyEvent.KEYCODE_0, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("警告", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		dialog.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void restartConfirmedClearsProgressAndReturnsToLevelOne() {
		answerRestart(R.id.button1);
		assertEquals(1, BaseActivity.share(m_activity).getInt("level", 0));
		assertEquals(0, m_db.getChallengeInfos(3).size());
		assertFalse(m_db.isMarked(7));
		assertEquals(m_db.getGrammarCount(3, DatabaseHelper.STUDY_STATUS.SS_ALL),
				m_db.getGrammarCount(3, DatabaseHelper.STUDY_STATUS.SS_NONE));
		assertTrue(m_activity.findViewById(R.id.Button_Level_1).isEnabled());
		assertTrue(m_activity.findViewById(R.id.Button_Level_1).isFocusable());
		assertEquals("等級 1　升級分數 10000　目前分數 0", status());
	}

	@Test
	public void restartCancelledKeepsProgress() {
		answerRestart(R.id.button2);
		assertEquals(3, BaseActivity.share(m_activity).getInt("level", 0));
		assertEquals(1, m_db.getChallengeInfos(3).size());
		assertTrue(m_db.isMarked(7));
		assertEquals("等級 3　升級分數 10000　目前分數 150", status());
	}

	@Test
	public void alertButtonWithoutAListenerOnlyCloses() {
		MyAlertDialog alert = new MyAlertDialog(m_activity);
		alert.setButton(R.string.alertdialog_ok, null);
		alert.show();
		alert.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void aboutDialogShowsWhatWasSetAndRunsTheClickedButtonsListener() {
		final int[] clicked = {0};
		MyAboutDialog about = new MyAboutDialog(m_activity);
		about.setIcon(R.drawable.icon);
		about.setTitle(R.string.app_name);
		about.setMessage("1.0");
		about.setButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clicked[0] = which;
			}
		});
		about.show();
		assertEquals("英語造句", ((TextView) about.findViewById(R.id.alert_title)).getText().toString());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.message)).getText().toString());
		assertTrue(((ImageView) about.findViewById(R.id.icon)).getDrawable() != null);
		assertFalse(about.findViewById(R.id.button2).isShown());

		about.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
		assertFalse(about.isShowing());
	}
}
