/*
 * Builds a dialog with a custom layout showing an icon, title, message and up to three buttons.
 * The setters only store values, and onCreate copies them into the views, so they must be called
 * before the dialog is first shown. Each button has a ButtonInfo holding its view, label and a
 * prepared Message. A click posts that button's message and then a dismiss message to one
 * ButtonHandler, which runs the listener first and then closes the dialog.
 */
package com.evmelin.dreye.el.makesentence;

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

/**
 * 此类为单独设计的，形式上与AlertDialog相同，完全自定义实现按键名称
 * 
 */
public class MyAboutDialog extends Dialog {
	
	private ImageView m_icon_view;
	private TextView m_title_view;
	private TextView m_message_view;
	
	private int m_icon;
	private CharSequence m_title;
	private CharSequence m_message;

	private ButtonInfo m_buttoninfo1;
	private ButtonInfo m_buttoninfo2;
	private ButtonInfo m_buttoninfo3;

	private ButtonHandler m_handler;
	
	/**
	 * Checks the three buttons in turn and stops at the first one that matches the clicked view
	 * and has a listener. The dismiss is posted even when no listener matched, so every visible
	 * button closes the dialog.
	 */
	View.OnClickListener m_button_listener = new View.OnClickListener() {
		public void onClick(View view) {
			boolean result = m_buttoninfo1.sendMessage(view);
			if (!result) {
				result = m_buttoninfo2.sendMessage(view);
			}
			if (!result) {
				result = m_buttoninfo3.sendMessage(view);
			}
			// The handler's queue is first in, first out, so the listener's message posted above
			// is handled before this dismiss.
			m_handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG).sendToTarget();
		}
	};
	
	public MyAboutDialog(Context context) {
		this(context, R.style.alert_dialog);
	}
	
	public MyAboutDialog(Context context, int theme) {
		super(context, theme);
		// The back key does not close the dialog, so only the buttons can.
		setCancelable(false);
		m_handler = new ButtonHandler();
		m_buttoninfo1 = new ButtonInfo();
		m_buttoninfo2 = new ButtonInfo();
		m_buttoninfo3 = new ButtonInfo();
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about_dialog);
		
		m_icon_view = (ImageView) findViewById(R.id.icon);
		m_title_view = (TextView) findViewById(R.id.alert_title);
		m_message_view = (TextView) findViewById(R.id.message);
		
		m_icon_view.setImageResource(m_icon);
		m_title_view.setText(m_title);
		m_message_view.setText(m_message);
		m_buttoninfo1.setButton(R.id.button1);
		m_buttoninfo2.setButton(R.id.button2);	
		m_buttoninfo3.setButton(R.id.button3);	
	}
	
	/**
	 * Set a listener button 
	 */
	public void setButton(int textId, OnClickListener listener) {
		m_buttoninfo1.setButton(DialogInterface.BUTTON_POSITIVE, textId, listener);
	}
	
	
	/**
	 * Set a listener button 
	 */
	public void setButton2(int textId, OnClickListener listener) {
		m_buttoninfo2.setButton(DialogInterface.BUTTON_NEGATIVE, textId, listener);
	}
	
	
	/**
	 * Set a listener button 
	 */
	public void setButton3(int textId, OnClickListener listener) {
		m_buttoninfo3.setButton(DialogInterface.BUTTON_NEUTRAL, textId, listener);
	}
	
	/**
	 * Set the resource id of the drawable to be used in the title. 
	 */
	public void setIcon(int resId) {
		this.m_icon = resId;
	}
	
	/**
	 * Set the message to display.
	 */
	public void setMessage(int resId) {
		setMessage(getContext().getText(resId));
	}
	
	/**
	 * Set the message to display.
	 */
	public void setMessage(CharSequence message) {
		this.m_message = message;
	}
	
	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getText(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// The value is also kept in the field because the window title is hidden and the layout's
		// own title view shows the text.
		super.setTitle(title);
		this.m_title = title;
	}
	
	private final class ButtonInfo {
		private Button button;
		private int text = 0;
		private Message message;
		
		public boolean sendMessage(View view) {
			if (view == button && message != null) {
				// Sends a copy so the stored message stays unsent and can be used again on the
				// next click.
				Message.obtain(message).sendToTarget();
				return true;
			}
			return false;
		}
		
		public void setButton(int id) {
			button = (Button) findViewById(id);
			// A label id of 0 means the button was never configured, so it is hidden.
			if (text != 0) 
				button.setText(text);
			else
				button.setVisibility(View.GONE);
			button.setOnClickListener(m_button_listener);
		}

		public void setButton(int which, int textId, OnClickListener listener) {
			text = textId;
			// With a null listener no message is stored, and a click only dismisses.
			if (listener != null) {
				message = m_handler.obtainMessage(which, listener);
			}
		}
	}
	
	private final class ButtonHandler extends Handler {
		
		/**
		 * The value 0 differs from the BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL
		 * constants, which are negative, so it falls to the default branch.
		 */
		private static final int MSG_DISMISS_DIALOG = 0;

		public ButtonHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((OnClickListener) msg.obj).onClick(MyAboutDialog.this, msg.what);
				break;

			default:
				MyAboutDialog.this.dismiss();
			}
		}
	}
	
}
