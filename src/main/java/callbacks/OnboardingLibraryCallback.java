package callbacks;

import android.content.Context;

import api.ApiCallback;
import live.free.tv.onboarding.OnboardingActivity;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reply to the library sync posted when onboarding saves favorites. The tags page turns the
 * activity's auto-advance off; it is turned back on once the sync has answered, so a finished
 * onboarding moves on to the main page. A failed sync moves on too, so onboarding never stalls.
 */
public final class OnboardingLibraryCallback extends ApiCallback {
    public final OnboardingActivity activity;

    public OnboardingLibraryCallback(OnboardingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String body, Response response) {
        activity.enableAutoAdvance();
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable error) {
        super.notifyFailure(request, response, body, error);
        activity.enableAutoAdvance();
    }
}
