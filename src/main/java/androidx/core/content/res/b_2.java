package androidx.core.content.res;

import android.content.Context;

import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaDailyLoginDialog;

// Runs one deferred UI action, chosen by kind, with a number and the object it acts on.
public final class b_2 implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public b_2(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    // Kind 1: the daily login of the reward-ticket campaign succeeded on day value (1-based), so
    // its daily login dialog shows that day.
    @Override
    public final void run() {
        new FenneTiaDailyLoginDialog((Context) target, value).show();
    }
}
