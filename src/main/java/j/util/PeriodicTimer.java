package j.util;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer whose callback is posted to the activity's UI thread,
 * either once after a delay or repeatedly with a period.
 */
public class PeriodicTimer {

    public Activity activity;
    public Timer timer;

    public long delayMs;
    public long periodMs;

    public ResultCallback callback;

    public boolean oneShot;
    public boolean running;

    public PeriodicTimer self;

    /**
     * One-shot: the callback runs once after delay milliseconds and the timer then stops itself.
     */
    public static PeriodicTimer start (Activity activity, long delay, ResultCallback callback) {
        PeriodicTimer timer = new PeriodicTimer(activity);
        timer.delayMs = delay;
        timer.oneShot = true;
        timer.callback = callback;
        if (!timer.running)
            timer.startTimer();
        return timer;
    }

    public static void runTask (final PeriodicTimer timer) {
        if (timer.activity != null && timer.callback != null) {
            // TimerTask runs on the Timer's own thread, so the callback is posted to the UI
            // thread.
            timer.activity.runOnUiThread(new CallbackRunnable(timer));
        }

        // Stopping clears running and drops the Timer, so startTimer can schedule again later.
        if (timer.oneShot) {
            timer.stop();
        }
    }

    /**
     * Create a new timer instance for activity
     *
     * @param activity The parent activity
     */
    public PeriodicTimer (Activity activity) {
        this.activity = activity;
        delayMs = 0;
        periodMs = 1000;

        callback = null;
        oneShot = false;

        self = this;
    }

    /**
     * Stops and releases the timer
     */
    public final void stop () {
        if (!running)
            return;
        running = false;

        if (timer == null)
            return;

        timer.cancel();
        timer.purge();
        timer = null;
    }

    /**
     * Sets the period used the next time the timer is started
     *
     * @param period - time period in milliseconds
     */
    public void setPeriod (long period) {
        // Takes effect only at the next startTimer; a running schedule keeps its old period.
        if (periodMs == period)
            return;
        periodMs = period;
    }

    /**
     * Start or stop the timer.
     */
    public void setRunning (boolean start) {
        if (running == start)
            return;

        // Stop first, so a start creates a fresh Timer with the current delay and period.
        stop();

        if (start)
            startTimer();
    }

    /**
     * Attempts to run the timer
     */
    public final void startTimer () {
        if (running)
            return;

        // running is set before scheduling, so a repeated call on this thread cannot create a
        // second Timer.
        running = true;
        timer = new Timer();

        if (oneShot) {
            timer.schedule(new TimerTask() {
                @Override
                public void run () {
                    runTask(PeriodicTimer.this);
                }
            }, delayMs);
        } else {
        	// Fixed-delay scheduling: a late run pushes every later run back by the same amount.
        	timer.schedule(new TimerTask() {
	            @Override
	            public void run () {
	                runTask(PeriodicTimer.this);
	            }
	        }, delayMs, periodMs);
        }
    }
}
