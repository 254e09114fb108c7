package com.evmelin.dreye.el.makesentence;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelin.dreye.el.makesentence.base.CountDownTimer;
import com.evmelin.dreye.el.makesentence.base.DatabaseHelper;
import com.evmelin.dreye.el.makesentence.base.MakeSentenceView;
import com.evmelin.dreye.el.makesentence.view.MyAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Screen where one sentence is built per question. Upgrade training is timed and scored toward the
 * next level; the practice modes walk through a fixed list of questions.
 */
public class ExerciseActivity extends BaseActivity {	
	
	TextView m_tip_view;
	TextView m_desc_view; 
	
	TextView m_trans_view;
	
	TextView m_counter_view;
	TextView m_counter_image_view;
	
	ImageView m_check_view;
	  	
	MakeSentenceView m_sentenceView;
	Button m_next_button;
	Button m_sound_button;
	
	Button m_pause_button;
	Button m_add_button;
	
	BaseActivity.LevelInfo m_li;
	DatabaseHelper.ChallengeInfo m_thisChallengeInfo;
	
	DatabaseHelper.Question m_question;	
	
	private static final String EXERCISE_STATE_STUDY = "exercise_state_study";
	private static final String EXERCISE_STATE_LEVEL = "exercise_state_level";
	private static final String EXERCISE_STATE_INDEX = "exercise_state_id";
	private static final String EXERCISE_STATE_IDS = "exercise_state_ids";
	
	private static final String EXERCISE_STATE_NAME = "exercise_state_name";
	
	ArrayList<Integer> m_quessIds = new ArrayList<Integer>();
	int m_nQuesIndex = 0;
	
	public static final int STUDY_UPGRADE = 0;
	public static final int STUDY_PRACTICE_GRAMMAR = 1;
	public static final int STUDY_PRACTICE_PATTERN = 2;
	public static final int STUDY_PRACTICE_MARK = 3;
	
	int m_id = 0;
	String m_name = "";
	
	DatabaseHelper.MarkInfo m_markinfo = null;
	int m_remainCount = 0;
	
	private boolean m_bUpdate = false;
	
	MediaPlayer m_MediaPlayer = new MediaPlayer();
	private int m_state;
	
	public static final int STATE_EXERCISE = 1;
	public static final int STATE_FINISH = 2;
	public static final int STATE_SHOWANSWER = 3;

	private int m_study;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.exercise);
		
		int nInitLevel = 1;		
		// A saved state takes priority over the intent, so the question list and position survive
		// being recreated.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(EXERCISE_STATE_STUDY))
			{
				m_study = savedInstanceState.getInt(EXERCISE_STATE_STUDY, STUDY_UPGRADE);
			}
			if (savedInstanceState.containsKey(EXERCISE_STATE_LEVEL))
			{
				nInitLevel = savedInstanceState.getInt(EXERCISE_STATE_LEVEL, 1);
			}
            if (savedInstanceState.containsKey(EXERCISE_STATE_INDEX))
            {
                m_nQuesIndex = savedInstanceState.getInt(EXERCISE_STATE_INDEX, 0);
            }
            if (savedInstanceState.containsKey(EXERCISE_STATE_IDS))
            {
                m_quessIds = savedInstanceState.getIntegerArrayList(EXERCISE_STATE_IDS);
            }
            
          if (savedInstanceState.containsKey(EXERCISE_STATE_NAME))
          {
              m_name = savedInstanceState.getString(EXERCISE_STATE_NAME);
          }
		}
		else
		{
			Intent intent = this.getIntent();
			m_study = intent.getIntExtra("flag", STUDY_UPGRADE);
			nInitLevel = intent.getIntExtra("level", 1);
			m_nQuesIndex = 0;
			m_quessIds.clear();
			
			m_name = intent.getStringExtra("name");
			m_id = intent.getIntExtra("id", 1);
		}
		
		showAppTitleView(m_study, m_name);
		
		m_sentenceView = (MakeSentenceView)findViewById(R.id.exer_sentence_view);
		m_sentenceView.setOnMSOperationListener(m_msOperationListener);
		
		m_li = new BaseActivity.LevelInfo(m_db, nInitLevel);
		
		m_thisChallengeInfo = new DatabaseHelper.ChallengeInfo();
		m_thisChallengeInfo.m_nLevel = nInitLevel;
		
		m_markinfo = new DatabaseHelper.MarkInfo();
		
        m_tip_view = (TextView) findViewById(R.id.tip_view);
        m_trans_view = (TextView)findViewById(R.id.trans_view);
        m_desc_view = (TextView)findViewById(R.id.desc_view);	
		m_counter_view = (TextView)findViewById(R.id.exer_counter_view);		
		m_counter_image_view = (TextView)findViewById(R.id.counter_image_view);
		m_counter_image_view.setVisibility(m_study==STUDY_UPGRADE? View.VISIBLE : View.GONE);
		m_check_view = (ImageView)findViewById(R.id.exer_check_view);
	
		Button btnExit = (Button) findViewById(R.id.exit_button);
		btnExit.setOnClickListener(new View.OnClickListener()
		{     
			public void onClick(View v) 
			{
				finish();
		    }
		});
		
		m_next_button = (Button) findViewById(R.id.exer_next_button);

		m_next_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickNextBtn();
			}
		});
		
		m_sound_button = (Button) findViewById(R.id.exer_sound_button);
		m_sound_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickSoundBtn();
			}
		});
		
		m_pause_button = (Button) findViewById(R.id.exer_pause_button);
		m_pause_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickPauseBtn();
			}
		});

		m_add_button = (Button) findViewById(R.id.exer_add_button);
		m_add_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAddBtn();
			}
		});
		start();
	}

	private void start() {
		initQuestions();
		doExercise();
	}
	
	/**
	 * 试题初始化
	 */
	private void initQuestions() {
		
		if (m_study == STUDY_UPGRADE) {
			// A non-empty list here has been restored from saved state, so fetching again would
			// lose the order and the position.
			if (m_quessIds.size() == 0) {
				m_quessIds = m_db.getQuestionIds(m_li.m_level, false);
				// Only the first count entries are mixed, each one swapped with position 0. For
				// example, 25 ids give count 2; fewer than 10 ids give count 0 and leave the order
				// as fetched.
				shuffle(m_quessIds, m_quessIds.size() * 10 / 100);
			}
			
		} else if (m_study == STUDY_PRACTICE_GRAMMAR) {			
			if (m_quessIds.size() == 0) {
				m_quessIds = m_db.getQuestionIds_G(m_li.m_level, m_id);
			}
			
		} else if (m_study == STUDY_PRACTICE_PATTERN) {			
			if (m_quessIds.size() == 0) {
				m_quessIds = m_db.getQuestionIds_P(m_li.m_level, m_id);
			}
		} else if (m_study == STUDY_PRACTICE_MARK) {			
			if (m_quessIds.size() == 0) {				
		    	// Mark practice holds a single question, the one whose id came in the intent.
		    	m_quessIds.add(m_id);
			}
						
		}		
	}
	
	private void doExercise()
	{
		// A new question can be marked again, even after an upgrade.
		m_bUpdate = false;	
		
		// m_nQuesIndex must be within m_quessIds; an empty list fails here.
		int nId = m_quessIds.get(m_nQuesIndex);
		
		m_question = m_db.getQuestion(nId);
		
		switchLayout(STATE_EXERCISE, m_study);
		
		m_tip_view.setText(R.string.exer_tip1);	
		m_trans_view.setText(m_question.m_strTrans);
		
		try {			
			// Mark practice replays the difficulty that was stored with the mark, not one based on
			// the score.
			if (m_study == STUDY_PRACTICE_MARK) {
				
				DatabaseHelper.MarkInfo markinfo = m_db.getMarkInfo(m_quessIds.get(m_nQuesIndex));
								
				m_sentenceView.setText(m_question.m_strEx, 
								markinfo.m_displayType,
								markinfo.m_bDisturb,
								markinfo.m_bPrompt
								);
			}
			else {
				
				// Picks how hard the sentence is from the saved level score plus this session's
				// score, in eighths of m_upgradescore. With m_upgradescore 80 the steps are at 10,
				// 20, 30 … 70, then below 80; the divisions are integer divisions.
				if ((m_li.m_nScore + m_thisChallengeInfo.m_nScore) <= (m_li.m_upgradescore/8)) {
					
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.NORMAL, false, true);
					
					// Keeps the settings just used so a mark added for this question stores the
					// same difficulty.
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.NORMAL;
					m_markinfo.m_bDisturb = false;
					m_markinfo.m_bPrompt = true;
				}		
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore <= (m_li.m_upgradescore * 2/8)) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.NORMAL, false, false);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.NORMAL;
					m_markinfo.m_bDisturb = false;
					m_markinfo.m_bPrompt = false;
				}
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore <= (m_li.m_upgradescore * 3/8)) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.NORMAL, true, true);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.NORMAL;
					m_markinfo.m_bDisturb = true;
					m_markinfo.m_bPrompt = true;
				}		
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore <= (m_li.m_upgradescore * 4/8)) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.NORMAL, true, false);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.NORMAL;
					m_markinfo.m_bDisturb = true;
					m_markinfo.m_bPrompt = false;					
				}
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore <= (m_li.m_upgradescore * 5/8)) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.DIFFICULT, false, true);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
					m_markinfo.m_bDisturb = false;
					m_markinfo.m_bPrompt = true;	
				}
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore <= (m_li.m_upgradescore * 6/8)) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.DIFFICULT, false, false);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
					m_markinfo.m_bDisturb = false;
					m_markinfo.m_bPrompt = false;					
				}
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore <= (m_li.m_upgradescore * 7/8)) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.DIFFICULT, true, true);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
					m_markinfo.m_bDisturb = true;
					m_markinfo.m_bPrompt = true;		
				}
				else if (m_li.m_nScore + m_thisChallengeInfo.m_nScore < m_li.m_upgradescore) {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.DIFFICULT, true, false);
					
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
					m_markinfo.m_bDisturb = true;
					m_markinfo.m_bPrompt = false;
				}
				else {
					m_sentenceView.setText(m_question.m_strEx, MakeSentenceView.DISPLAY_TYPE.DIFFICULT, false, false); 
						
					m_markinfo.m_displayType = MakeSentenceView.DISPLAY_TYPE.DIFFICULT;
					m_markinfo.m_bDisturb = true;
					m_markinfo.m_bPrompt = false;	
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, String.format("出错信息:[m_quessId = %d]", nId), Toast.LENGTH_SHORT).show();
		}
		m_sentenceView.requestFocus();		
	}
	
	private MakeSentenceView.OnMSOperationListener m_msOperationListener = 
			new MakeSentenceView.OnMSOperationListener() {

		@Override
		public void onMSOperation() {
			
		}
		
		@Override
		public void onMSRight() {
			exerciseFinished(true);
		}		
	};
	
	
	
	/**
	 * Ends the current question and scores it. The timer is cancelled first so that its onFinish
	 * cannot report this question a second time as wrong.
	 */
	private void exerciseFinished(boolean bRight) {
		
		m_countDownTimer.cancel();
		
		m_check_view.setImageResource(bRight ? R.drawable.check_ok : R.drawable.check_ng);
		
		switchLayout(STATE_FINISH, m_study);
		
		m_thisChallengeInfo.m_nLevel = m_li.m_level;	
		
		// Adds the seconds spent on this question. m_remainCount is only set in onTick, so this
		// relies on the timer having ticked. For example, a limit of 30 with 12 left adds 18.
		m_thisChallengeInfo.m_nUseTime += (m_li.m_limittime - m_remainCount);
		
		if (bRight) {
			m_thisChallengeInfo.m_nRightTimes++;
			m_thisChallengeInfo.m_nScore += m_li.m_addscore;
		}
		else {
			m_thisChallengeInfo.m_nWrongTimes++;	
		}
		if (m_study == STUDY_UPGRADE) {
			m_db.recordDoQuestionInfo(m_question, bRight);
		}
		
		// Must run after the score is added, because it compares the combined score against
		// m_upgradescore. It may replace m_li, m_quessIds and m_thisChallengeInfo, so
		// showResultView below shows the new level.
		checkUpgrade();
		showAnswer();
		
		showResultView();
	}
	
	// 显示解答
	private void showAnswer() {	
		switchLayout(STATE_SHOWANSWER, m_study);
		String showstring = String.format((String)getText(R.string.exer_answer_format), m_sentenceView.getSysAnswer(), m_sentenceView.getUserAnswer());
		m_desc_view.setText(showstring);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {    
		boolean bHandled;
		switch (keyCode)
		{        
			case KeyEvent.KEYCODE_1:
 			case KeyEvent.KEYCODE_2:
 			case KeyEvent.KEYCODE_3:
 			case 98:
 				// Key 1 presses pause while a question is running, otherwise next. Key 2 and key 98
 				// play the sound, and key 3 adds a mark. All four keys are consumed even when the
 				// matching button is hidden.
 				if (keyCode == KeyEvent.KEYCODE_1) {
 				if (m_pause_button.isShown()) {
 					onClickPauseBtn();
 				}
 				else if (m_next_button.isShown()){
 					onClickNextBtn();
 				}
 				}
 				else if (keyCode == KeyEvent.KEYCODE_2 || keyCode == 98) {
 					if (m_sound_button.isShown())
 						onClickSoundBtn();
 				}
 				else if (keyCode == KeyEvent.KEYCODE_3) {
 					if (m_add_button.isShown()) {
 						onClickAddBtn();
 					}
 				}
 				bHandled = true;
 				break;
            default:
            	bHandled = super.onKeyDown(keyCode, event);
            	break;
        }
		return bHandled;
    }
	
	@Override
	public void finish()
	{
        m_countDownTimer.cancel();
        
		if (m_study == STUDY_UPGRADE) {
			
            // Leaving in the middle of a question counts it as wrong before the challenge record
            // is saved.
            if (m_state == STATE_EXERCISE) // 中途退出
            {
                m_thisChallengeInfo.m_nWrongTimes++;
                m_db.recordDoQuestionInfo(m_question, false);
            }
            
			// Saves the session result and the current level so the level carries over to the next
			// start.
			m_db.recordChallengeInfo(m_thisChallengeInfo);
			
			SharedPreferences.Editor editor = share(this).edit();
			
			editor.putInt("level", m_li.m_level);
			editor.putBoolean("valid", true);
			
			editor.commit();
		}
		
		super.finish();
	}
	
    // 设置UI元素显示
	private void switchLayout(int state, int study) {
		m_state = state;
		
		if (state == STATE_EXERCISE) {
			
			m_sentenceView.setVisibility(View.VISIBLE);	
			m_counter_view.setVisibility(View.VISIBLE);
				
			m_desc_view.setVisibility(View.GONE);
			m_check_view.setVisibility(View.GONE);			
 				
			m_sound_button.setVisibility(View.GONE);
			m_next_button.setVisibility(View.GONE);
			
			m_add_button.setVisibility(View.GONE);
			m_pause_button.setVisibility(View.GONE);
			
			// Only upgrade training is timed and can be paused.
			if (study == STUDY_UPGRADE) {
				
				m_pause_button.setVisibility(View.VISIBLE);
				
				// Runs for m_limittime plus one second, ticking once a second; for example, 30
				// gives 31000 ms.
				m_countDownTimer.start((m_li.m_limittime+1)*1000, 1000L);
			}
			
			showResultView();
			
			m_sentenceView.requestFocus();
		}
		else if (state == STATE_FINISH) {
			
			m_pause_button.setVisibility(View.GONE);
		
			m_check_view.setVisibility(View.VISIBLE);
			
			// Adding a mark is offered only in upgrade training.
			if (study == STUDY_UPGRADE)
				m_add_button.setVisibility(View.VISIBLE);			
		}
		else if (state == STATE_SHOWANSWER) {
			
	 		m_sentenceView.setVisibility(View.GONE); 		
	 		m_tip_view.setText(R.string.exer_tip2);
	 		m_desc_view.setVisibility(View.VISIBLE);
	 			
	 		m_sound_button.setVisibility(View.VISIBLE);
	 		
			m_next_button.setVisibility(View.VISIBLE);
			m_next_button.requestFocus();
		}	
	}
	
	public void showResultView() {
        
        TextView tv = (TextView)findViewById(R.id.result_view);

        // 在升级训练状态下，状态栏显示为升级训练状态；在专项训练状态下，状态栏显示为专项训练状态
        if (m_study == STUDY_UPGRADE) 
        	tv.setText(String.format((String)getText(R.string.status_result_format),
					m_li.m_level,
					m_li.m_upgradescore, 
					(m_li.m_nScore + m_thisChallengeInfo.m_nScore)));
        else
        	tv.setText(String.format((String)getText(R.string.status_practice_format),
					m_li.m_level,
					(m_nQuesIndex + 1),
					m_quessIds.size())); 
    }

	// 在升级训练状态下，标题栏显示为升级训练；在专项训练状态下，标题栏显示为专项训练
	public void showAppTitleView(int study, String name) {
        TextView app_title_view = (TextView)findViewById(R.id.app_title_view);
        if(study == STUDY_UPGRADE)
       	 	app_title_view.setText(getNoKeyText(R.string.exercise_title));
        else if(study == STUDY_PRACTICE_GRAMMAR)
       	 	app_title_view.setText(getNoKeyText(R.string.practice_grammar_title) + " / " +name);
        else if(study == STUDY_PRACTICE_PATTERN)
       	 	app_title_view.setText(getNoKeyText(R.string.practice_pattern_title) + " / " +name);
        else if(study == STUDY_PRACTICE_MARK)
       	 	app_title_view.setText(getNoKeyText(R.string.practice_mark_title));
    }

	private void checkUpgrade() {
		
		if (m_study != STUDY_UPGRADE ||
			m_li.m_nScore + m_thisChallengeInfo.m_nScore < m_li.m_upgradescore)
			return;
				
		int nLevel = 1;
		String message;
		
		// Blocks onClickAddBtn from marking. m_quessIds is replaced below while m_nQuesIndex
		// is kept, so the index would no longer point at the question just answered.
		m_bUpdate = true;
		
		// Level 6 is the top. Passing it calls restartGame and goes back to level 1 instead of
		// clearing the level's records.
		if (m_li.m_level == 6) {
			restartGame();
			
			nLevel = 1;
			message = (String)getText(R.string.exer_upgrade_over);
		}
		else {	
			m_db.clearDoQuestionInfo();
			m_db.clearAllChallengeInfos(m_li.m_level);
			m_db.clearAllMarks(m_li.m_level);

			nLevel = m_li.m_level + 1;
			message = (String)getText(R.string.exer_upgrade_next);
		}
		
		SharedPreferences.Editor editor = share(this).edit();
		
		editor.putInt("level", nLevel);
		editor.commit();
		
		// Loads the new level's settings and a fresh question list, and starts the challenge
		// record over at zero.
		m_li = new BaseActivity.LevelInfo(m_db, nLevel);
		m_quessIds = m_db.getQuestionIds(m_li.m_level, false);
		shuffle( m_quessIds, m_quessIds.size() * 10 / 100);
		
		m_thisChallengeInfo = new DatabaseHelper.ChallengeInfo();		
		m_thisChallengeInfo.m_nLevel = nLevel;
		
		MyAlertDialog ad =
				new MyAlertDialog(this, R.style.alert_dialog);
		
		ad.setIcon(R.drawable.ytb_jg);
		ad.setTitle(R.string.exer_upgrade_title);
		ad.setMessage(message);
		ad.setButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {			
			}
		});			
		
		ad.show();
	}
	
	// 用于打乱试题
	public void shuffle(ArrayList<Integer> quessIds, int count) {
		
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		
		for (int i = 0; i<count; i++) {
			int nPos = random.nextInt(count);
			
			Integer id = quessIds.get(0);
			quessIds.set(0, quessIds.get(nPos));
			quessIds.set(nPos, id);										
		}
	}
	
	public void onClickNextBtn() {
        // Past the last question, the list starts again from the first.
        m_nQuesIndex++;
		if (m_nQuesIndex >= m_quessIds.size()) {
			m_nQuesIndex = 0;
		}
		
		doExercise();
	}
	
	//播放音频
	public void onClickSoundBtn() {
		
		DatabaseHelper.Question.SoundInfo soundInfo = m_question.getTempSound();
		
		try {
			// Stops any clip still playing, then reset returns the player to idle so a new data
			// source can be set.
			if (m_MediaPlayer.isPlaying()) {
				m_MediaPlayer.stop();
			}	
			
			m_MediaPlayer.reset();
			m_MediaPlayer.setDataSource(soundInfo.m_fd, soundInfo.m_nOffset, soundInfo.m_nLength);
			m_MediaPlayer.prepare();
			m_MediaPlayer.start();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (SecurityException e) {
			e.printStackTrace();
	    }
		catch (IllegalStateException e) {
		      e.printStackTrace();
		}
		catch (IOException e) {
		      e.printStackTrace();
		}
		
		// Frees the sound handle from getTempSound, whether or not playback started.
		soundInfo.release();
	}
	
	//暂停功能
	public void onClickPauseBtn() {
		
		m_countDownTimer.pause();
		
		MyAlertDialog ad =
				new MyAlertDialog(this, R.style.alert_dialog);
		
		ad.setIcon(R.drawable.ytb_zt);
		ad.setTitle(getNoKeyText(R.string.exer_pause_button));
		ad.setMessage((String)getText(R.string.exer_alertdialog_pause_tip));
		ad.setButton(R.string.exer_alertdialog_return, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				m_countDownTimer.resume();
			}
		});				
		
		ad.show();
	}
		
	// 添加标记
	public void onClickAddBtn() {		
		MyAlertDialog ad =
				new MyAlertDialog(this, R.style.alert_dialog);
		
		ad.setIcon(R.drawable.ytb_sq);
		ad.setTitle(getNoKeyText(R.string.exer_add_button));
		ad.setMessage((String)getText(R.string.exer_alertdialog_add_tip));
		ad.setButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				// Marks nothing if an upgrade happened after this question; see checkUpgrade.
				if(m_bUpdate == false) {
					m_db.mark(m_quessIds.get(m_nQuesIndex) , m_markinfo);
				}
			}
		});			
		ad.setButton2(R.string.alertdialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {												
			}
		});	
		
		ad.show();	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_MediaPlayer != null){
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putInt(EXERCISE_STATE_STUDY, m_study);
		// Saves the challenge level. checkUpgrade keeps it equal to the current level, so onCreate
		// rebuilds LevelInfo from it.
		outState.putInt(EXERCISE_STATE_LEVEL, m_thisChallengeInfo.m_nLevel);
		outState.putInt(EXERCISE_STATE_INDEX, m_nQuesIndex);
		outState.putIntegerArrayList(EXERCISE_STATE_IDS, m_quessIds);
		outState.putString(EXERCISE_STATE_NAME, m_name);
		
		// When the screen is recreated, does the same recording as finish(): a question left
		// unanswered counts as wrong, and the level is saved. Left for another screen, this
		// instance goes on, and finish() records it once.
		if (m_study == STUDY_UPGRADE && getChangingConfigurations() != 0) {
			
		    if (m_state == STATE_EXERCISE) { // 中途退出
                m_thisChallengeInfo.m_nWrongTimes++;
                m_db.recordDoQuestionInfo(m_question, false);
            }
		    
			m_db.recordChallengeInfo(m_thisChallengeInfo);
			
			SharedPreferences.Editor editor = share(this).edit();
			
			editor.putInt("level", m_li.m_level);
			editor.putBoolean("valid", true);
			
			editor.commit();
		}

		super.onSaveInstanceState(outState);
	}
	
    @Override
    protected void onPause() {
        // Stops the countdown while the screen is hidden, so time away is not counted.
        super.onPause();
        
        if (m_study == STUDY_UPGRADE) {
            m_countDownTimer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Only a running question's countdown goes on; an answered one's stays cancelled.
        if (m_study == STUDY_UPGRADE && m_state == STATE_EXERCISE) {
            m_countDownTimer.resume();
        }
    }
	
	CountDownTimer m_countDownTimer = new CountDownTimer() {

		@Override
		public void onTick(long millisUntilFinished) {

			// Whole seconds left, truncated; for example, 30999 ms shows 30.
			m_remainCount	= (int) (millisUntilFinished/1000);
			m_counter_view.setText(String.format("%02d",m_remainCount));
		}

		@Override
		public void onFinish() {
			m_counter_view.setText(String.format("%02d",0));
			
			// Time ran out. The question is scored wrong only if the sentence is not already
			// right.
			if (!(m_sentenceView.isRight()))
				exerciseFinished(false);
		}
	};
}
