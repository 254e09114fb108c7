/*
 * Serves as the main menu: it checks access rights on creation, then routes to level selection,
 * category practice or statistics by Button01 to Button03 or by keys 1 to 3. On each resume it
 * reloads the stored level from shared preferences and shows it with the scores from LevelInfo,
 * and that level is what practice receives. Finishing always writes the "valid" flag as false in
 * shared preferences before the activity closes.
 */
package com.evmelin.dreye.el.makesentence;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmelin.dreye.SafeCode;

public class MakeSentenceActivity extends BaseActivity
{
    /**
     * Set in update(); stays 0 until the first onResume(), which runs before any click or key can
     * arrive.
     */
    private int m_level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        
        // The layout is set before the check, but if access is denied the activity finishes
        // without wiring any listener; this finish() also goes through the override below that
        // clears "valid".
        if(!SafeCode.isHasRight(this)) {
            finish();
        } else {
            View button = findViewById(R.id.Button01);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(MakeSentenceActivity.this, LevelSelectActivity.class));
                }});

            button = findViewById(R.id.Button02);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(MakeSentenceActivity.this, PracticeActivity.class);
                    // Passes the level loaded by the last update(), so practice opens at the
                    // user's current level.
                    intent.putExtra("level", m_level);
                    startActivity(intent);
                }});

            button = findViewById(R.id.Button03);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(MakeSentenceActivity.this, StatisticsActivity.class));
                }});
            final Button btnExit = (Button) findViewById(R.id.exit_button);
            btnExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Same display as the level screen: reads "level" with default 1, builds LevelInfo from m_db
     * and formats level, upgrade score and score into result_view; no buttons are changed here.
     */
    private void update() {
        m_level = share(this).getInt("level", 1);
        LevelInfo li = new LevelInfo(m_db, m_level);
        TextView tv = (TextView) findViewById(R.id.result_view);
        tv.setText(String.format((String)getText(R.string.status_result_format),
                m_level, li.m_upgradescore, li.m_nScore));
    }

    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    /**
     * Every finish path, whether the exit button, the failed access check or any other caller,
     * writes "valid" as false and commits it synchronously before the activity closes.
     */
    @Override 
    public void finish() { 
        SharedPreferences.Editor editor = share(this).edit();
        editor.putBoolean("valid", false);
        editor.commit();
    	super.finish(); 
    } 

    /**
     * Keys 1 to 3 repeat the three menu buttons; any other key, including back, is left to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean used = true; 
        switch(keyCode) {
        case KeyEvent.KEYCODE_1:
            startActivity(new Intent(this, LevelSelectActivity.class));
            break;
        case KeyEvent.KEYCODE_2:
            Intent intent = new Intent(this, PracticeActivity.class);
            intent.putExtra("level", m_level);
            startActivity(intent);
            break;
        case KeyEvent.KEYCODE_3:
            startActivity(new Intent(this, StatisticsActivity.class));
            break;
        default:
            used = super.onKeyDown(keyCode, event);
            break;
        }
        return used;
    }
}
