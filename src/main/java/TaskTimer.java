/*
 * Each tick of a java.util.Timer only queues this object with callSerially, so run executes on the
 * display's event thread rather than on the timer thread. start cancels any existing timer first,
 * so repeated starts never stack ticks. reset restarts only a running timer, so a stopped one
 * stays stopped.
 */
import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls run on the event thread every interval, from start until stop; reset starts the interval over.
 */
public abstract class TaskTimer implements Runnable {
    private int interval;
    private Timer timer;

    TaskTimer(int interval, String identifier) {
        this.interval = interval;
    }

    public abstract void run();

    public synchronized void start() {
        stop();
        timer = new Timer();
        // The interval is used both as the first delay and as the period, in milliseconds.
        timer.schedule(new TimerTask() {
            public void run() {
                Device.lcd().callSerially(TaskTimer.this);
            }
        }, interval, interval);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }

    public synchronized void reset(int interval, String identifier) {
        this.interval = interval;
        if (timer != null) {
            start();
        }
    }
}
