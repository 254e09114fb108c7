/*
 * Plays an animated image resource in a loop inside a view. setShowResource decodes the chosen raw
 * resource into a Movie. onDraw then picks the frame from the time since the first draw and
 * requests another draw at once, so playback never stops. The constructors store the context and
 * load the first resource before any drawing.
 */
package com.evmelin.dreye.el.makesentence.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evmelin.dreye.el.makesentence.R;

import java.io.IOException;
import java.io.InputStream;

public class AnimationView extends View {
	private Movie mMovie;
    private long mMovieStart;
    Context  m_context ;

    public AnimationView(Context context) {
    	super(context);

    	initAnimationView(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initAnimationView(context);
    }

    @Override protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);

    	long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {   // first time
            mMovieStart = now;
        }
        // Elapsed time wraps at the movie's duration, so with a 1000 ms movie, 2350 ms after the
        // start shows frame time 350.
        int relTime = (int)((now - mMovieStart) % mMovie.duration());
        mMovie.setTime(relTime);
        // Centred horizontally with the top edge at y 0: a 300-pixel view and a 100-pixel movie
        // give x = 100.
        mMovie.draw(canvas, (this.getWidth() - mMovie.width())/2.0f , 0);
        // Invalidating inside onDraw schedules the next frame, which keeps the animation running.
        this.invalidate();
    }

    
    /**
     * true selects R.drawable.right and false selects R.drawable.check_ng; the new Movie replaces
     * the current one at the next draw.
     */
    public void setShowResource(boolean showPassImage){
    	int resId ;
    	if ( showPassImage)
    	{
    		resId = R.drawable.right;
    	}
    	else
    	{
    		resId = R.drawable.check_ng;
    	}
        InputStream is = m_context.getResources().openRawResource(resId);
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private final void initAnimationView(Context context)
    {
    	setFocusable(true);
    	
    	m_context = context;
    	
    	setShowResource(true);
       
    }



}
