package tasks;

import live.free.tv.player.YouTubePlayer;

// Runs one deferred action, chosen by kind, on target with arg.
public final class ArgDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String arg;

    public ArgDispatchRunnable(int kind, Object target, String arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                // The YouTube page sent script to run in itself.
                ((YouTubePlayer) target).loadUrl("javascript:" + arg);
                return;
            default:
                return;
        }
    }
}
