/*
 * Builds the check-in or welcome-gift dialog with a progress bar toward a fixed goal. The
 * constructor reads text overrides from the stored campaign configuration, picking a first-time
 * variant when conditions allow. It then places the bar and its arrow at the starting balance j
 * and posts an animation toward the new balance j2. ProgressBarAnimatorListener reads a dialog's
 * maxGoal and bound views when its animation ends. The context must be a MainPage, because the
 * constructor and the balance handler cast it.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.DialogActionClickListener2;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import api.UriSchemeHandler;

public class CheckInWithProgressBarDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Bar scale: the bar spans baseGoal + maxGoal points, which is 105000 with the values set in
     * the constructor.
     */
    public final long baseGoal;
    public final long maxGoal;
    /**
     * The variant shown: "checkIn", or "welcomeGift" for the welcome-gift dialog.
     */
    public String type = "checkIn";
    @BindView(R.id.dialog_check_in_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_check_in_balance_action_tv)
    TextView mBalanceActionTextView;
    @BindView(R.id.dialog_check_in_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_check_in_title_iv)
    ImageView mIconImageView;
    @BindView(R.id.dialog_check_in_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.dialog_progress_bar_arrow_iv)
    ImageView mProgressBarArrowImageView;
    @BindView(R.id.dialog_progress_bar_arrow_tv)
    TextView mProgressBarArrowTextView;
    @BindView(R.id.dialog_progress_bar_iv)
    ImageView mProgressBarImageView;
    @BindView(R.id.dialog_check_in_title_tv)
    TextView mTitleTextView;

    public static class FloatClass {
        public float value;

        public FloatClass(float f) {
            this.value = f;
        }

        @Keep
        public void setValue(float f) {
            this.value = f;
        }
    }

    /**
     * Welcome-gift variant: it runs the full constructor, then overwrites the title and content
     * with resource strings, so any configured or first-time text for them is discarded.
     */
    public CheckInWithProgressBarDialog(long j, long j2, Context context) {
        this(context, j, j2);
        this.type = "welcomeGift";
        this.mTitleTextView.setText(R.string.dialog_welcome_gift_title);
        this.mContentTextView.setText(R.string.dialog_welcome_gift_content);
    }

    /**
     * While the first-time icon is showing, navigation goes through the app URI; otherwise the
     * reward campaign fragment is shown directly on the MainPage. The dialog is cancelled after
     * navigating, unlike CheckInDialog.
     */
    public static void onBalanceActionClick(CheckInWithProgressBarDialog dialog, Context context) {
        Context dialogContext = dialog.context;
        Analytics.postStringTask(dialogContext, "checkBalance");
        if (dialog.mIconImageView.getVisibility() == View.VISIBLE) {
            UriSchemeHandler.handleUri(dialogContext, Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=checkInDialog"));
        } else {
            ((MainPage) context).showFragment(new RewardCampaignFragment(), true);
        }
        dialog.cancel();
    }

    public CheckInWithProgressBarDialog(Context context, long j, long j2) {
        super(context, "checkIn");
        this.baseGoal = 5000;
        this.maxGoal = 100000;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_check_in_with_progress_bar, null);
        ButterKnife.bind(this, inflate);
        setDialogView(inflate);
        JSONObject loadPoints = PointsStore.getInstance().loadPoints(this.context);
        try {
            JSONObject jSONObject = loadPoints.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("checkInWithProgressBarDialog");
            // The first-time branch applies only when the reward page is not on screen and the
            // stored isFirstTimeCheckIn flag, read with a default of true, is set. If the
            // firstTime object is missing, the lookup throws after the icon is already visible, so
            // the icon shows with the layout's default text.
            if (!(((MainPage) context).getCurrentFragment() instanceof RewardCampaignFragment)) {
                HashMap<String, Double> map = UserSettings.doubleCache;
                if (SettingsCache.getBoolean3(context, "isFirstTimeCheckIn", true)) {
                    this.mIconImageView.setVisibility(View.VISIBLE);
                    jSONObject = jSONObject.getJSONObject("firstTime");
                }
            }
            String optString = jSONObject.optString("title");
            String optString2 = jSONObject.optString("content");
            String optString3 = jSONObject.optString("action");
            String optString4 = jSONObject.optString("balanceAction");
            if (!optString.isEmpty()) {
                // Title and content are formatted with the points gained, j2 - j cast to int:
                // going from 5000 to 5500 gives 500.
                this.mTitleTextView.setText(String.format(optString, new Object[]{Integer.valueOf((int) (j2 - j))}));
            }
            if (!optString2.isEmpty()) {
                // Content goes through Html.fromHtml, so the configured text may carry markup.
                this.mContentTextView.setText(Html.fromHtml(String.format(optString2, new Object[]{Integer.valueOf((int) (j2 - j))})));
            }
            if (!optString3.isEmpty()) {
                this.mActionTextView.setText(optString3);
            }
            if (!optString4.isEmpty()) {
                this.mBalanceActionTextView.setText(optString4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long j3 = this.baseGoal;
        long j4 = this.maxGoal;
        float total = j3 + j4;
        float f = (float) j;
        // Start progress includes the base share: j = 5000 gives 4.76 + 4.76 = 9.52, set as
        // 9.
        float progress = (j3 * 100.0f) / total + (f * 100.0f) / total;
        float f2 = (float) j2;
        // Target progress is offset by the base goal share of the bar
        float targetProgress = (j3 * 100.0f) / total + (100.0f * f2) / total;
        // Dollar values are ten per maxGoal: j = 5000 gives 0.5, shown as $0.50 on the arrow. f4
        // is the same value for j2.
        float f3 = (f * 10.0f) / (float) j4;
        float f4 = (f2 * 10.0f) / (float) j4;
        int progressValue = (int) progress;
        this.mProgressBar.setProgress(progressValue);
        setProgressArrowPosition(progressValue);
        this.mProgressBarArrowTextView.setText(String.format("$%.2f", new Object[]{Float.valueOf(f3)}));
        // The animation to targetProgress starts 700 ms after posting, with the start and end
        // dollar values and j2 passed along.
        this.mProgressBar.postDelayed(new ProgressAnimationRunnable(this, targetProgress, f3, f4, j2, context), 700);
        this.mActionTextView.setOnClickListener(new OnboardingClickListener(this, 17));
        this.mBalanceActionTextView.setOnClickListener(new DialogActionClickListener2(12, this, context));
        // Over the reward page the balance button is removed and the action button is
        // restyled as the main button.
        if (((MainPage) context).getCurrentFragment() instanceof RewardCampaignFragment) {
            this.mBalanceActionTextView.setVisibility(View.GONE);
            this.mActionTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_button));
            this.mActionTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Clamps a negative value to 0 and hides the arrow and its label above 90. Otherwise it sets
     * the arrow's horizontal bias to i / 100: 45 gives 0.45, and 90 still places it at 0.9.
     */
    public final void setProgressArrowPosition(int i) {
        if (i < 0) {
            i = 0;
        }
        if (i > 90) {
            this.mProgressBarArrowImageView.setVisibility(View.GONE);
            this.mProgressBarArrowTextView.setVisibility(View.GONE);
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mProgressBarArrowImageView.getLayoutParams();
        layoutParams.horizontalBias = ((float) i) * 0.01f;
        this.mProgressBarArrowImageView.setLayoutParams(layoutParams);
    }
}
