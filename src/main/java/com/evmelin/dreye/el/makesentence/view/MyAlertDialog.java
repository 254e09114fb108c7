/*
 * Builds a dialog that cannot be cancelled, using a custom layout with an icon, title, message and
 * up to three buttons. Callers store content and listeners through the setters before the dialog
 * is first shown. onCreate then copies them into the views and hides any button whose setter was
 * never called. A click is matched to its ButtonInfo, which posts a copy of its stored message to
 * ButtonHandler. A dismiss message is posted right after it, so the handler runs the listener
 * before it closes the dialog.
 */
package com.evmelin.dreye.el.makesentence.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.R;

public class MyAlertDialog extends Dialog {
    private int m_icon;
    private CharSequence m_title;
    private CharSequence m_message;
    private ButtonHandler m_handler;
    private ImageView m_icon_view;
    private TextView m_title_view;
    private TextView m_message_view;
    private ButtonInfo m_buttoninfo1;
    private ButtonInfo m_buttoninfo2;
    private ButtonInfo m_buttoninfo3;

    /**
     * All three buttons share this listener. The chain stops at the first ButtonInfo that owns the
     * clicked view, so each click posts at most one listener message.
     */
    View.OnClickListener m_button_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = null;
            boolean sent = m_buttoninfo1.sendMessage(v);
            if (!sent) {
                sent = m_buttoninfo2.sendMessage(v);
            }
            if (!sent) {
                m_buttoninfo3.sendMessage(v);
            }
            /* Now we need to post a message to dismiss the dialog */
            msg = m_handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG);
            msg.sendToTarget();
        }
    };

    public MyAlertDialog(Context context) {
    	this(context, R.style.alert_dialog);
    }
    
    public MyAlertDialog(Context context, int theme) {
    	super(context, theme);
    	// The back key cannot cancel the dialog, so only its buttons close it.
    	setCancelable(false);
    	// The handler binds to the looper of the thread that constructs it, so the dialog must be
    	// built on a thread with a looper, such as the UI thread.
    	m_handler = new ButtonHandler();
    	m_buttoninfo1 = new ButtonInfo();
    	m_buttoninfo2 = new ButtonInfo();
    	m_buttoninfo3 = new ButtonInfo();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        
        m_icon_view = (ImageView)findViewById(R.id.icon);
        m_title_view = (TextView)findViewById(R.id.alertTitle);
        m_message_view = (TextView)findViewById(R.id.message);

        // These read the values stored by the setters, so changes made after the first show do not
        // reach these views.
        m_icon_view.setImageResource(m_icon);
        m_title_view.setText(m_title);
        m_message_view.setText(m_message);
        
        m_buttoninfo1.setButton(R.id.button1);
        m_buttoninfo2.setButton(R.id.button2);
        m_buttoninfo3.setButton(R.id.button3);
	}
	
	public void setIcon(int resId) {
		m_icon = resId;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		m_title = title;
	}
	
	public void setMessage(CharSequence message) {
		m_message = message;
	}
	
	public void setButton(int text, DialogInterface.OnClickListener listener) {
		m_buttoninfo1.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
	}
	
	public void setButton2(int text, DialogInterface.OnClickListener listener) {
		m_buttoninfo2.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
	}
	
	public void setButton3(int text, DialogInterface.OnClickListener listener) {
		m_buttoninfo3.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
	}

	private class ButtonInfo {
        private int text = 0;
        private Button button;
        private Message message;

        public void setButton(int what, int text, DialogInterface.OnClickListener listener) {
            this.text = text;
            // The button kind becomes the message's what and the listener becomes its obj. A null
            // listener still creates a message, so the button stays visible.
            message = m_handler.obtainMessage(what, listener);
        }

        public void setButton(int button_id) {
            button = (Button) findViewById(button_id);
            // A text of 0 keeps the label defined in the layout.
            if (text != 0) {
                button.setText(text);
            }
            // A null message means the matching setter was not called before onCreate.
            if (message == null) {
                button.setVisibility(View.GONE);
            }
            button.setOnClickListener(m_button_listener);
        }

        /* Construct a new Message and set the target to be the button handler. */
        public boolean sendMessage(View v) {
            boolean result = false;
            if ((v == button) && (message != null)) {
                result = true;
                // It sends a copy because the queue consumes a sent message, and the stored
                // template must stay reusable for later clicks.
                Message.obtain(message).sendToTarget();
            }
            return result;
        }
    }

    private class ButtonHandler extends Handler {
        /**
         * Zero does not clash with the DialogInterface button constants, which are negative.
         */
        private static final int MSG_DISMISS_DIALOG = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    // A button set with a null listener only closes the dialog.
                    if (msg.obj != null) {
                        ((DialogInterface.OnClickListener) msg.obj).onClick(MyAlertDialog.this, msg.what);
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    dismiss();
            }
        }
    }

}
