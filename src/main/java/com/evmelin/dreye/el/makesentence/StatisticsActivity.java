/*
 * Shows the statistics for the level stored in shared preferences under "level" (default 1). First
 * it forces the app locale from DatabaseHelper.getLang(), then builds four icon tabs. It fills
 * time, count, right-rate and score views for the latest challenge and for the level totals, and
 * counts grammar and pattern topics for each study status. The tab listener gives the single
 * ChartView2 either the challenge scores against the upgrade score or the right rates against 100.
 * Keys 1 to 4 pick tabs, and the DatabaseHelper opened in onCreate is closed in finish and again
 * in onDestroy.
 */
package com.evmelin.dreye.el.makesentence;

import android.app.TabActivity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;
import com.evmelin.dreye.el.makesentence.graphics.ChartView2;

import java.util.ArrayList;
import java.util.Locale;

public class StatisticsActivity extends TabActivity 
{
	BaseActivity.LevelInfo m_li;
	DatabaseHelper m_db;
	ChartView2 m_chartview;
	Button m_chart_left_button;
	Button m_chart_right_button;
	
	TabHost m_tabhost;
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		Configuration cfg = res.getConfiguration();
		// The locale is set before setContentView, so the layout and strings load in the chosen
		// language; "CN" in any letter case picks China, and anything else picks Taiwan.
		cfg.locale = DatabaseHelper.getLang().equalsIgnoreCase("CN")? Locale.CHINA : Locale.TAIWAN;
		res.updateConfiguration(cfg,null);
		
		m_db = new DatabaseHelper(this);
		m_li = new BaseActivity.LevelInfo(m_db, BaseActivity.share(this).getInt("level", 1));
		
		// requestWindowFeature has to run before setContentView, because the framework throws once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.statistics_tabs);
		
		m_tabhost = (TabHost)findViewById(android.R.id.tabhost);
		// A TabHost obtained through findViewById needs setup() before addTab can be used.
		m_tabhost.setup();
		
		TextView app_title_view = (TextView)this.findViewById(R.id.app_title_view);
		String strTitle=(String)this.getText(R.string.statistics_title);
		// Removes the first digit that is followed by a space, so a title such as "4 Statistics"
		// becomes "Statistics".
		strTitle = strTitle.replaceFirst("\\d ", "");
		app_title_view.setText(strTitle);
		
		Button btnExit = (Button)findViewById(R.id.exit_button);
		btnExit.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
		
		m_tabhost.addTab(m_tabhost.newTabSpec("tab0").setIndicator("", getResources().getDrawable(R.drawable.tab1)).setContent(R.id.content1));
		m_tabhost.addTab(m_tabhost.newTabSpec("tab1").setIndicator("", getResources().getDrawable(R.drawable.tab2)).setContent(R.id.content2));
		// tab1 and tab2 share content2, so both show the same chart view, and the tab listener
		// swaps the data it draws.
		m_tabhost.addTab(m_tabhost.newTabSpec("tab2").setIndicator("", getResources().getDrawable(R.drawable.tab3)).setContent(R.id.content2));
		m_tabhost.addTab(m_tabhost.newTabSpec("tab3").setIndicator("", getResources().getDrawable(R.drawable.tab4)).setContent(R.id.content3));
		m_tabhost.setOnTabChangedListener(m_tabchangelistener);
		
		m_chartview = (ChartView2)findViewById(R.id.chartview_1);
		m_chart_left_button = (Button)findViewById(R.id.chartview_left_button);
		m_chart_left_button.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				if(m_chartview != null) m_chartview.move_left();
			}
		});
		m_chart_right_button = (Button)findViewById(R.id.chartview_right_button);
		m_chart_right_button.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				if(m_chartview != null) m_chartview.move_right();
			}
		});
		// Both arrow buttons start disabled, and the chart view receives them through setCallBack.
		m_chart_left_button.setEnabled(false);
		m_chart_right_button.setEnabled(false);
		m_chartview.setCallBack(m_chart_left_button, m_chart_right_button);
		
		// With no challenges recorded, every statistic view keeps whatever text the layout gives
		// it.
		if(m_li.m_challengecount > 0)
		{
			// The current-challenge block shows only when the preference "valid" is true, and it
			// reads the last entry of m_ChallengeInfos, so that list must hold m_challengecount
			// entries.
			if(BaseActivity.share(this).getBoolean("valid", false))
			{
				DatabaseHelper.ChallengeInfo ci = m_li.m_ChallengeInfos.get(m_li.m_challengecount - 1);
				TextView view = (TextView)findViewById(R.id.statistics_curr_time_view);
				view.setText(getTimeSpan(ci.m_nUseTime, 1));
				
				view = (TextView)findViewById(R.id.statistics_curr_count_view);
				view.setText(String.valueOf(ci.m_nWrongTimes + ci.m_nRightTimes));
				
				view = (TextView)findViewById(R.id.statistics_curr_rightrate_view);
				// The right rate is rounded to a whole percent and shows 0 when there were no
				// attempts; for example, 7 right out of 9 gives 77.8, which prints as "78%".
				view.setText(String.format("%d%%", 
						(ci.m_nWrongTimes + ci.m_nRightTimes) == 0?0:Math.round(ci.m_nRightTimes * 100.0f / (ci.m_nWrongTimes + ci.m_nRightTimes))));
				
				view = (TextView)findViewById(R.id.statistics_curr_score_view);
				view.setText(String.valueOf(ci.m_nScore));
			}
			
			TextView view = (TextView)findViewById(R.id.statistics_total_time_view);
			view.setText(getTimeSpan(m_li.m_nUseTime, 1));
			
			view = (TextView)findViewById(R.id.statistics_total_count_view);
			view.setText(String.valueOf(m_li.m_nRightTimes + m_li.m_nWrongTimes));
			
			view = (TextView)findViewById(R.id.statistics_total_rightrate_view);
			view.setText(String.format("%d%%", 
					(m_li.m_nWrongTimes + m_li.m_nRightTimes) == 0?0:Math.round(m_li.m_nRightTimes * 100.0f / (m_li.m_nWrongTimes + m_li.m_nRightTimes))));
			
			view = (TextView)findViewById(R.id.statistics_total_score_view);
			view.setText(String.valueOf(m_li.m_nScore));
		}
		
		// Each count is the size of the list returned for this level and status; a null list
		// leaves the view unchanged.
		showTopicCount(R.id.statistics_grammar_skilled_view, 
				m_db.getGrammars(m_li.m_level, DatabaseHelper.STUDY_STATUS.SS_SKILLED));
		showTopicCount(R.id.statistics_grammar_none_view, 
				m_db.getGrammars(m_li.m_level, DatabaseHelper.STUDY_STATUS.SS_NONE));
		showTopicCount(R.id.statistics_grammar_notskilled_view, 
				m_db.getGrammars(m_li.m_level, DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED));
		
		showTopicCount(R.id.statistics_pattern_skilled_view, 
				m_db.getPatterns(m_li.m_level, DatabaseHelper.STUDY_STATUS.SS_SKILLED));
		showTopicCount(R.id.statistics_pattern_none_view, 
				m_db.getPatterns(m_li.m_level, DatabaseHelper.STUDY_STATUS.SS_NONE));
		showTopicCount(R.id.statistics_pattern_notskilled_view, 
				m_db.getPatterns(m_li.m_level, DatabaseHelper.STUDY_STATUS.SS_NOT_SKILLED));
	}
	
	private void showTopicCount(int viewid, ArrayList<DatabaseHelper.Topic> tps)
	{
		if(tps != null)
		{
			TextView view = (TextView)findViewById(viewid);
			view.setText(String.valueOf(tps.size()));
		}
	}
	
	/**
	 * Splits seconds into days, hours, minutes and seconds. In mode 1 it gives "00:MM:SS" under an
	 * hour, otherwise "%2d:MM:SS", wrapped in IDS_TIMESPAN1 when there are days; for example,
	 * 90061 gives day " 1" and time " 1:01:01". Any other mode passes the space-padded day, hour
	 * and minute strings to IDS_TIMESPAN2.
	 */
	private String getTimeSpan(int seconds, int mode)
	{
		int nDays = seconds / (24 * 3600);
		seconds = seconds - nDays * 24 * 3600;
		int nHours = seconds / 3600;
		seconds = seconds - nHours * 3600;
		int nMins = seconds / 60;
		int nSecs = seconds - nMins * 60;
		String sDay = String.format("%2d", nDays);
		String sHours = String.format("%2d", nHours);
		String sMins = String.format("%2d", nMins);
		String s;
		if(mode == 1)
		{
			String sTime;
			if(nDays > 0 || nHours > 0)
			{
				sTime = String.format("%2d:%02d:%02d", nHours, nMins, nSecs);
			}
			else
			{
				sTime = String.format("%02d:%02d:%02d", 0, nMins, nSecs);
			}
			if(nDays > 0)
			{
				s = String.format((String)this.getText(R.string.IDS_TIMESPAN1), sDay, sTime);
			}
			else
			{
				s = sTime;
			}
		}
		else
		{
			s = String.format((String)this.getText(R.string.IDS_TIMESPAN2), sDay, sHours, sMins);
		}
		return s;
	}
	
	private TabHost.OnTabChangeListener m_tabchangelistener = new TabHost.OnTabChangeListener() 
	{
		public void onTabChanged(String tabId)
		{
			// Tabs are matched by their tag strings, and tab0 and tab3 leave the chart's data
			// untouched.
			if(tabId.equals("tab1"))
			{
				if(m_li.m_challengeScores != null) 
					m_chartview.setUserData(m_li.m_challengeScores, m_li.m_upgradescore, false);
			}
			else if(tabId.equals("tab2"))
			{
				if(m_li.m_challengeRightRate != null) 
					m_chartview.setUserData(m_li.m_challengeRightRate, 100, true);
			}
		}
	};
	
	/**
	 * Returns true for keys 1 to 4 so they are consumed, and every other key gets TabActivity's
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bret = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_1:
			m_tabhost.setCurrentTabByTag("tab0");
			break;
		case KeyEvent.KEYCODE_2:
			m_tabhost.setCurrentTabByTag("tab1");
			break;
		case KeyEvent.KEYCODE_3:
			m_tabhost.setCurrentTabByTag("tab2");
			break;
		case KeyEvent.KEYCODE_4:
			m_tabhost.setCurrentTabByTag("tab3");
			break;
		default:
			bret = super.onKeyDown(keyCode, event);
		}
		return bret;
	}
	
	public void finish()
	{
		// On a normal exit the database is closed here and again in onDestroy, so close runs
		// twice.
		m_db.close();
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// Also closes the database when the activity is recreated without finish().
		m_db.close();
		super.onDestroy();
	}
}
