/*
 * Counts down with pause and resume, driven by a Handler that keeps posting messages to itself.
 * start records an end time on the elapsedRealtime clock and posts the first message. Each message
 * recomputes the time left, calls onTick at most once per interval, and reschedules until it calls
 * onFinish. pause only sets a flag, so the next message sees it and posts nothing further; resume
 * restarts from the last computed time left. onTick and onFinish run while holding the timer's
 * lock.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer 
{
	private long m_nMillisInFuture;
	private long m_nCountdownInterval;
	private long m_nMillisLeft;
	private long m_nStopTimeInFuture;
	private boolean m_bPaused = false;

	private static final int MSG = 1;

    public CountDownTimer() {}
    
    /**
     * Only removes queued messages and leaves m_bPaused and m_nMillisLeft as they are, so a later
     * resume restarts from the last computed time left.
     */
    public final void cancel() 
	{
        m_handler.removeMessages(MSG);
    }
    
    public final synchronized void start(long millisInFuture, long countDownInterval) 
    {
    	m_nMillisInFuture = millisInFuture;
    	m_nMillisLeft = millisInFuture;
		m_nCountdownInterval = countDownInterval;
		
        if (m_nMillisInFuture <= 0) 
		{
            onFinish();
        } 
		else
		{
            m_nStopTimeInFuture = SystemClock.elapsedRealtime() + m_nMillisInFuture;
            // A message still queued from before ends its chain here, so only one chain ticks.
            m_handler.removeMessages(MSG);
            m_handler.sendMessage(m_handler.obtainMessage(MSG));
        }
    }

    public synchronized boolean isPaused() 
	{
		return m_bPaused;
    }

    public final synchronized void pause() 
	{
    	m_bPaused = true;
    }

    public final synchronized void resume() 
	{
    	m_bPaused = false;
    	// The time left dates from the last handled message; for example, if a tick saw 5000 ms
    	// left and pause came 600 ms later, resume still restarts with 5000.
    	this.start(m_nMillisLeft, m_nCountdownInterval);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer, so
     * construction needs a thread that has a Looper.
     */
    private Handler m_handler = new Handler() 
	{
        
        @Override
        public void handleMessage(Message msg) 
		{
            synchronized (CountDownTimer.this) 
			{
				if(!m_bPaused)
				{
					m_nMillisLeft = m_nStopTimeInFuture - SystemClock.elapsedRealtime();

					if (m_nMillisLeft <= 0) 
					{
						onFinish();
					} 
					else if (m_nMillisLeft < m_nCountdownInterval) 
					{
						// no tick, just delay until done
						sendMessageDelayed(obtainMessage(MSG), m_nMillisLeft);
					} 
					else 
					{
						long lastTickStart = SystemClock.elapsedRealtime();
						onTick(m_nMillisLeft);

						// take into account user's onTick taking time to execute
						long delay = lastTickStart + m_nCountdownInterval - SystemClock.elapsedRealtime();

						// special case: user's onTick took more than interval to
						// complete, skip to next interval
						while (delay < 0) delay += m_nCountdownInterval;

						// The while loop above rolls a negative delay forward by whole intervals;
						// for example, with a 1000 ms interval and an onTick that took 2300 ms,
						// -1300 becomes -300 and then 700.
						sendMessageDelayed(obtainMessage(MSG), delay);
					}
				}
            }
        }
    };
}
