/*
 * Places children left to right and wraps to a new row when the next child plus the right padding
 * would pass the width. Children are separated by m_nHorizontalSpace, and rows by m_nVerticalSpace
 * plus the tallest child seen so far. onMeasure measures each child without limits and, for
 * wrap_content height, repeats the row walk to find the height; onLayout walks again against the
 * real width and places the children. Both walks must match, or the measured height will not fit
 * the placed rows, and both skip GONE children.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup
{
	protected int m_nHorizontalSpace = 0;
	protected int m_nVerticalSpace = 20; 
	
    public FlowLayout(Context context) 
	{  
        super(context);  
    }  
  
    public FlowLayout(Context context, AttributeSet attrs) 
	{  
        super(context, attrs);  
    }  
  
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) 
	{  
        super(context, attrs, defStyle);  
    }  
  
	public int getHorizontalSpace()
	{
		return m_nHorizontalSpace;
	}

	public void setHorizontalSpace(int horizontalSpace)
	{
		m_nHorizontalSpace = horizontalSpace;
	}

	public int getVerticalSpace()
	{
		return m_nVerticalSpace;
	}

	public void setVerticalSpace(int verticalSpace)
	{
		m_nVerticalSpace = verticalSpace;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int nCount = getChildCount();
		for(int i = 0; i < nCount; i++)
		{
			View view = getChildAt(i);
			// Children are measured UNSPECIFIED, so each reports its natural size, and none is
			// narrowed to fit this layout's width.
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		
        if (this.getLayoutParams().height == LayoutParams.WRAP_CONTENT)
        {
        	int nChildLeft = this.getPaddingLeft();
        	int nChildTop = this.getPaddingTop();
        	int nChildMaxHeight = 0;
        	int nChildCount = this.getChildCount();
        	for (int i = 0; i < nChildCount; i++)
        	{
        		View ch = this.getChildAt(i);
        		if(ch.getVisibility() != View.GONE)
        		{
            		// Example: with 10 px padding on each side, a width of 300, a current left
            		// edge of 200 and a 100 px child, 100 + 200 + 10 = 310 > 300, so the child
            		// wraps.
            		if(ch.getMeasuredWidth() + nChildLeft + this.getPaddingRight() > widthSpecSize)
            		{
            			nChildLeft = this.getPaddingLeft();
            			nChildTop += nChildMaxHeight;
            			nChildTop += m_nVerticalSpace;
            		}
            		nChildLeft += ch.getMeasuredWidth() + m_nHorizontalSpace;
            		if(nChildMaxHeight < ch.getMeasuredHeight())
        				nChildMaxHeight = ch.getMeasuredHeight();
        		}
	        }
        	int nMinHeight = this.getSuggestedMinimumHeight();
        	// The height is the last row's top plus the tallest child plus the bottom padding,
        	// unless the suggested minimum is larger; with no children only the minimum is used.
        	// Two rows of 40 px children with no padding give 40 + 20 + 40 = 100.
        	if(nChildCount > 0 && nMinHeight < nChildTop + nChildMaxHeight + this.getPaddingBottom())
        		setMeasuredDimension(widthSpecSize, nChildTop + nChildMaxHeight + this.getPaddingBottom());
        	else
        		setMeasuredDimension(widthSpecSize, nMinHeight);
        } 
        else if (this.getLayoutParams().height == LayoutParams.MATCH_PARENT)
        {
            // MATCH_PARENT and fixed heights both take the spec height, and the width always takes
            // the spec width whatever its mode.
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
        else
        {
            // fixed height: the measured dimension must still be set
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
	}
	
	@Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{  
		int nChildLeft = this.getPaddingLeft();
    	int nChildTop = this.getPaddingTop();
    	int nChildMaxHeight = 0;
    	int nChildCount = this.getChildCount();
    	for (int i = 0; i < nChildCount; i++)
    	{
    		View ch = this.getChildAt(i);
    		if(ch.getVisibility() != View.GONE)
    		{
        		// Wraps against getWidth(), the assigned width, while onMeasure used the spec
        		// width.
        		if(ch.getMeasuredWidth() + nChildLeft + this.getPaddingRight() > this.getWidth())
        		{
        			nChildLeft = this.getPaddingLeft();
        			nChildTop += nChildMaxHeight;
        			nChildTop += m_nVerticalSpace;
        		}
        		ch.layout(nChildLeft, nChildTop, nChildLeft + ch.getMeasuredWidth(), nChildTop + ch.getMeasuredHeight());
        		nChildLeft += ch.getMeasuredWidth() + m_nHorizontalSpace; 
        		if(nChildMaxHeight < ch.getMeasuredHeight())
    				nChildMaxHeight = ch.getMeasuredHeight();
    		}
        }
    }  	
	
}
