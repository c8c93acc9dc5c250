/*
 * Counts a millisecond budget down in fixed steps on an Android Handler and logs the whole seconds
 * left on each tick. The constructor posts the first tick. Ticks then repeat every intervalMillis,
 * subtracting only while resume() has set running, and they keep polling while paused. Once the
 * remainder is no longer positive, the handler's queue is cleared and ticking ends.
 */
package amoled.dark4k.utils;

import android.os.Handler;
import android.util.Log;

public class CountdownTimer
{
    private long remainingMillis;
    private long intervalMillis;
    private boolean running;
    /**
     * Construction already calls start(). Because running starts false, time only counts down after
     * resume() is called.
     */
    public CountdownTimer(long remainingMillis, long intervalMillis)
    {
        this.remainingMillis = remainingMillis;
        this.intervalMillis = intervalMillis;
        this.running = false;
        this.start();
    }
    public void start()
    {
        // A Handler built with no argument binds to the calling thread's Looper, so the timer must
        // be created on such a thread, and every tick runs there.
        final Handler handler = new Handler();
        Log.v("status", "starting");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long sec = CountdownTimer.this.remainingMillis / 1000;
                // Counting happens only while running is true, which resume() sets.
                if(running) {
                    // The check comes before the subtraction, so a budget that the step does not
                    // divide overshoots: 2500 ms at 1000 ms ticks reads 2500, 1500, 500, then
                    // -500, and ends on the fourth running tick.
                    if (CountdownTimer.this.remainingMillis > 0) {
                        Log.v("status", Long.toString(sec) + " seconds remain");
                        CountdownTimer.this.remainingMillis -= CountdownTimer.this.intervalMillis;
                        handler.postDelayed(this, CountdownTimer.this.intervalMillis);
                        return;
                    }
                    else
                    {
                        Log.v("status", "done");
                    }
                }
                else
                {
                    Log.v("status", Long.toString(sec) + " seconds remain and timer has stopped!");
                    handler.postDelayed(this, CountdownTimer.this.intervalMillis);
                    // keep polling while stopped so the timer can be resumed
                    return;
                }
                // Only the finished branch reaches this line; clearing the queue stops all ticks,
                // so a later resume() has no effect.
                handler.removeCallbacksAndMessages(null);
            }
        }, intervalMillis);
    }
    public void resume() {
        this.running = true;
    }
    public void pause() {
        this.running = false;
    }
    public long getRemainingMillis() {
        return this.remainingMillis;
    }
}
