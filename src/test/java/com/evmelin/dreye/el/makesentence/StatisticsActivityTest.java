/*
 * Robolectric tests of StatisticsActivity over level 2 with valid set true. The tests record
 * challenges and question results, build the screen, and compare its figures, the chart paging
 * buttons and the tab keys. The current column follows the last recorded challenge; the total
 * column sums every challenge of the level.
 */
package com.evmelin.dreye.el.makesentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
	private DatabaseHelper m_db;

	@Before
	public void setUp() throws Exception {
		Content.install();
		m_db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		BaseActivity.share(RuntimeEnvironment.getApplication()).edit().putInt("level", 2).putBoolean("valid", true).commit();
	}

	/**
	 * Records one level 2 challenge with the given right and wrong counts, time in seconds, and
	 * score.
	 */
	private void recordChallenge(int right, int wrong, int useTime, int score) {
		DatabaseHelper.ChallengeInfo ci = new DatabaseHelper.ChallengeInfo();
		ci.m_nLevel = 2;
		ci.m_nRightTimes = right;
		ci.m_nWrongTimes = wrong;
		ci.m_nUseTime = useTime;
		ci.m_nScore = score;
		m_db.recordChallengeInfo(ci);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean enabled(Activity activity, int id) {
		return activity.findViewById(id).isEnabled();
	}

	@Test
	public void showsFiguresChartsAndTopicCountsOfTheStoredLevel() {
		recordChallenge(3, 1, 3725, 150);
		recordChallenge(1, 2, 125, 50);
		m_db.recordDoQuestionInfo(m_db.getQuestion(4), true);
		m_db.recordDoQuestionInfo(m_db.getQuestion(4), true);
		m_db.recordDoQuestionInfo(m_db.getQuestion(6), false);
		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();

		// The last challenge is 1 right and 2 wrong in 125 s with 50 points, which gives 00:02:05,
		// 3 attempts, 1 of 3 as 33%, and 50.
		assertEquals("00:02:05", text(statistics, R.id.statistics_curr_time_view));
		assertEquals("3", text(statistics, R.id.statistics_curr_count_view));
		assertEquals("33%", text(statistics, R.id.statistics_curr_rightrate_view));
		assertEquals("50", text(statistics, R.id.statistics_curr_score_view));
		// The totals are 3725 + 125 = 3850 s, shown as 1:04:10; 3 + 1 + 1 + 2 = 7 attempts; 4 of 7
		// right as 57%; and 150 + 50 = 200 points.
		assertEquals(" 1:04:10", text(statistics, R.id.statistics_total_time_view));
		assertEquals("7", text(statistics, R.id.statistics_total_count_view));
		assertEquals("57%", text(statistics, R.id.statistics_total_rightrate_view));
		assertEquals("200", text(statistics, R.id.statistics_total_score_view));
		// Question 4, right twice, makes one grammar and one pattern skilled. Question 6, wrong
		// once, makes one of each not skilled, which leaves two grammars and no patterns untried.
		assertEquals("1", text(statistics, R.id.statistics_grammar_skilled_view));
		assertEquals("2", text(statistics, R.id.statistics_grammar_none_view));
		assertEquals("1", text(statistics, R.id.statistics_grammar_notskilled_view));
		assertEquals("1", text(statistics, R.id.statistics_pattern_skilled_view));
		assertEquals("0", text(statistics, R.id.statistics_pattern_none_view));
		assertEquals("1", text(statistics, R.id.statistics_pattern_notskilled_view));

		// Key 2 shows a chart on its first page with only the right button enabled; one step right
		// flips both buttons. Key 3 opens another chart, again on its first page, and key 4
		// selects tab3.
		statistics.onKeyDown(KeyEvent.KEYCODE_2, null);
		assertFalse(enabled(statistics, R.id.chartview_left_button));
		assertTrue(enabled(statistics, R.id.chartview_right_button));
		statistics.findViewById(R.id.chartview_right_button).performClick();
		assertTrue(enabled(statistics, R.id.chartview_left_button));
		assertFalse(enabled(statistics, R.id.chartview_right_button));
		statistics.onKeyDown(KeyEvent.KEYCODE_3, null);
		assertFalse(enabled(statistics, R.id.chartview_left_button));
		assertTrue(enabled(statistics, R.id.chartview_right_button));
		statistics.onKeyDown(KeyEvent.KEYCODE_4, null);
		assertEquals("tab3", ((TabHost) statistics.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		statistics.findViewById(R.id.exit_button).performClick();
		assertTrue(statistics.isFinishing());
	}

	@Test
	public void timeSpanPastADayRateWithoutAttemptsAndChartOfOneChallenge() {
		// 90061 s is one day (86400 s) plus 3661 s, shown as 1 day and 1:01:01. Zero attempts give
		// 0% rather than a division by zero, and with valid false the current column shows "-".
		recordChallenge(0, 0, 90061, 0);
		BaseActivity.share(RuntimeEnvironment.getApplication()).edit().putBoolean("valid", false).commit();
		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();

		assertEquals(" 1 天  1:01:01", text(statistics, R.id.statistics_total_time_view));
		assertEquals("0%", text(statistics, R.id.statistics_total_rightrate_view));
		assertEquals("-", text(statistics, R.id.statistics_curr_time_view));
		// With a single challenge, the chart has one page, so neither paging button is enabled.
		statistics.onKeyDown(KeyEvent.KEYCODE_2, null);
		assertFalse(enabled(statistics, R.id.chartview_left_button));
		assertFalse(enabled(statistics, R.id.chartview_right_button));
	}
}
