/*
 * Drives a button through not-started, running and complete texts with a CountDownTimer, keeping
 * it disabled while the count runs. A global count stores its end time in a static field on the
 * elapsed-realtime clock, so a RemainTime built later for a new button resumes the remaining time;
 * a local count lives only in its own timer.
 */
package cn.ellafen.library.util.verifycountdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.Button;

/**
 * Countdown shown on a button; a global count carries over to new instances until it ends.
 */
public class RemainTime {

    /**
     * End time in SystemClock.elapsedRealtime milliseconds; 0 means no global count, since the
     * remaining time then comes out negative.
     */
    private static long globalStopAt;

    private final Context context;
    private final Button button;
    private final ICountDownTimeAdapter<?> adapter;
    private CountDownTimer timer;

    public RemainTime(Context context, Button button, ICountDownTimeAdapter<?> adapter) {
        this.context = context;
        this.button = button;
        this.adapter = adapter;
        long left = globalStopAt - SystemClock.elapsedRealtime();
        // E.g. a 60000 ms count started 15000 ms ago leaves 45000 ms, which this instance runs.
        if (adapter.isGlobalCount() && left > 0) {
            run(left);
        } else {
            button.setText(text(adapter.countDownNotStartText()));
        }
    }

    public void startCountDownTimer() {
        // Cancelling first keeps two timers from writing to the same button.
        clearTimer();
        if (adapter.isGlobalCount()) {
            globalStopAt = SystemClock.elapsedRealtime() + adapter.millisInFuture();
        }
        run(adapter.millisInFuture());
    }

    /**
     * Stops the count and lets the button be pressed again.
     */
    public void clearCountDownTimer() {
        clearTimer();
        if (adapter.isGlobalCount()) {
            globalStopAt = 0;
        }
        button.setEnabled(true);
        button.setText(text(adapter.countDownCompleteText()));
    }

    /**
     * Stops this button's ticking only; a global count still carries over to new instances.
     */
    public void cancelCountDownTimer() {
        clearTimer();
    }

    private void run(long millis) {
        button.setEnabled(false);
        showRunning(millis);
        timer = new CountDownTimer(millis, adapter.countDownInterval()) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRunning(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Dropped so the instance no longer holds a finished timer.
                timer = null;
                button.setEnabled(true);
                button.setText(text(adapter.countDownCompleteText()));
            }
        }.start();
    }

    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showRunning(long millis) {
        Object running = adapter.countDownRunningText();
        // Rounds to the nearest second: 59600 ms shows 60, 59400 ms shows 59.
        long seconds = (millis + 500) / 1000;
        button.setText(running instanceof Integer ? context.getString((Integer) running, seconds)
                : String.format(String.valueOf(running), seconds));
    }

    /**
     * Integer values are string resource ids; anything else is shown in its string form.
     */
    private String text(Object value) {
        return value instanceof Integer ? context.getString((Integer) value) : String.valueOf(value);
    }
}
