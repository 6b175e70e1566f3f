package push;

import android.content.Context;

/**
 * Worker task for the push state, run on PushUtils' worker thread. Kind 0 sends the push
 * attributes and topic subscriptions again from the stored push settings, after the favourites or
 * the settings changed; kind 1 writes the resend cache back to its file.
 */
public final class PushTask implements Runnable {
    public final PushUtils pushUtils;
    public final Context context;
    public final int kind;

    public PushTask(PushUtils pushUtils, Context context, int kind) {
        this.pushUtils = pushUtils;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                new TopicSubscriber(pushUtils, context, PushUtils.getPushRefGroups(context),
                        PushUtils.getBreakingNewsTopics(context)).run();
                break;
            default:
                PushUtils.saveResendCache(context);
                break;
        }
    }
}
