/*
 * Draws per-item values as bars or a polyline, with a scrolling window of at most twenty items and
 * a dashed crosshair on a focused item. setUserData scales the values to pixel heights, places the
 * window on the last items and focuses its first one. move_left and move_right, also reached by
 * the D-pad keys, shift the focus and slide the window at its edges. Each change records the whole
 * chart into a Picture through makePicture and drawChart, and onDraw only replays that recording.
 * setCallBack must run before setUserData or any move, because these enable or disable the two
 * buttons.
 */
package com.evmelin.dreye.el.makesentence.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evmelin.dreye.el.makesentence.R;

public class ChartView2 extends View {

	public static final int CHART_TYPE_BAR = 1;
	public static final int CHART_TYPE_LINE = 2;
	/**
	 * Plot area in view pixels. drawChart moves the origin to its bottom-left corner, so heights
	 * above the axis are negative y values.
	 */
	Rect m_drawRect = new Rect(80, 50, 650, 270);//left, top, right, bottom;	
	/**
	 * Tick position 0 is the origin and holds the "0" label; positions 1 to 20 hold the visible
	 * items, which caps the window at 20 items.
	 */
	private int m_XScaleCount = 21;
	/**
	 * Flat x,y pairs for each tick, filled once by setXScalePos.
	 */
	private float[] m_XScalePointPos = new float[m_XScaleCount * 2];
	private int m_YScaleCount = 6;
	private float[] m_YScalePointPos = new float[m_YScaleCount * 2];
	/**
	 * Defaults only; setUserData rewrites these from its scale argument.
	 */
	private String [] m_YScaleLabels = {"0", "2", "4", "6", "8", "10"};

	private float[] m_userData = null;
	private float[] m_userBarData = null;
	
	/**
	 * Absolute index into m_userData, kept between the window start and end by the move methods.
	 */
	private int m_focus = 0;
	private int m_viewport_userdata_start = 0;
	private int m_viewport_userdata_end = 0;
	
	private int m_userdata_count = 0;
	private int m_userdataColor;
	int m_barColor;
	private int m_lineColor;
	
	
	private int m_chartType = CHART_TYPE_LINE;
	
	private Path m_path;
	


	//picture
	private Picture m_picture;
	
	//chart title
	private String m_chart_right_title;
	private String m_chart_score_title;
	private String m_chart_count_title;
	private String m_chart_Y_title;

	Button m_left_button;
	Button m_right_button;

	public ChartView2(Context context) {
		super(context);
		initChartView(context);
	}

	public ChartView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		initChartView(context);
	}

	private final void initChartView(Context context) {

		m_picture = new Picture();
		Resources resources = context.getResources();
		
		m_barColor = resources.getColor(R.color.chart_bar);
		m_userdataColor = resources.getColor(R.color.chart_userdata_text);
		m_lineColor = resources.getColor(R.color.chart_line);
		setFocusable(true);
		setFocusableInTouchMode(true);

		m_chart_right_title = context.getText(R.string.statistics_chart_right_tilte).toString();
		m_chart_score_title = context.getText(R.string.statistics_chart_score_tilte).toString();
		m_chart_count_title = context.getText(R.string.statistics_chart_count_tilte).toString();		
		m_chart_Y_title = m_chart_right_title;
		
		setXScalePos();
		setYScalePos();
	}
	@Override protected void onDraw(Canvas canvas) {
		// Only replays the last recording, so nothing new appears until makePicture has run.
		canvas.drawPicture(m_picture);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_LEFT: {
			move_left();
			break;
		}
		
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			move_right();
			break;
		}

		default:
			consume = super.onKeyDown(keyCode, event);
			break;
		}

		return consume;
	}

	public void setCallBack( Button left_button, Button right_button  )
	{
		m_left_button = left_button;
		m_right_button = right_button;
	}

	public void makePicture()
	{
		// Each call discards the previous recording and redraws the whole chart.
		Canvas canvas = m_picture.beginRecording(200, 100);
		drawChart(canvas);
		m_picture.endRecording();
	}
	public void move_left() 
	{
		// Inside the window only the focus moves. At the window's left edge with earlier items
		// left, the window slides back one item together with the focus.
		if ( m_focus > m_viewport_userdata_start )
		{
			m_focus--;
			
			if( m_chartType == CHART_TYPE_LINE)
			{
				// The path is rebuilt because each point's x position depends on the window start.
				m_path = makeFollowPath();
			}
			
			makePicture();
			invalidate();
		}
		else if ( m_viewport_userdata_start > 0 )
		{
			m_viewport_userdata_end--;
			m_viewport_userdata_start--;
			m_focus--;
			if( m_chartType == CHART_TYPE_LINE)
			{
				m_path = makeFollowPath();
			}
			makePicture();
			invalidate();
		}
		
		// Button states are refreshed on every call, even when nothing moved.
		m_left_button.setEnabled( checkMoveDirection(0));
		m_right_button.setEnabled( checkMoveDirection(1));
	}


	public void move_right() 
	{
		// Mirror of move_left: the focus moves inside the window, or the window slides forward
		// when the focus is at its right edge and later items remain.
		if ( m_focus < m_viewport_userdata_end )
		{
			m_focus++;

			if( m_chartType == CHART_TYPE_LINE)
			{
				m_path = makeFollowPath();
			}
			makePicture();
			invalidate();
			
		}
		else if ( m_viewport_userdata_end < m_userdata_count - 1 )
		{
			m_focus++;
			m_viewport_userdata_start++;
			m_viewport_userdata_end++;
			
			if( m_chartType == CHART_TYPE_LINE)
			{
				m_path = makeFollowPath();
			}
			makePicture();
			invalidate();
		}
		m_left_button.setEnabled( checkMoveDirection(0));
		m_right_button.setEnabled( checkMoveDirection(1));
	}

	
	/**
	 * direction 0 is left and 1 is right. It returns false only when the focus is on the first (or
	 * last) item of all the data; any other direction value returns true.
	 */
	public boolean checkMoveDirection(int direction )
	{
		if ( direction == 0 )
		{
			if ( (m_viewport_userdata_start == 0) && ( m_viewport_userdata_start == m_focus ))
			{
				return false;
			}
		}
		else if ( direction == 1 )
		{
			if ( (m_viewport_userdata_end == m_userdata_count -1) && (m_viewport_userdata_end == m_focus ))
			{
				return false;
			}
		}
		return true;
	}
	

	public void drawChart(Canvas canvas) {

		// The origin moves to the plot's bottom-left corner, so every later drawing call uses
		// chart coordinates.
		canvas.translate(m_drawRect.left, m_drawRect.bottom);
		
		invalidate();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		// Both axes run 10 px past the plot area.
		canvas.drawLine(0, 0, m_drawRect.width()+10, 0, paint);
		canvas.drawLine(0, 0, 0, -(m_drawRect.height()+10), paint);
		
		//scale_line
		drawXScaleLine(canvas, paint);
		drawYScaleLine(canvas, paint);
		

		// Data is drawn after the axes and before the crosshair, so the crosshair stays on top.
		if ( m_chartType == CHART_TYPE_LINE )
		{
			drawLineChart(canvas, paint);
		}
		else if ( m_chartType == CHART_TYPE_BAR )
		{
			drawBarChart(canvas, paint);
		}

		drawCrossCur(canvas, paint);
		
	}
	
	public void setUserData( float[] userData, int mScale, boolean isRatio )
	{
		if ( isRatio )
		{
			m_chart_Y_title = m_chart_right_title;
		}
		else 
		{
			m_chart_Y_title = m_chart_score_title;
		}

		// Integer division: mScale 10 gives a step of 2 and labels 0, 2, 4, 6, 8, 10, while mScale
		// 7 gives a step of 1 and labels 0 to 5.
		int distance = mScale/(m_YScaleCount - 1);
		for( int idx = 0; idx < m_YScaleCount; idx++)
		{
			m_YScaleLabels[idx] = String.format("%d", ( distance * idx));
		}
		
		// Titles and labels change even for empty data, but the previous data and recording are
		// kept.
		if ( userData == null || userData.length == 0 )
		{
			return;
		}
		
        m_userData = userData;
        m_userdata_count = m_userData.length;
        m_userBarData = new float[m_userdata_count];
        
        //for all bar data does the Y pos 
        for( int idx = 0; idx < m_userdata_count; idx++)
        {
        	// Pixel height is value times plot height over mScale. With a 220 px plot, a value of
        	// 5 at mScale 10 gives a height of 110.
        	m_userBarData[idx] = (m_userData[idx])*(m_drawRect.height())/mScale;
        }
         
        m_viewport_userdata_end= m_userdata_count -1;
        // With 30 items the window runs from 10 to 29, which is 20 items; with 8 items it runs
        // from 0 to 7.
        m_viewport_userdata_start = m_userdata_count > (m_XScaleCount -1 )? m_userdata_count - m_XScaleCount + 1 : 0;
        m_focus = m_viewport_userdata_start;
        
        if ( m_chartType == CHART_TYPE_LINE)
        {
			m_path = makeFollowPath();
		}
        
        makePicture();
		m_left_button.setEnabled( checkMoveDirection(0));
		m_right_button.setEnabled( checkMoveDirection(1));
	}
	
	public void setChartType( int chartType )
	{
		// Only stores the type; the path and picture change at the next setUserData or move.
		m_chartType = chartType;
	}
	
	
	private void setXScalePos()
	{
		// 570 px over 21 ticks gives about 27.14 px per tick, all on the x axis at y 0.
		float scalePerX = (float)(m_drawRect.width())/m_XScaleCount;
		float[] scaleLinePos = m_XScalePointPos;
		float posX = 0;
		int idx = 0;
		for (int pos = 0; pos < m_XScaleCount; pos++ )
		{	
			posX = pos*scalePerX;
			scaleLinePos[idx++] = posX;
			scaleLinePos[idx++] = 0;
		}
	}
	
	
	private void drawXScaleLine(Canvas canvas, Paint paint)
	{
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText( String.valueOf(0), m_XScalePointPos[0], 15, paint);

		
		for( int idx = m_viewport_userdata_start; idx <= m_viewport_userdata_end; idx++)
		{
			// The item at index idx sits at tick idx minus start plus 1, and its label is 1-based.
			canvas.drawText( String.valueOf(idx + 1), m_XScalePointPos[(idx - m_viewport_userdata_start + 1)*2], 15, paint);
		}

		// Axis title placed 30 px past the right end of the plot.
		canvas.drawText(m_chart_count_title, m_drawRect.width() + 30, 4, paint);
		
		paint.setStrokeWidth(4);
		canvas.drawPoints(m_XScalePointPos, paint);
	}
	
	
	private void setYScalePos()
	{
		// 220 px over 5 gaps gives 44 px per tick, so y runs 0, -44 and on to -220.
		float scalePerY = (float)(m_drawRect.height())/(m_YScaleCount-1);
		float[] scaleLinePos = m_YScalePointPos;
		float posY = 0;
		int idx = 0;
		for (int pos = 0; pos < m_YScaleCount; pos++ )
		{	
			posY = pos*scalePerY;
			scaleLinePos[idx++] = 0;
			scaleLinePos[idx++] = -posY;
		}
	}
	
	
	private void drawYScaleLine(Canvas canvas, Paint paint)
	{
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.RIGHT);


		for( int idx = 0; idx < m_YScaleCount; idx++)
		{
			// The labels are right-aligned just left of the axis, with the baseline 6 px below
			// each tick.
			canvas.drawText(m_YScaleLabels[idx], -2, m_YScalePointPos[(idx*2)+1]+6, paint);
		}

		canvas.drawText(m_chart_Y_title, 0, -(m_drawRect.height()+20), paint);

		
		paint.setStrokeWidth(4);
		canvas.drawPoints(m_YScalePointPos, paint);
	}
	
	
	private void drawBarChart(Canvas canvas, Paint paint)
	{
		
		if ( m_userBarData == null )
		{
			return;
		}
		
		paint.setColor(m_barColor);

		for( int idx = m_viewport_userdata_start; idx <= m_viewport_userdata_end; idx++ )
		{
			
			// A 4 px wide bar centred on the item's tick, running from the axis up to its scaled
			// height.
			canvas.drawRect(m_XScalePointPos[(idx - m_viewport_userdata_start + 1)*2] - 2,
							-m_userBarData[idx],
							m_XScalePointPos[(idx - m_viewport_userdata_start + 1)*2] + 2,
							0,
							paint);
		}

	}
	
	
	private void drawLineChart(Canvas canvas, Paint paint)
	{
		if ( m_userBarData == null )
		{
			return;
		}
		
		paint.setColor(m_lineColor);
		
		paint.setStrokeWidth(2);
		paint.setPathEffect(null);

		canvas.drawPath(m_path, paint);
		
		drawPoint(canvas, paint);
		
	}
	
	
	/**
	 * Joins the scaled points of the visible window from left to right. Without data it returns an
	 * empty path.
	 */
	private Path makeFollowPath()
	{
		Path path = new Path();
		
		if ( m_userBarData == null )
		{
			return path;
		}
	
		for( int idx = m_viewport_userdata_start; idx <= m_viewport_userdata_end; idx++ )
		{
			if ( idx == m_viewport_userdata_start )
			{
				path.moveTo(m_XScalePointPos[(idx - m_viewport_userdata_start + 1)*2], -m_userBarData[idx]);
			}
			else
			{
				path.lineTo(m_XScalePointPos[(idx - m_viewport_userdata_start + 1)*2], -m_userBarData[idx]);
			}
			
		}

		return path;
	}
	
	
	private void drawPoint(Canvas canvas, Paint paint)
	{
		if ( m_userBarData == null )
		{
			return;
		}
		
		paint.setColor(Color.RED);
		paint.setStrokeWidth(6);

		for( int idx = m_viewport_userdata_start; idx <= m_viewport_userdata_end; idx++ )
		{
			canvas.drawPoint(m_XScalePointPos[(idx - m_viewport_userdata_start + 1)*2], -m_userBarData[idx], paint);
		}
		
	}
	
	
	private void drawCrossCur( Canvas canvas, Paint paint)
	{
		if ( m_userBarData == null )
		{
			return;
		}
		
		paint.setColor(Color.RED);
		paint.setStrokeWidth(1);
		paint.setPathEffect(makeDash(0));

		// The crosshair uses the focused item's tick inside the window and its scaled height,
		// spanning the whole plot in both directions.
		float x = m_XScalePointPos[(m_focus - m_viewport_userdata_start + 1)*2];
		float y = -m_userBarData[m_focus];
		canvas.drawLine(x, 0, x, -m_drawRect.height(), paint);
		canvas.drawLine(0, y, m_drawRect.width(), y, paint);
			
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setStrokeWidth(1);
		paint.setColor(m_userdataColor);
		paint.setTextSize(16);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		
		// The value is cut to an integer and right-aligned so that it ends at the focus line, at
		// the point's height.
		canvas.drawText(String.format("%d", (int)m_userData[m_focus]), m_XScalePointPos[(m_focus - m_viewport_userdata_start + 1)*2], y, paint);
		
	}
	
	

	private static final PathEffect makeDash(float phase) {
		// Dash pattern of 2 px drawn and 2 px gap.
		return new DashPathEffect(new float[] { 2, 2, 2, 2 }, phase);
	}

	
}
