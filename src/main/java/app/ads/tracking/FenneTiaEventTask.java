/*
 * Runnable that logs one analytics event with no parameters: eventType 0 logs "fenneTiaAdClick",
 * and every other value, negatives included, logs "playerClose".
 */
package app.ads.tracking;

import android.content.Context;

public final class FenneTiaEventTask implements Runnable{

    public final int eventType;
    public final Context context;

    public FenneTiaEventTask(Context context, int eventType) {
        this.eventType = eventType;
        this.context = context;
    }

    @Override
    public void run() {
        switch (eventType){
            case 0:
                Analytics.logEvent(context, "fenneTiaAdClick",null);
                break;
            default:
                Analytics.logEvent(context, "playerClose",null);
                break;
        }
    }
}
