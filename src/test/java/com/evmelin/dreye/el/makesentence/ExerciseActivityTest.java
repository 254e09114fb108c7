/*
 * Robolectric tests drive ExerciseActivity through intents that carry flag, level, id and name
 * extras. They check the sentence view, the status texts, the dialogs and the database rows left
 * behind. Each test starts from freshly installed content and opens a new DatabaseHelper over it.
 * The helpers read the MakeSentenceView areas by child index and tap words with synthetic touch
 * events. Time moves only when a test idles the main looper, so countdowns advance exactly as far
 * as each test asks.
 */
package com.evmelin.dreye.el.makesentence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.base.CountDownTimer;
import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;
import com.evmelin.dreye.el.makesentence.base.MakeSentenceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		return controller(flag, level, id, name).get();
	}

	/**
	 * setup runs the activity through create, start and resume; controller is kept wherever a test
	 * must drive later lifecycle steps or a configuration change.
	 */
	private ActivityController<ExerciseActivity> controller(int flag, int level, int id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
				.putExtra("flag", flag).putExtra("level", level).putExtra("id", id).putExtra("name", name);
		return Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
	}

	/**
	 * Records one challenge row that sets only the level and the score. Tests add such rows to
	 * cross score thresholds; for example 2600 and then 4400 make 7000 for level 2.
	 */
	private void recordScore(int level, int score) {
		DatabaseHelper.ChallengeInfo ci = new DatabaseHelper.ChallengeInfo();
		ci.m_nLevel = level;
		ci.m_nScore = score;
		m_db.recordChallengeInfo(ci);
	}

	private static ViewGroup area(ExerciseActivity activity, int index) {
		MakeSentenceView msv = (MakeSentenceView) activity.findViewById(R.id.exer_sentence_view);
		// The view's first child holds the areas side by side; only index 0 (question) and index 2
		// (answer) are read here.
		return (ViewGroup) ((ViewGroup) msv.getChildAt(0)).getChildAt(index);
	}

	/** The words of the question area (0) or the answer area (2), in order. */
	private static List<String> words(ExerciseActivity activity, int index) {
		List<String> words = new ArrayList<>();
		ViewGroup area = area(activity, index);
		for (int i = 0; i < area.getChildCount(); i++) {
			// Each word is a group whose first child is the TextView carrying the word.
			words.add(((TextView) ((ViewGroup) area.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return words;
	}

	private static void tap(ExerciseActivity activity, String word) {
		// indexOf finds the first copy of the word. A word that is absent gives -1, getChildAt(-1)
		// returns null, and the next call throws NullPointerException.
		int i = words(activity, 0).indexOf(word);
		View text = ((ViewGroup) area(activity, 0).getChildAt(i)).getChildAt(0);
		// A down event followed by an up event at the view's origin acts as one tap.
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
		// Gives the resource id the check image was inflated from, to compare with check_ok or
		// check_ng.
		return shadowOf(((ImageView) activity.findViewById(R.id.exer_check_view)).getDrawable()).getCreatedFromResId();
	}

	private static void idle(Duration duration) {
		// Advances the main looper's clock by the given time and runs every message that falls
		// due, which drives the countdown and any posted dialog work.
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
		assertEquals(1, m_db.getGrammarCount(1, DatabaseHelper.STUDY_STATUS.SS_NONE));
		assertEquals(1, m_db.getPatternCount(1, DatabaseHelper.STUDY_STATUS.SS_NONE));

		activity.findViewById(R.id.exer_next_button).performClick();
		assertEquals(2, activity.m_question.m_nId);
		assertEquals("她是我最好的朋友。", text(activity, R.id.trans_view));
	}

	@Test
	public void timeOutIsWrongAndPauseStopsTheCountdown() {
		ActivityController<ExerciseActivity> controller = controller(0, 1, 0, null);
		ExerciseActivity activity = controller.get();
		// While the pause dialog is up, 60 seconds pass without the check image appearing, which
		// shows the countdown is held.
		activity.findViewById(R.id.exer_pause_button).performClick();
		Dialog pause = ShadowDialog.getLatestDialog();
		idle(Duration.ofSeconds(60));
		assertEquals(View.GONE, activity.findViewById(R.id.exer_check_view).getVisibility());

		pause.findViewById(R.id.button1).performClick();
		// After resuming, 32 seconds run the countdown out: the counter shows 00, the answer is
		// judged wrong, and the question's grammar becomes SS_NOT_SKILLED.
		idle(Duration.ofSeconds(32));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.exer_check_view).getVisibility());
		assertEquals(R.drawable.check_ng, checkImage(activity));
		assertEquals("00", text(activity, R.id.exer_counter_view));
		assertEquals(1, m_db.getGrammarCount(1, DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED));

		// A pause and resume cycle after the timeout must not add a second wrong answer; on exit
		// the challenge row holds exactly one.
		controller.pause().resume();
		activity.findViewById(R.id.exit_button).performClick();
		assertEquals(1, m_db.getChallengeInfos(1).get(0).m_nWrongTimes);
	}

	@Test
	public void soundCopiesTheClipAndPlaysIt() throws Exception {
		final List<DataSource> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
		ExerciseActivity activity = start(0, 1, 0, null);
		answer(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_2, null);

		File[] clips = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".mp3"));
		assertEquals(1, clips.length);
		// Question 1's clip is copied to a file in the app's files folder whose name starts with
		// q001. Its bytes must equal the first bytes of data_tw.dat, so this clip starts at offset
		// 0 of that file.
		assertTrue(clips[0].getName().startsWith("q001"));
		byte[] clip = Files.readAllBytes(clips[0].toPath());
		byte[] dat = Files.readAllBytes(new File("/dreye/el/makesentence/files/data_tw.dat").toPath());
		assertArrayEquals(Arrays.copyOfRange(dat, 0, clip.length), clip);
		assertTrue(clip.length > 0);
		assertEquals(1, played.size());
		assertTrue(activity.m_MediaPlayer.isPlaying());

		// createTempSoundFile, called a second time, writes the same bytes again.
		assertArrayEquals(clip, Files.readAllBytes(new File(activity.m_question.createTempSoundFile()).toPath()));
	}

	@Test
	public void addMarkStoresTheShownDifficulty() {
		recordScore(1, 7000);
		ExerciseActivity activity = start(0, 1, 0, null);
		answer(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_3, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle(Duration.ZERO);

		DatabaseHelper.MarkInfo mark = m_db.getMarkInfo(1);
		assertEquals(MakeSentenceView.DISPLAY_TYPE.DIFFICULT, mark.m_displayType);
		assertFalse(mark.m_bDisturb);
		assertFalse(mark.m_bPrompt);
	}

	@Test
	public void passingTheTopLevelThenAddingAMarkMarksNothing() {
		// Questions 16 and 17 are recorded right, and level 6 holds 9950 points. Answering
		// question 1 adds 50 points, reaching 10000 at the top level, which sets the stored level
		// back to 1. A mark added afterwards lands in neither level 1 nor level 6.
		m_db.recordDoQuestionInfo(m_db.getQuestion(16), true);
		m_db.recordDoQuestionInfo(m_db.getQuestion(17), true);
		recordScore(6, 9950);
		ExerciseActivity activity = start(0, 6, 0, null);
		answer(activity);
		assertEquals(1, BaseActivity.share(activity).getInt("level", 0));
		activity.onKeyDown(KeyEvent.KEYCODE_3, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle(Duration.ZERO);
		assertEquals(0, m_db.getMarks(1).size());
		assertEquals(0, m_db.getMarks(6).size());
	}

	@Test
	public void difficultyStepsWithTheScore() {
		// At score 0, level 2 places "He went" in advance and offers no distractor.
		ExerciseActivity easy = start(0, 2, 0, null);
		assertEquals(Arrays.asList("He", "went"), words(easy, 2));
		assertFalse(words(easy, 0).contains("go"));
		easy.finish();

		// At 2600 points the distractor "go" joins the question words.
		recordScore(2, 2600);
		ExerciseActivity distractor = start(0, 2, 0, null);
		assertTrue(words(distractor, 0).contains("go"));
		distractor.finish();

		recordScore(2, 4400); // 7000 in all
		// At 7000 points the word "goes" appears, "go" is gone, and no words are placed in
		// advance.
		ExerciseActivity hard = start(0, 2, 0, null);
		assertTrue(words(hard, 0).contains("goes"));
		assertFalse(words(hard, 0).contains("go"));
		assertEquals(0, words(hard, 2).size());
	}

	@Test
	public void reachingTheUpgradeScoreMovesToTheNextLevel() {
		// 9950 plus the 50 points for a right answer reaches the 10000 upgrade score. The upgrade
		// dialog opens, level 2 is stored, level 1's challenge rows are cleared, and the status
		// shows level 2 with score 0.
		recordScore(1, 9950);
		ExerciseActivity activity = start(0, 1, 0, null);
		answer(activity);
		assertEquals("升級", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
		assertEquals(2, BaseActivity.share(activity).getInt("level", 0));
		assertEquals(0, m_db.getChallengeInfos(1).size());
		assertEquals("等級 2　升級分數 10000　目前分數 0", text(activity, R.id.result_view));
	}

	@Test
	public void leavingMidQuestionRecordsItWrongWithTheChallenge() {
		// Exiting with the question unanswered counts it wrong, both in a new challenge row and in
		// the grammar status. The stored level stays 1 and valid stays true.
		ExerciseActivity activity = start(0, 1, 0, null);
		activity.findViewById(R.id.exit_button).performClick();

		List<DatabaseHelper.ChallengeInfo> challenges = m_db.getChallengeInfos(1);
		assertEquals(1, challenges.size());
		assertEquals(1, challenges.get(0).m_nWrongTimes);
		assertEquals(1, m_db.getGrammarCount(1, DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED));
		assertEquals(1, BaseActivity.share(activity).getInt("level", 0));
		assertTrue(BaseActivity.share(activity).getBoolean("valid", false));
	}

	@Test
	public void leavingForAnotherScreenAndBackRecordsTheSessionOnceAndRecreationRecordsIt() {
		ActivityController<ExerciseActivity> controller = controller(0, 1, 0, null);
		// Leaving for another screen and returning goes through a pause, a state save, a stop, a
		// restart and a resume. After the question is answered and the activity exits, only one
		// challenge row exists, with 1 right and 0 wrong, so the trip away records nothing.
		controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
		answer(controller.get());
		controller.get().findViewById(R.id.exit_button).performClick();
		List<DatabaseHelper.ChallengeInfo> challenges = m_db.getChallengeInfos(1);
		assertEquals(1, challenges.size());
		assertEquals(1, challenges.get(0).m_nRightTimes);
		assertEquals(0, challenges.get(0).m_nWrongTimes);

		controller = controller(0, 1, 0, null);
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Rotation recreates the activity. That closes the unanswered session as a second row with
		// one wrong answer.
		controller.configurationChange(turned);
		challenges = m_db.getChallengeInfos(1);
		assertEquals(2, challenges.size());
		assertEquals(1, challenges.get(1).m_nWrongTimes);
	}

	@Test
	public void timerResumedBeforeItsQueuedTickFinishesOnce() {
		final int[] finished = {0};
		CountDownTimer timer = new CountDownTimer() {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				finished[0]++;
			}
		};
		// The timer is paused and resumed before its first queued tick runs. Five seconds is
		// enough to cover the 3000 ms run, and onFinish must still run exactly once.
		timer.start(3000, 1000);
		timer.pause();
		timer.resume();
		idle(Duration.ofSeconds(5));
		assertEquals(1, finished[0]);
	}

	@Test
	public void restoredSentenceIsCheckedAgainstItsOwnAnswer() {
		MakeSentenceView msv = (MakeSentenceView) start(0, 1, 0, null).findViewById(R.id.exer_sentence_view);
		// The view's state is serialized while question 1 is shown. Question 2's text is then
		// loaded, and the unanswered view is not right.
		String first = msv.serialize();
		msv.setText(m_db.getQuestion(2).m_strEx, MakeSentenceView.DISPLAY_TYPE.NORMAL, false, false);
		assertFalse(msv.isRight());
		// Deserializing restores question 1's system answer rather than keeping question 2's.
		msv.deserialize(first);
		assertEquals("I am a student. ", msv.getSysAnswer());
	}

	@Test
	public void grammarPracticeWalksItsQuestionsUntimed() {
		// Flag 1 with grammar id 1 practices that grammar's two questions: the title carries the
		// name, the status counts the questions, there is no pause button, and 60 seconds pass
		// without a timeout. After a right answer the add-mark button is hidden. Next moves to
		// question 2, and both grammars stay SS_NONE.
		ExerciseActivity activity = start(1, 1, 1, "be 動詞");
		assertEquals("語法練習 / be 動詞", text(activity, R.id.app_title_view));
		assertEquals("等級 1　第 1 題，共 2 題", text(activity, R.id.result_view));
		assertFalse(activity.findViewById(R.id.exer_pause_button).isShown());
		idle(Duration.ofSeconds(60));
		assertEquals(View.GONE, activity.findViewById(R.id.exer_check_view).getVisibility());

		answer(activity);
		assertEquals(R.drawable.check_ok, checkImage(activity));
		assertFalse(activity.findViewById(R.id.exer_add_button).isShown());
		activity.findViewById(R.id.exer_next_button).performClick();
		assertEquals(2, activity.m_question.m_nId);
		assertEquals("等級 1　第 2 題，共 2 題", text(activity, R.id.result_view));
		assertEquals(2, m_db.getGrammarCount(1, DatabaseHelper.STUDY_STATUS.SS_NONE));
	}

	@Test
	public void markPracticeReplaysTheStoredDifficulty() {
		// Flag 3 with id 4 replays question 4 as marked. Its stored DIFFICULT display shows "goes"
		// and places no words in advance, even though no score has been recorded.
		DatabaseHelper.MarkInfo mark = new DatabaseHelper.MarkInfo();
		mark.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
		m_db.mark(4, mark);
		ExerciseActivity activity = start(3, 2, 4, null);
		assertEquals("標記題練習", text(activity, R.id.app_title_view));
		assertEquals("等級 2　第 1 題，共 1 題", text(activity, R.id.result_view));
		assertTrue(words(activity, 0).contains("goes"));
		assertEquals(0, words(activity, 2).size());
	}
}
