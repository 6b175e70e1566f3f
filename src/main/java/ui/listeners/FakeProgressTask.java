/*
 * Drives a ProgressBar with simulated progress by re-posting itself on the bar's message queue,
 * with the current value kept in the progress field between runs. It stops only by not posting
 * again, or when a caller removes it from the bar's callbacks.
 */
package ui.listeners;

import android.widget.ProgressBar;

import java.util.Random;

public final class FakeProgressTask implements Runnable {
    public final ProgressBar progressBar;
    public int progress;

    public FakeProgressTask(ProgressBar bar) {
        this.progressBar = bar;
        this.progress = 0;
    }

    // Advances quickly up to 85, then creeps slowly until just past 90.
    @Override
    public void run() {
        progressBar.setProgress(progress);
        int bump = new Random().nextInt(3) + 1;
        // At 84 a bump of 2 gives 86, which is over 85, so the fast phase ends and the slow branch
        // runs without adding the bump.
        if (progress + bump <= 85) {
            progress+=  bump;
            progressBar.postDelayed(this, 100);
        }
        else if (progress <= 90) {
            // With bump in 1 to 3, only 2 is even, so the slow phase advances on about one run in
            // three.
            if (bump % 2 == 0) {
                progress++;
            }
            progressBar.postDelayed(this, 1000);
        }

    }
}
