/*
 * Puts an image view and a text view inside a linear layout, fills them from the IconButton XML
 * attributes, and swaps the image's background between two drawables as focus changes. The
 * attribute constructor has to run init first, because it writes into the views that init
 * inflates.
 */
package com.evmelin.dreye.el.makesentence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.R;

public class IconButton extends LinearLayout {
	private int m_icon;
	/**
	 * This stays 0 when no focused icon is given, so gaining focus then removes the image
	 * background.
	 */
	private int m_focused_icon;
	private ImageView m_imageview;
	private TextView m_textview;
	
	public IconButton(Context context) {
		super(context);
		init(context);
	}

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
		// Attribute indices: 0 = text, 1 = icon, 2 = focused icon
		CharSequence s = a.getString(0);
        if (s != null) {
        	m_textview.setText(s.toString());
        }

        m_icon = a.getResourceId(1, 0);
        m_focused_icon = a.getResourceId(2, 0);
        // A missing icon attribute gives 0, which leaves the image without a background until
        // focus changes.
        if (m_icon > 0) {
        	m_imageview.setBackgroundResource(m_icon);
        }
        a.recycle();
	}
	
	private void init(Context context) {
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		// Inflating with attachToRoot set to false applies this layout's parameters to the child
		// without attaching it, so addView adds it exactly once, image before text.
		m_imageview = (ImageView)layoutinflater.inflate(R.layout.icon_image,this,false);
		addView(m_imageview);
        m_textview = (TextView)layoutinflater.inflate(R.layout.icon_text,this,false);
		addView(m_textview);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// This runs before the superclass call, so the new drawable is already in place when focus
		// listeners are notified.
		m_imageview.setBackgroundResource(gainFocus ? m_focused_icon:m_icon);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        
	}
}
