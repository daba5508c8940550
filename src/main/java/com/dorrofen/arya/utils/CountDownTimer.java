package com.dorrofen.arya.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Count-down timer with the same shape as android.os.CountDownTimer: onTick(long) at every
 * interval, the first one right when start() is called, then onFinish() once the total time is
 * up. Callbacks run on the main thread.
 * <p>
 * Unlike the platform timer on old releases, cancel() also works from inside onTick/onFinish, and
 * start() on a running timer restarts it instead of adding a second tick chain. The same instance
 * can be started again after cancel() or after it has finished.
 */
public abstract class CountDownTimer {

    /**
     * This is the only message type, so removeMessages(MSG) drops the whole pending tick chain.
     */
    private static final int MSG = 1;

    /**
     * Total time from start() to onFinish(), in ms.
     */
    private final long mMillisInFuture;

    /**
     * Interval between onTick calls, in ms.
     */
    private final long mCountdownInterval;

    /**
     * The deadline is on the elapsedRealtime clock, so changes to the wall clock do not move it.
     * It is set again on every start().
     */
    private long mStopTimeInFuture;

    /**
     * handleMessage checks this under the lock, so a message that is already being handled when
     * cancel() runs does nothing.
     */
    private boolean mCancelled = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Stops the count-down. No onTick or onFinish follows until start() is called again.
     */
    public synchronized final void cancel() {
        mCancelled = true;
        // Removing pending messages alone would not stop a tick that is already running. The flag
        // covers that case.
        mHandler.removeMessages(MSG);
    }

    /**
     * Starts (or restarts) the count-down from the full time.
     */
    public synchronized final CountDownTimer start() {
        mCancelled = false;
        // This drops any pending tick before the new chain starts, so a restart never leaves two
        // chains running.
        mHandler.removeMessages(MSG);
        // A total of zero or less finishes at once on the caller's thread, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick goes through the handler, so it runs later on the main thread, not inside
        // start().
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * Called at every interval.
     *
     * @param millisUntilFinished time left until onFinish, in ms
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Called once when the time is up.
     */
    public abstract void onFinish();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // This takes the same lock as start() and cancel(), which keeps them from interleaving
            // with a tick. onTick and onFinish run while it is held.
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                // Nothing is posted after onFinish, so the chain ends here.
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // onTick may have cancelled the timer.
                    if (mCancelled) {
                        return;
                    }
                    // The time onTick took is taken off the next delay.
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // Example: with 900 ms left and a 1000 ms interval, the next message comes
                    // after about 900 ms, finds no time left and finishes.
                    if (millisLeft < mCountdownInterval) {
                        // Less than one interval left: wait for the end only.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = mCountdownInterval - lastTickDuration;
                        // A tick that took longer than the interval skips to the next one.
                        while (delay < 0) {
                            delay += mCountdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
