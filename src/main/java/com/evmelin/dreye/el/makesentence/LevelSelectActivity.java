/*
 * Shows the six level buttons and lets the user open an upgrade exercise only for the level stored
 * in shared preferences under "level". Each time the screen resumes, update() reads that level,
 * shows it with its scores from LevelInfo, and enables and focuses just the matching button. Taps
 * and number keys 1 to 6 both go through toUpGrade(), which starts ExerciseActivity, and the keys
 * check isEnabled() first so they obey the same lock. The restart button and key 0 open a
 * confirmation dialog whose OK path calls restartGame() and then update().
 */
package com.evmelin.dreye.el.makesentence;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.view.MyAlertDialog;

public class LevelSelectActivity extends BaseActivity {
    /**
     * Index i holds the button for level i+1; update() relies on this when it compares i with
     * m_level-1, and onKeyDown() relies on it when it checks isEnabled().
     */
    private Button[]  buttons = new Button[6];
    TextView m_exer_result_view;
    int      m_level;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level);

        buttons[0] = (Button)findViewById(R.id.Button_Level_1);
        buttons[1] = (Button)findViewById(R.id.Button_Level_2);
        buttons[2] = (Button)findViewById(R.id.Button_Level_3);
        buttons[3] = (Button)findViewById(R.id.Button_Level_4);
        buttons[4] = (Button)findViewById(R.id.Button_Level_5);
        buttons[5] = (Button)findViewById(R.id.Button_Level_6);
        buttons[0].setOnClickListener(mLevel_1_Listener);
        buttons[1].setOnClickListener(mLevel_2_Listener);
        buttons[2].setOnClickListener(mLevel_3_Listener);
        buttons[3].setOnClickListener(mLevel_4_Listener);
        buttons[4].setOnClickListener(mLevel_5_Listener);
        buttons[5].setOnClickListener(mLevel_6_Listener);

        // Restart does not reset anything directly; it only opens the confirmation dialog built in
        // restart().
        Button button = (Button)findViewById(R.id.level_restart_button);
        button.setOnClickListener(mRestart_Listener);
        Button btnExit = (Button) findViewById(R.id.exit_button);
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView app_title_view = (TextView)findViewById(R.id.app_title_view);
        app_title_view.setText(getText(R.string.level_title));
    }

      /**
       * Each listener passes a fixed level number, 1 to 6, which is its button's index plus one.
       */
      private View.OnClickListener mLevel_1_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              toUpGrade(1);  }
          };
      private View.OnClickListener mLevel_2_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              toUpGrade(2);  }
          };
      private View.OnClickListener mLevel_3_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              toUpGrade(3);  }
          };
      private View.OnClickListener mLevel_4_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              toUpGrade(4);  }
          };
      private View.OnClickListener mLevel_5_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              toUpGrade(5);  }
          };
      private View.OnClickListener mLevel_6_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              toUpGrade(6);  }
          };
      private View.OnClickListener mRestart_Listener = new View.OnClickListener() {
          public void onClick(View v)  {
              restart();  }
          };

    /**
     * Starts ExerciseActivity in STUDY_UPGRADE mode for the given level, with id always 0 here.
     * This activity is not finished, so it stays on the back stack and onResume() refreshes it
     * when the exercise closes.
     */
    private void toUpGrade( int lvl ) {
        Intent intent = new Intent();
        intent.setClass(this, ExerciseActivity.class);
        intent.putExtra("flag", ExerciseActivity.STUDY_UPGRADE);
        intent.putExtra("level"     , lvl);
        intent.putExtra("id"        , 0);
        startActivity(intent);
    }

    /**
     * Asks for confirmation before resetting progress; nothing changes until OK is chosen.
     */
    private void restart() {
        MyAlertDialog ad = new MyAlertDialog(this, R.style.alert_dialog);
        ad.setIcon(R.drawable.ytb_jg);
        ad.setTitle(R.string.warning);
        ad.setMessage((String)getText(R.string.level_restart_tip));
        ad.setButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // update() runs after restartGame() so the screen is redrawn from whatever level
                // the reset leaves in preferences, without waiting for the next onResume().
                restartGame();
                update();
            }
        });
        // The cancel handler is empty, so it adds no action of its own and progress is left as it
        // is.
        ad.setButton2(R.string.alertdialog_cancel, 
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.show();
    }

    /**
     * Reads the saved level (1 if none is stored), builds LevelInfo from m_db for it, and writes
     * the level, upgrade score and current score into result_view through the status_result_format
     * string.
     */
    private void update() {
        m_level = share(this).getInt("level", 1);
        LevelInfo li = new LevelInfo(m_db, m_level);
        TextView tv = (TextView) findViewById(R.id.result_view);
        tv.setText(String.format((String)getText(R.string.status_result_format),
                m_level, li.m_upgradescore, li.m_nScore));
        // Only the button at index m_level-1 is enabled, focusable and focused; all others are
        // disabled and unfocusable. For a stored level of 3, buttons[2] is the only active one. A
        // level outside 1 to 6 matches no index and leaves every button disabled.
        for(int i=0; i<6; i++ ) {
            if ((m_level-1) == i) {
                buttons[i].setEnabled(true);
                buttons[i].setFocusable(true);
                buttons[i].requestFocus();
            } else {
                buttons[i].setEnabled(false);
                buttons[i].setFocusable(false);
            }
        }
    }

    /**
     * Refreshing here rather than in onCreate() picks up a level changed by ExerciseActivity when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean used = true; 
        switch(keyCode) {
        case KeyEvent.KEYCODE_1:
            // The isEnabled() check keeps number keys from opening a level whose button update()
            // has locked, so pressing key 4 at level 3 does nothing.
            if ( buttons[0].isEnabled()  ) toUpGrade(1);
            break;
        case KeyEvent.KEYCODE_2:
            if ( buttons[1].isEnabled()  ) toUpGrade(2);
            break;
        case KeyEvent.KEYCODE_3:
            if ( buttons[2].isEnabled()  ) toUpGrade(3);
            break;
        case KeyEvent.KEYCODE_4:
            if ( buttons[3].isEnabled()  ) toUpGrade(4);
            break;
        case KeyEvent.KEYCODE_5:
            if ( buttons[4].isEnabled()  ) toUpGrade(5);
            break;
        case KeyEvent.KEYCODE_6:
            if ( buttons[5].isEnabled()  ) toUpGrade(6);
            break;
        // Key 0 mirrors the restart button and always opens the confirmation dialog.
        case KeyEvent.KEYCODE_0:
            restart();
            break;
        // Unlisted keys go to the superclass, whose result decides whether the event is consumed;
        // listed keys return true even when their button is disabled.
        default:
            used = super.onKeyDown(keyCode, event);
            break;
        }
        return used;
    }
}
