/*
 * Builds a vertical, centered LinearLayout with an ImageView above a TextView, both wrap_content
 * and created in code by initialize from either constructor. Callers fill them through
 * getImageView and getTextView. Only the image view is focusable; the container and the text are
 * not.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextButton extends LinearLayout 
{
	private ImageView m_imageView = null;
	private TextView m_textView = null;
	
	public ImageTextButton(Context context)
	{
		super(context);
		initialize();
	}

	public ImageTextButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	/**
	 * initialize is public, and each call adds another image and text pair and points the fields
	 * at the new pair.
	 */
	public void initialize()
	{
		m_imageView = new ImageView(getContext());
		m_imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_imageView.setFocusable(true);
		
		m_textView = new TextView(getContext());
		m_textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_textView.setFocusable(false);
		
		// These wrap_content params last only while the view is added without params of its own;
		// addView with explicit params replaces them.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.addView(m_imageView);
		this.addView(m_textView);
		
		this.setFocusable(false);
	}
	
	public ImageView getImageView()
	{
		return m_imageView;
	}
	
	public TextView getTextView()
	{
		return m_textView;
	}
}
