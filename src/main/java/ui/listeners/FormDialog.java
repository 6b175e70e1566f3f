/*
 * Dialog with a transparent, dimmed window that resizes for the soft keyboard. Showing it posts an
 * InterstitialEvent and a force-update analytics event carrying the url, but only while the owning
 * activity is alive.
 */
package ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import events.InterstitialEvent;
import app.ads.tracking.Analytics;

public class FormDialog extends Dialog {

    public final Context context;
    public final String url;

    public FormDialog(@NonNull Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        // If getWindow() yields null, the NullPointerException is caught and printed, and the
        // dialog keeps its default window look.
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0.65f);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        // The context must be an Activity, or this cast throws.
        boolean isFinishing = ((Activity) context).isFinishing();
        boolean isDestroyed = ((Activity) context).isDestroyed();

        // When the activity is finishing or destroyed, nothing happens at all: no event, no
        // analytics call and no dialog.
        if (!isFinishing && !isDestroyed) {
            EventBus.getDefault().post(new InterstitialEvent());
            Analytics.postForceUpdateEvent(context, url);
            super.show();
        }
    }
}
