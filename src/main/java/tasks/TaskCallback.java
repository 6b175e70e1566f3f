package tasks;

import live.free.tv.onboarding.OnboardingPage;

/**
 * Runs once an email entered on an onboarding page has been registered and its success dialog
 * closed (kind 16): the page goes on through callback. A null callback does nothing.
 */
public final class TaskCallback implements Runnable {
    public final int kind;
    public final OnboardingPage page;
    public final Runnable callback;

    public TaskCallback(int kind, OnboardingPage page, Runnable callback) {
        this.kind = kind;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.run();
        }
    }
}
