/*
 * Confirms leaving the app from MainPage and can show a native ad inside the dialog. The
 * constructor binds views and, depending on the cached "adjustLeaveAppWarning" setting, swaps
 * which button gets the MultiActionClickListener and which the DialogActionClickListener.
 * setRatingMode then sets the title, message and button texts, and show() logs a "leaveApp" event
 * and inserts a native ad view when one is available.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.NativeAdManager;
import app.actions.MultiActionClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv_jp.R;

import app.prefs.RatingHelper;
import app.ads.tracking.Analytics;
import ui.CancelListener;
import ui.listeners.DialogActionClickListener;
import ui.listeners.VerificationDialog;

public class LeaveAppWarningDialog extends VerificationDialog {

    public static final int DEFAULT_CODE = 0;
    /**
     * Holds the last rating mode passed to setRatingMode.
     */
    public boolean ratingEnabled = false;
    public final View contentView;
    /**
     * Found directly rather than bound. show() empties it and refills it each time.
     */
    public final ViewGroup adContainer;
    @BindView(R.id.dialog_title_tv) TextView mTitleTextView;
    @BindView(R.id.dialog_content_tv) TextView mContentTextView;
    @BindView(R.id.dialog_positive_tv) TextView mPositiveTextView;
    @BindView(R.id.dialog_negative_tv) TextView mNegativeTextView;

    public LeaveAppWarningDialog(MainPage activity, String adName) {
        super(activity, "leaveAppWarning");
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_leave_app_warning, null);
        adContainer = contentView.findViewById(R.id.dialog_ad_container);
        ButterKnife.bind(this, contentView);
        setupContent(contentView);
        // Loads the shared rating settings if no other code has. setRatingMode reads
        // InitActivity.cachedSettings without a null check, so it relies on this step.
        if (InitActivity.cachedSettings == null) {
            InitActivity.cachedSettings = RatingHelper.loadRatingSettings(activity);
        }
        // setRatingMode swaps the rating texts on the same flag, so the rating "positive" label
        // always sits on the button wired to DialogActionClickListener.
        if (InitActivity.cachedSettings.optBoolean("adjustLeaveAppWarning")) {
            mPositiveTextView.setOnClickListener(new MultiActionClickListener(this, 2, activity, adName));
            mNegativeTextView.setOnClickListener(new DialogActionClickListener(this, 3, activity, adName));
        } else {
            mPositiveTextView.setOnClickListener(new DialogActionClickListener(this, 3, activity, adName));
            mNegativeTextView.setOnClickListener(new MultiActionClickListener(this, 2, activity, adName));
        }
        setOnCancelListener(new CancelListener());
    }

    /**
     * Both arguments are unboxed, so neither may be null. Rating mode sets the rating title,
     * message and button texts. Otherwise the title shows only when first is true, together with
     * the first-time message; when first is false only the general message shows, and the buttons
     * read yes and cancel.
     */
    public final void setRatingMode(Boolean first, Boolean ratingMode) {
        ratingEnabled = ratingMode;
        Context context = this.context;
        if (ratingEnabled) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(context.getString(R.string.dialog_leave_app_warning_with_rating_title));
            mContentTextView.setText(context.getString(R.string.dialog_leave_app_warning_with_rating_message));
            if (InitActivity.cachedSettings.optBoolean("adjustLeaveAppWarning")) {
                mPositiveTextView.setText(context.getString(R.string.dialog_leave_app_warning_with_rating_negative));
                mNegativeTextView.setText(context.getString(R.string.dialog_leave_app_warning_with_rating_positive));
            } else {
                mPositiveTextView.setText(context.getString(R.string.dialog_leave_app_warning_with_rating_positive));
                mNegativeTextView.setText(context.getString(R.string.dialog_leave_app_warning_with_rating_negative));
            }
        } else {
            mTitleTextView.setVisibility(first ? View.VISIBLE : View.GONE);
            if (first) {
                mTitleTextView.setText(context.getString(R.string.dialog_leave_app_warning_first_time_title));
                mContentTextView.setText(context.getString(R.string.dialog_leave_app_warning_first_time_message));
            } else {
                mContentTextView.setText(context.getString(R.string.dialog_leave_app_warning_message));
            }
            mPositiveTextView.setText(context.getString(R.string.dialog_button_yes));
            mNegativeTextView.setText(context.getString(R.string.dialog_button_cancel));
        }
    }

    @Override
    public final void show() {
        // Clearing first stops an ad view from an earlier show being stacked with a new one. The
        // container stays hidden when NativeAdManager has no "leaveAppNative" view.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        Context context = this.context;
        Analytics.postHashMapEvent(context, "leaveApp", null);
        MaxNativeAdView view = NativeAdManager.getInstance().getNativeView("leaveAppNative");
        if (view != null) {
            adContainer.addView(view);
            adContainer.setVisibility(View.VISIBLE);
        }
        super.show();
    }
}
