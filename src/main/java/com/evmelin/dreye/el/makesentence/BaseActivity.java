/*
 * Base activity for a sentence-building game: it sets the UI locale from the helper's language
 * code, opens the database helper and closes it on finish or destroy. Preferences live in one file
 * per language code. LevelInfo combines per-level limits from the static tables with challenge
 * totals read from the database.
 */
package com.evmelin.dreye.el.makesentence;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;

import java.util.ArrayList;
import java.util.Locale;

public class BaseActivity extends Activity
{	
	public final static String PREFS_NAME = "evmelin.learning.makesentence_%s";

    /**
     * Indexed by level minus one, so levels run from 1 to 6.
     */
    public static final int[] LEVEL_LIMITTIME =    {30, 30, 30, 30, 30, 30};
    public static final int[] LEVEL_UPGRADE_SCORE ={10000, 10000, 10000, 10000, 10000, 10000};
    public static final int[] LEVEL_ADD_SCORE =       {50, 50, 50, 50, 50, 50};

	public Context m_context;
	Toast m_Toast;
	public DatabaseHelper m_db;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC );
		
		Resources resources = getResources(); 
		Configuration config = resources.getConfiguration();  
		// Any code other than CN, case ignored, selects the Taiwan locale.
		config.locale = DatabaseHelper.getLang().equalsIgnoreCase("CN")? Locale.CHINA : Locale.TAIWAN;
	    resources.updateConfiguration(config, null);  
	    
	    m_context = this;      

		m_db = new DatabaseHelper(this);
	}
	
	public static SharedPreferences share(Context context)
	{
		// The %s takes the language code, so CN yields a name ending in _CN.
		String shared = String.format(PREFS_NAME, DatabaseHelper.getLang());
		return context.getSharedPreferences(shared, Context.MODE_PRIVATE);
	}
	
	public void restartGame()
	{
		// Resets progress by clearing answered questions, challenge infos and marks, then storing
		// level 1.
		m_db.clearDoQuestionInfo();
		m_db.clearAllChallengeInfos(0);
		m_db.clearAllMarks(0);
		
		SharedPreferences.Editor editor = share(this).edit();
	    editor.putInt("level", 1);
	    editor.commit();    
	}
	
	@Override
	public void finish()
	{
		m_db.close();
		if (m_Toast != null)
			m_Toast.cancel();
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// Also closes the database when the activity is recreated without finish().
		m_db.close();
		super.onDestroy();
	}
	
	public static class LevelInfo
	{
		private DatabaseHelper m_db;
		public int m_level = 1;
		public int m_challengecount = 0;
		public int m_limittime = 0;
		public int m_addscore = 0;
		public int m_upgradescore = 0;
		public int m_nUseTime = 0;
		public int m_nWrongTimes = 0;		
		public int m_nRightTimes = 0;
		public int m_nScore = 0;
		
		public float[] m_challengeScores = null;
		public float[] m_challengeRightRate = null;
		ArrayList<DatabaseHelper.ChallengeInfo> m_ChallengeInfos;
		
		public LevelInfo(DatabaseHelper db, int level)
		{
			m_level = level;
			m_db = db;
			loadInfo();
		}
		
		public void loadInfo()
		{
			m_upgradescore = LEVEL_UPGRADE_SCORE[m_level-1];
			m_addscore = LEVEL_ADD_SCORE[m_level-1];
			m_limittime = LEVEL_LIMITTIME[m_level-1];
			
			m_ChallengeInfos = m_db.getChallengeInfos(m_level);
			int size = m_ChallengeInfos.size();
			m_challengecount = size;
			// With no challenge records the two arrays stay null rather than empty.
			if (m_challengecount > 0)
			{
				m_challengeScores = new float[m_challengecount];
				m_challengeRightRate = new float[m_challengecount];
			}
			for(int i =0;i<size;i++)
			{
				DatabaseHelper.ChallengeInfo ci = m_ChallengeInfos.get(i);
				m_nUseTime += ci.m_nUseTime;
				m_nWrongTimes += ci.m_nWrongTimes;
				m_nRightTimes += ci.m_nRightTimes;
				m_nScore += ci.m_nScore;
				// Stores the running total, not this challenge's own score: scores 50 then 30 give
				// 50 and 80.
				m_challengeScores[i] = m_nScore;
				// A rounded percentage, 0 with no attempts; 2 right and 1 wrong give round(66.67)
				// = 67.
				m_challengeRightRate[i] = ci.m_nWrongTimes + ci.m_nRightTimes == 0? 0 : Math.round(ci.m_nRightTimes*100f/(ci.m_nWrongTimes + ci.m_nRightTimes));
			}
		}	
	}	
	
	/**
	 * Removes the first match of an optional F, a digit and a space, e.g. "F3 hello" becomes
	 * "hello".
	 */
	public String getNoKeyText(int resId)
	{
		// F? key,[0-9]_index,sentence
		return ((String)getText(resId)).replaceFirst("F?\\d ", "");
	}
}
