/*
 * Runnable for onboarding work chosen by eventType: 0 logs "onboardingPageShow" with the value as
 * "page", 1 logs "btnClick" with it as "btn", and any other type writes the value as text to the
 * file named by ContentStore.bannedReplyMessageFileName. The two-argument constructor fixes the
 * type at 2, so it always takes the file-writing branch.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.utils.TvUtils;

public final class OnboardingEventTask implements Runnable {
    public final int eventType;
    public final Context context;
    public final String value;

    public OnboardingEventTask(String value, Context context, int eventType) {
        this.eventType = eventType;
        this.value = value;
        this.context = context;
    }

    public OnboardingEventTask(Context context, String filteredText) {
        this.eventType = 2;
        this.context = context;
        this.value = filteredText;
    }

    @Override
    public void run() {
        switch (eventType){
            case 0:
                ArrayMap<String,Object> onboardingPageParams = new ArrayMap<>();
                onboardingPageParams.put("page",value);
                Analytics.logEvent(context,"onboardingPageShow",onboardingPageParams);
                break;
            case 1:
                ArrayMap<String,Object> btnClick = new ArrayMap<>();
                btnClick.put("btn",value);
                Analytics.logEvent(context,"btnClick",btnClick);
                break;
            default:
                TvUtils.writeFileText(context, ContentStore.bannedReplyMessageFileName, value);

        }

    }

}
