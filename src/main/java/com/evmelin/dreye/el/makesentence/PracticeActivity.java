/*
 * Lets the user pick one of three practice categories for a level and opens PracticeListActivity
 * with that category's flag and the level. On first creation the level comes from the launching
 * intent, and after a recreation it comes from saved state, which onSaveInstanceState() writes
 * under the same key. Buttons and keys 1 to 3 both call toList(), so the two input paths send the
 * same extras.
 */
package com.evmelin.dreye.el.makesentence;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 分类练习入口界面
public class PracticeActivity extends BaseActivity {
    /**
     * Flag values sent as the "flag" extra; their numbers differ from the on-screen order, where
     * the first choice sends PATTERN (1) and the second sends GRAMMAR (0).
     */
    public static final int PRACTICE_FLAG_PATTERN = 1;
    public static final int PRACTICE_FLAG_GRAMMAR = 0;
    public static final int PRACTICE_FLAG_MARK  = 2;

    /**
     * Bundle key for m_level; onCreate() and onSaveInstanceState() must use the same key for the
     * level to be restored.
     */
    private static final String PRACTICE_STATE_LEVEL = "prictice_state_level";
    private int                 m_level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent; if the bundle exists but lacks the key,
        // m_level stays at its field default of 0. Without saved state, a missing "level" extra
        // falls back to 1.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PRACTICE_STATE_LEVEL))
                m_level = savedInstanceState.getInt(PRACTICE_STATE_LEVEL, 1);
        } else {
            m_level = getIntent().getIntExtra("level", 1);
        }
        setContentView(R.layout.practice);
        TextView app_title_view = (TextView) findViewById(R.id.app_title_view);
        app_title_view.setText(getNoKeyText(R.string.practice_title));
        final Button btnExit = (Button) findViewById(R.id.exit_button);
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The pattern, grammar and mark views map to keys 1, 2 and 3 in onKeyDown().
        View button = findViewById(R.id.practice_pattern);
        button.setOnClickListener(mPractice1Listener);
        button = findViewById(R.id.practice_grammar);
        button.setOnClickListener(mPractice2Listener);
        button = findViewById(R.id.practice_mark);
        button.setOnClickListener(mPractice3Listener);
    }

    private View.OnClickListener mPractice1Listener = new View.OnClickListener() {
        public void onClick(View v) {
            toList(m_level, PRACTICE_FLAG_PATTERN);
        }
    };

    private View.OnClickListener mPractice2Listener = new View.OnClickListener() {
        public void onClick(View v) {
            toList(m_level, PRACTICE_FLAG_GRAMMAR);
        }
    };
    private View.OnClickListener mPractice3Listener = new View.OnClickListener() {
        public void onClick(View v) {
            toList(m_level, PRACTICE_FLAG_MARK);
        }
    };

    /**
     * This activity is not finished, so returning from the list comes back here with m_level
     * unchanged.
     */
    private void toList(int level, int flags) {
        Intent intent = new Intent();
        intent.setClass(this, PracticeListActivity.class);
        intent.putExtra("flag", flags);
        intent.putExtra("level", level);
        startActivity(intent);
    }

    /**
     * Listed keys always return true; anything else is passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean used = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_1:
            toList(m_level, PRACTICE_FLAG_PATTERN);
            break;
        case KeyEvent.KEYCODE_2:
            toList(m_level, PRACTICE_FLAG_GRAMMAR);
            break;
        case KeyEvent.KEYCODE_3:
            toList(m_level, PRACTICE_FLAG_MARK);
            break;
        default:
            used = super.onKeyDown(keyCode, event);
            break;
        }
        return used;
    }

    /**
     * Keeps m_level across recreation, and onCreate() reads it back in preference to the intent
     * extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRACTICE_STATE_LEVEL, m_level);
        super.onSaveInstanceState(outState);
    }
}
