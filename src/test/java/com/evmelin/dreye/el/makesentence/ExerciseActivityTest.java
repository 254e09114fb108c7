package com.evmelin.dreye.el.makesentence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;
import com.evmelin.dreye.el.makesentence.base.MakeSentenceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
	private DatabaseHelper m_db;

	@Before
	public void setUp() throws Exception {
		Content.install();
		m_db = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	private ExerciseActivity start(int flag, int level, int id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
				.putExtra("flag", flag).putExtra("level", level).putExtra("id", id).putExtra("name", name);
		return Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
	}

	private void recordScore(int level, int score) {
		DatabaseHelper.ChallengeInfo ci = new DatabaseHelper.ChallengeInfo();
		ci.m_nLevel = level;
		ci.m_nScore = score;
		m_db.recordChallengeInfo(ci);
	}

	private static ViewGroup area(ExerciseActivity activity, int index) {
		MakeSentenceView msv = (MakeSentenceView) activity.findViewById(R.id.exer_sentence_view);
		return (ViewGroup) ((ViewGroup) msv.getChildAt(0)).getChildAt(index);
	}

	/** The words of the question area (0) or the answer area (2), in order. */
	private static List<String> words(ExerciseActivity activity, int index) {
		List<String> words = new ArrayList<>();
		ViewGroup area = area(activity, index);
		for (int i = 0; i < area.getChildCount(); i++) {
			words.add(((TextView) ((ViewGroup) area.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return words;
	}

	private static void tap(ExerciseActivity activity, String word) {
		int i = words(activity, 0).indexOf(word);
		View text = ((ViewGroup) area(activity, 0).getChildAt(i)).getChildAt(0);
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Taps the question's words into the answer area in the answer's order. */
	private static void answer(ExerciseActivity activity) {
		String[] answer = activity.m_question.getAnswer().trim().split(" ");
		for (int i = words(activity, 2).size(); i < answer.length; i++) {
			tap(activity, answer[i]);
		}
	}

	private static String text(ExerciseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int checkImage(ExerciseActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.exer_check_view)).getDrawable()).getCreatedFromResId();
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	@Test
	public void rightAnswerScoresCountsAndShowsTheAnswer() {
		ExerciseActivity activity = start(0, 1, 0, null);
		assertEquals(1, activity.m_question.m_nId);
		assertEquals(Arrays.asList("I"), words(activity, 2));

		answer(activity);
		assertEquals(R.drawable.check_ok, checkImage(activity));
		assertEquals("等級 1　升級分數 10000　目前分數 50", text(activity, R.id.result_view));
		assertEquals("正確答案：I am a student. \n你的答案：I am a student. ", text(activity, R.id.desc_view));
		assertEquals(Arrays.asList(2, 3, 1), m_db.getQuestionIds(1, false));
		assertEquals(1, m_db.getGrammerCount(1, DatabaseHelper.STUDY_STATUS.SS_NONE));
		assertEquals(1, m_db.getPatternCount(1, DatabaseHelper.STUDY_STATUS.SS_NONE));

		activity.findViewById(R.id.exer_next_button).performClick();
		assertEquals(2, activity.m_question.m_nId);
		assertEquals("她是我最好的朋友。", text(activity, R.id.trans_view));
	}

	@Test
	public void timeOutIsWrongAndPauseStopsTheCountdown() {
		ExerciseActivity activity = start(0, 1, 0, null);
		activity.findViewById(R.id.exer_pause_button).performClick();
		Dialog pause = ShadowDialog.getLatestDialog();
		idle(Duration.ofSeconds(60));
		assertEquals(View.GONE, activity.findViewById(R.id.exer_check_view).getVisibility());

		pause.findViewById(R.id.button1).performClick();
		idle(Duration.ofSeconds(32));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.exer_check_view).getVisibility());
		assertEquals(R.drawable.check_ng, checkImage(activity));
		assertEquals("00", text(activity, R.id.exer_counter_view));
		assertEquals(1, m_db.getGrammerCount(1, DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED));
	}
}
