/*
 * When run, it passes the timer itself to that timer's callback, so the callback can see which
 * timer fired.
 */
package j.util;

/**
 * Runs a timer's callback on the thread it is posted to.
 */
public class CallbackRunnable implements Runnable {
    public final PeriodicTimer timer;

    public CallbackRunnable(PeriodicTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.callback.onResult(timer);
    }
}
