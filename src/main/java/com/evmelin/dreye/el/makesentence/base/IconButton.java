/*
 * A LinearLayout that holds an inflated image followed by a text view. Attributes from the
 * IconButton styleable set the text, the normal icon and the focused icon. onFocusChanged swaps
 * the image background between the two icons.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelin.dreye.el.makesentence.R;

public class IconButton extends LinearLayout 
{  
	private ImageView m_imageview;
	private TextView m_textview;
	private int m_icon;
	private int m_focused_icon;
	
    public IconButton(Context context) 
	{  
        super(context);  
        this.init(context);
    }  
  
    public IconButton(Context context, AttributeSet attrs) 
	{
        super(context, attrs);  
        
        this.init(context);
        
		// The cases 0, 1 and 2 are attribute indexes, in the order the attributes are declared in
		// the IconButton styleable, so reordering that declaration changes what each case reads.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton);  
		final int N = typedArray.length();  
		for (int i = 0; i < N; i++) 
		{  
			CharSequence s;
			int m = typedArray.getIndex(i);
			switch (m) 
			{
			case 0:
				s = typedArray.getString(m);
				if(s != null) m_textview.setText(s.toString());
				break;
			case 1:
				m_icon = typedArray.getResourceId(m, 0);
				break;
			case 2:
				m_focused_icon = typedArray.getResourceId(m, 0);
				break;
			default:
				break;
			}
		}
		// The normal icon is applied only when a nonzero resource id was given, and the focused
		// icon appears only on a focus change.
		if(m_icon > 0) m_imageview.setBackgroundResource(m_icon);
		typedArray.recycle();
    }  
  
    private void init(Context context)
    {
        LayoutInflater li = LayoutInflater.from(context);
    	// Inflating with this as parent but not attached lets the XML layout params resolve
    	// against this LinearLayout, and addView then adds the image first and the text second.
    	m_imageview = (ImageView) li.inflate(R.layout.icon_image, this, false);  
        this.addView(m_imageview);  
          
        m_textview = (TextView) li.inflate(R.layout.icon_text, this, false);  
        this.addView(m_textview);
    }
    
    @Override  
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) 
	{  
    	// If no focused icon was set, m_focused_icon is 0, and setBackgroundResource(0) clears the
    	// image background while the button has focus.
    	m_imageview.setBackgroundResource(gainFocus?m_focused_icon:m_icon);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);  
    }
	
}
