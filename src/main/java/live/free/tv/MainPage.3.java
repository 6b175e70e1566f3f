package live.free.tv;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mikepenz.iconics.view.IconicsImageView;

import app.actions.KeyboardFocusListener;
import app.actions.MainPageTask;
import tracking.Analytics;
import tracking.AppConfig;
import app.ads.tracking.UserSettings;
import app.draritra.vlive.ui.ConfirmClickListener;
import app.tasks.ActionRunnableAlt;
import api.ApiClient;
import api.CallbackFragment;
import api.PromptActionRunnable;
import pages.FragmentHolder;
import pages.PersonalFragmentHolder;

import listeners.WebFragment;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.points.PointRedeemFragment;
import live.free.tv.services.SleepReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main activity. Its navigation methods are gated on allowRefresh, and fullscreen email prompts
 * are built from per-key settings and added over mRootView.
 */
public class MainPage extends AppCompatActivity {

    public static NewsRefreshTask newsRefreshTask;

    public EditText emailInput;

    public TextView emailErrorText;

    public ProgressBar emailProgressBar;

    public TextView emailSendButton;

    public TextView verificationTitleText;

    public TextView verificationSubtitleText;

    public PlayerContainer playerContainer;

    public OtpTextView otpInputView;

    public View verificationView;

    public TextView verificationHelpText;

    public ImageView verificationCloseIcon;

    public View verificationRootView;

    public View rootContentView;

    public IconicsImageView menuIconView;

    public View overlayView;

    public TextView titleTextView;

    public TextView subtitleTextView;

    public TextView badgeTextView;

    public SleepReceiver sleepReceiver;

    @BindView
    ViewGroup mRootView;

    public MainPage activity;

    public ImageView logoImageView;

    public boolean emailDialogShown = false;

    public boolean verificationSending = false;

    public boolean verificationShown = false;

    public boolean allowRefresh = true;

    // 1 = portrait, 2 = landscape
    public int orientationMode = 1;

    public final boolean isTabLayoutEnabled;

    public int currentPosition;

    public final PersonalFragmentHolder fragmentHolder;

    public final FragmentHolder secondaryHolder;

    public String pendingEmail;

    public String lastArg;

    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            // The weak reference lets the activity be collected while this task waits in the
            // queue. A cleared reference makes the run do nothing and not reschedule.
            final MainPage page = pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    MainPage activity = page.activity;
                    // Both sync calls get true when the stored login id is empty.
                    ApiClient.launchSync(activity, UserSettings.getLoginMBId(activity).isEmpty(), null);
                    ApiClient.syncVideoProgresses(activity, UserSettings.getLoginMBId(activity).isEmpty());
                    // Reschedules only while the page is active, so an inactive run ends the
                    // 24-hour chain (24 * 60 * 60 * 1000 = 86,400,000 ms). It posts the shared
                    // static task, not necessarily this instance.
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 24 * 60 * 60 * 1000);
                }
                // Set on every run: true records that a sync was skipped because the page was
                // inactive, false after a sync was started.
                page.checkLoading = !page.isActive;
            }
        }
    }

    /**
     * arg selects the settings object and the fallback resource names. type is passed to the
     * listeners and analytics. message is only used for "channelEndFromHistory".
     */
    public final void showFullscreenEmail(final String arg, final String type, final String message) {
        // The random pop-up switches to its "over max" texts once it was shown more often than allowed
        boolean overCount = false;
        if (arg.equals("randomPopUp")) {
            JSONObject emsSettings = UserSettings.getEmsSettings(activity);
            // Goes on only if randomPopUp settings exist and have enable set to true. Otherwise
            // the normal texts are used.
            if (!(emsSettings.optJSONObject("randomPopUp") == null || !emsSettings.optJSONObject("randomPopUp").optBoolean("enable"))) {
                JSONArray conditions = emsSettings.optJSONObject("randomPopUp").optJSONArray("conditions");
                if (conditions != null) {
                    // Only the first condition that carries a "count" object is checked, because
                    // of the break below. Later conditions are ignored.
                    for (int i = 0; i < conditions.length(); i++) {
                        JSONObject item = conditions.optJSONObject(i);
                        if (item.optJSONObject("count") != null) {
                            int maxShowCount = item.optJSONObject("count").optInt("maxShowCount", 5);
                            // The comparison is strict. With the default maxShowCount of 5, a
                            // showTime of 6 switches to the over-max texts and a showTime of 5
                            // does not.
                            if (AppConfig.getConditions(activity).optJSONObject("randomPopUp").optInt("showTime") > maxShowCount) {
                                overCount = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_fullscreen_edit_email, null);
        RoundedImageView background = dialogView.findViewById(R.id.fullscreen_edit_email_background_iv);
        ConstraintLayout rootView = dialogView.findViewById(R.id.fullscreen_edit_email_root_view);
        ImageView headerIcon = dialogView.findViewById(R.id.fullscreen_edit_email_header_icon_iv);
        ImageView logoIcon = dialogView.findViewById(R.id.fullscreen_edit_email_logo_iv);
        TextView titleView2 = dialogView.findViewById(R.id.fullscreen_edit_email_title_tv);
        TextView subtitleView = dialogView.findViewById(R.id.fullscreen_edit_email_subtitle_tv);
        TextView contentView = dialogView.findViewById(R.id.fullscreen_edit_email_content_tv);
        TextView noticeView = dialogView.findViewById(R.id.fullscreen_edit_email_notice_tv);
        EditText input = dialogView.findViewById(R.id.fullscreen_edit_email_et);
        TextView errorText = dialogView.findViewById(R.id.fullscreen_edit_email_error_tv);
        TextView contentTextView = dialogView.findViewById(R.id.fullscreen_edit_email_description_tv);
        ProgressBar progress = dialogView.findViewById(R.id.fullscreen_edit_email_loading_pb);
        TextView sendButton = dialogView.findViewById(R.id.fullscreen_edit_email_send_btn);
        ImageView closeButton = dialogView.findViewById(R.id.fullscreen_edit_email_close_btn);
        LinearLayout contentLayout = dialogView.findViewById(R.id.fullscreen_edit_email_content_ll);
        // If there is no settings object for arg, these reads yield empty strings, false and 0.
        // Every later step treats those values as not set.
        String backgroundName = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("background") : "";
        String backgroundColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("backgroundColor") : "";
        String imageName = AppConfig.getHeaderImage(activity, arg);
        boolean showLogoIcon = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optBoolean("showLogo") : false;
        String hintText = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("hintMessage") : "";
        String titleText = "";
        String colorTitle = "";
        int titleTextSize = 0;
        if (!overCount) {
            titleText = AppConfig.getEmailTitle(activity, arg);
            colorTitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("titleColor") : "";
            titleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("titleFontSize") : 0;
        } else {
            JSONObject json = UserSettings.getEmsSettings(activity).optJSONObject(arg);
            if (json != null && !"".equals(json.optString("overMaxTitle"))) {
                titleText = json.optString("overMaxTitle");
            } else {
                // The fallback resource name is built from arg. For example, arg "randomPopUp"
                // needs a string named "email_randomPopUp_title". The resource must exist, because
                // an id of 0 makes getText throw.
                int titleId = activity.getResources().getIdentifier("email_" + arg + "_title", "string", activity.getPackageName());
                titleText = (String) activity.getResources().getText(titleId);
            }
            colorTitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("titleColor") : "";
            titleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("titleFontSize") : 0;
        }
        String subtitleText = "";
        String colorSubtitle = "";
        int subtitleTextSize = 0;
        if (!overCount) {
            subtitleText = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("subtitle") : "";
            colorSubtitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("subtitleColor") : "";
            subtitleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("subtitleFontSize") : 0;
        } else {
            subtitleText = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("overMaxSubtitle") : "";
            colorSubtitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("subtitleColor") : "";
            subtitleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("subtitleFontSize") : 0;
        }
        String messageText;
        if (arg.equals("channelEndFromHistory")) {
            JSONObject json = UserSettings.getEmsSettings(activity).optJSONObject(arg);
            if (json != null && !"".equals(json.optString("channelMessage"))) {
                messageText = json.optString("channelMessage");
            } else {
                // Same naming rule with the suffix "_channelMessage". The string resource must
                // exist.
                int messageId = activity.getResources().getIdentifier("email_" + arg + "_channelMessage", "string", activity.getPackageName());
                messageText = (String) activity.getResources().getText(messageId);
            }
            // The channel message is a format string with message as its only argument. It needs a
            // placeholder such as %s, and a literal percent sign must be written as %%.
            messageText = String.format(messageText, message);
        } else {
            if (!overCount) {
                messageText = AppConfig.getEmailMessage(activity, arg);
            } else {
                JSONObject json = UserSettings.getEmsSettings(activity).optJSONObject(arg);
                if (json != null && !"".equals(json.optString("overMaxMessage"))) {
                    messageText = json.optString("overMaxMessage");
                } else {
                    // Same naming rule with the suffix "_message".
                    int messageId = activity.getResources().getIdentifier("email_" + arg + "_message", "string", activity.getPackageName());
                    messageText = (String) activity.getResources().getText(messageId);
                }

            }
        }

        JSONArray messageArray = null;
        if (!overCount) {
            messageArray = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optJSONArray("messageList") : null;
        } else {
            messageArray = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optJSONArray("overMaxMessageList") : null;
        }
        String itemColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("messageListIconColor") : "";
        String messageColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("messageColor") : "";
        float messageLineSpacing = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? (float)UserSettings.getEmsSettings(activity).optJSONObject(arg).optDouble("messageLineSpacing", 1) : 1;
        int messageTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("messageFontSize") : 0;
        boolean hideMessage = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optBoolean("hideMessage") : false;

        String noticeText = AppConfig.getEmailNotice(activity, arg);
        String noticeColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("noticeColor") : "";
        int noticeTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("noticeFontSize") : 0;
        String positiveMessage = AppConfig.getEmailPositiveMessage(activity, arg);
        String positiveMessageColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("positiveMessageColor") : "";
        String positiveColor = AppConfig.getPositiveColor(activity, arg);
        int positiveTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("positiveFontSize") : 0;
        String negativeColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("negativeColor") : "";
        String errorColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("errorColor") : "";
        String inputStrokeColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("inputStrokeColor") : "";
        int inputStrokeWidth = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("inputStrokeWidth") : 0;
        // scale defaults to 1, which is the full display size.
        double scale = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optDouble("scale", 1) : 1;
        boolean closeEnabled = AppConfig.isCloseEnabled(activity, arg);
        // messageAbove defaults to true when it is unset or when there are no settings for arg.
        boolean messageAbove = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optBoolean("messageAbove", true) : true;

        // A background drawable name takes precedence over backgroundColor. The color is used only
        // when no name is set, so an unknown name leaves the layout default and ignores the color.
        if (!backgroundName.isEmpty()) {
            int id = activity.getResources().getIdentifier(backgroundName, "drawable", activity.getPackageName());
            if (id != 0) {
                background.setImageDrawable(activity.getDrawable(id));
                int radius = TvUtils.dpToPx(activity, 15);
                background.setCornerRadius(radius);
            }
        } else {
            if (!backgroundColor.isEmpty()) {
                background.setImageDrawable(null);
                background.setBackground(null);
                // Every color value from settings goes through Color.parseColor. It must be a form
                // that method accepts, such as "#RRGGBB" or "#AARRGGBB", or it throws.
                background.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }
        if (!imageName.isEmpty()) {
            int id = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
            // Falls back to mipmap when no drawable of that name exists. The header icon is made
            // visible only if one is found.
            if (id == 0) {
                id = activity.getResources().getIdentifier(imageName, "mipmap", activity.getPackageName());
            }
            if (id != 0) {
                headerIcon.setImageDrawable(activity.getDrawable(id));
                String headerImageColor = AppConfig.getHeaderImageColor(activity, arg);
                if (!headerImageColor.isEmpty()) {
                    TvUtils.tintImage(headerIcon, Color.parseColor(headerImageColor));
                }

                int headerImageSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("headerImageSize") : 0;
                // The size is in dp and is applied to both width and height. A value of 0 or a
                // missing key keeps the layout size.
                if (headerImageSize > 0) {
                    headerIcon.getLayoutParams().width = TvUtils.dpToPx(activity, headerImageSize);
                    headerIcon.getLayoutParams().height = TvUtils.dpToPx(activity, headerImageSize);
                }
                headerIcon.setVisibility(View.VISIBLE);
            }
        }
        if (showLogoIcon) {
            logoIcon.setVisibility(View.VISIBLE);
        }
        TvUtils.setTextOrHide(titleView2, titleText);
        if (!colorTitle.isEmpty()) {
            titleView2.setTextColor(Color.parseColor(colorTitle));
        }
        // A size of 0, the default when the key is missing, keeps the layout's size. setTextSize
        // takes sp.
        if (titleTextSize > 0) {
            titleView2.setTextSize(titleTextSize);
        }
        if (!subtitleText.isEmpty()) {
            subtitleView.setText(subtitleText);
            if (!colorSubtitle.isEmpty()) {
                subtitleView.setTextColor(Color.parseColor(colorSubtitle));
            }
            if (subtitleTextSize > 0) {
                subtitleView.setTextSize(subtitleTextSize);
            }
            subtitleView.setVisibility(View.VISIBLE);
            // When a subtitle is shown, the title gets 20 dp side padding, 5 dp top padding and no
            // bottom padding.
            titleView2.setPadding(TvUtils.dpToPx(activity, 20), TvUtils.dpToPx(activity, 5), TvUtils.dpToPx(activity, 20), 0);
        }

        // A non-empty message list replaces the single message text. messageAbove only matters
        // when there is no list.
        if (messageArray != null && messageArray.length() > 0) {
            for (int i = 0; i < messageArray.length(); i++) {
                @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.layout_ems_content_item, null);
                TextView textView = view.findViewById(R.id.ems_content_item_tv);
                ImageView imageView = view.findViewById(R.id.ems_content_item_iv);
                textView.setText(messageArray.optString(i));
                if (!messageColor.isEmpty()) {
                    textView.setTextColor(Color.parseColor(messageColor));
                }
                if (!itemColor.isEmpty()) {
                    TvUtils.tintImage(imageView, Color.parseColor(itemColor));
                }
                if (messageTextSize > 0) {
                    textView.setTextSize(messageTextSize);
                }
                contentLayout.addView(view);
            }
            contentLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
        } else {
            if (messageAbove) {
                TvUtils.setTextOrHide(contentView, messageText);
                if (!messageColor.isEmpty()) {
                    contentView.setTextColor(Color.parseColor(messageColor));
                }
                // 1 is the default multiplier. Any other value is used as the line spacing
                // multiplier, with no extra spacing added.
                if (messageLineSpacing != 1) {
                    contentView.setLineSpacing(0, messageLineSpacing);
                }
                if (messageTextSize > 0) {
                    contentView.setTextSize(messageTextSize);
                }
                contentView.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.GONE);
            } else {
                TvUtils.setTextOrHide(contentTextView, messageText);
                if (!messageColor.isEmpty()) {
                    contentTextView.setTextColor(Color.parseColor(messageColor));
                }
                if (messageLineSpacing != 1) {
                    contentTextView.setLineSpacing(0, messageLineSpacing);
                }
                if (messageTextSize > 0) {
                    contentTextView.setTextSize(messageTextSize);
                }
                contentTextView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.GONE);
        }
        // This runs last so that hideMessage overrides whichever message view was chosen above.
        if (hideMessage) {
            contentView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }

        if (!noticeText.isEmpty()) {
            TvUtils.setTextOrHide(noticeView, noticeText);
            if (!noticeColor.isEmpty()) {
                noticeView.setTextColor(Color.parseColor(noticeColor));
            }
            if (noticeTextSize > 0) {
                noticeView.setTextSize(noticeTextSize);
            }
            noticeView.setVisibility(View.VISIBLE);
        }
        TvUtils.setTextOrHide(sendButton, positiveMessage);
        if (!positiveColor.isEmpty()) {
            // SRC_IN tints the button background with the solid color while keeping its shape. The
            // old filter is cleared first.
            sendButton.getBackground().clearColorFilter();
            sendButton.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
        }
        if (!positiveMessageColor.isEmpty()) {
            sendButton.setTextColor(Color.parseColor(positiveMessageColor));
        }
        if (positiveTextSize > 0) {
            sendButton.setTextSize(positiveTextSize);
        }
        if (!negativeColor.isEmpty()) {
            TvUtils.tintImage(closeButton, Color.parseColor(negativeColor));
        }
        if (!errorColor.isEmpty()) {
            errorText.setTextColor(Color.parseColor(errorColor));
        }
        if (!closeEnabled) {
            closeButton.setVisibility(View.GONE);
        }

        // Runs 500 ms later, after this method has added the dialog to mRootView.
        input.postDelayed(new ActionRunnableAlt(9, this, input), 500);
        if (!hintText.isEmpty()) {
            input.setHint(hintText);
        }
        if (!inputStrokeColor.isEmpty()) {
            // The input background must be a GradientDrawable, or this cast fails.
            GradientDrawable drawable = (GradientDrawable) input.getBackground();
            // A configured width is used as raw pixels. Only the fallback is converted, from 1 dp.
            if (inputStrokeWidth <= 0) {
                inputStrokeWidth = TvUtils.dpToPx(activity, 1);
            }
            drawable.setStroke(inputStrokeWidth, Color.parseColor(inputStrokeColor));
        }
        input.setOnFocusChangeListener(new KeyboardFocusListener(this));
        sendButton.setOnClickListener(new ConfirmClickListener(this, input, errorText, progress, sendButton, type, dialogView));
        closeButton.setOnClickListener(new MainPageClickListener2(this, type, input, dialogView, 0));

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        int heightPixels = outMetrics.heightPixels;
        int widthPixels = outMetrics.widthPixels;
        // Sizes the dialog as a fraction of the display. For example, scale 0.9 on 1080 x 1920
        // gives 972 x 1728. The int cast truncates.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (widthPixels * scale), (int) (heightPixels * scale));
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mRootView.addView(dialogView, layoutParams);
        Analytics.getHandler(activity).post(new PromptActionRunnable(type, "fullscreen", activity));
        Analytics.postGroupedEvent(activity, type, "input");
        // Stores the prompt type, not an address. lastArg keeps the settings key used for this
        // dialog.
        pendingEmail = type;
        lastArg = arg;
    }

    public final void runMainPageTask() {
        // While allowRefresh is false, requests are dropped, not queued. Every show method below
        // follows the same rule.
        if (!allowRefresh) {
            return;
        }
        runOnUiThread(new MainPageTask(this, 1));
    }

    public final void toggleOrientation() {
        // Portrait needs all four conditions: tab layout enabled, a player that is not closing or
        // is still loading, no fullscreen web view, and a device that is not a tablet. Any other
        // case goes landscape.
        if (isTabLayoutEnabled && (!playerContainer.closing || playerContainer.isLoading) && !WebFragment.fullscreenWeb && !TvUtils.isTablet(activity)) {
            orientationMode = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            orientationMode = 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Called after orientationMode is set, because the system UI flags depend on it.
        applySystemUiFlags();
    }

    public final void showLocalData(int stateId) {
        if (!allowRefresh) {
            return;
        }
        LocalDataFragment localDataFragment = new LocalDataFragment();
        Bundle args = new Bundle();
        args.putInt("target", stateId);
        localDataFragment.setArguments(args);
        showFragment(localDataFragment, true);
    }

    public final void showPersonal() {
        if (!allowRefresh) {
            return;
        }
        PersonalFragmentHolder holder = this.fragmentHolder;
        // prepare runs before personalFragment is read.
        holder.prepare();
        Analytics.postContextEvent(activity, "personal");
        showFragment(holder.personalFragment, true);
    }

    public final void showPointHistory() {
        if (!allowRefresh) {
            return;
        }
        Analytics.postContextEvent(activity, "pointHistory");
        showFragment(new PointHistoryFragment(), true);
    }

    public final void showPointRedeem(final int redeemOption) {
        if (!allowRefresh) {
            return;
        }
        Analytics.postContextEvent(activity, "pointRedeem");
        PointRedeemFragment redeemFragment = new PointRedeemFragment();
        Bundle args = new Bundle();
        args.putInt("redeemOption", redeemOption);
        redeemFragment.setArguments(args);
        showFragment(redeemFragment, true);
    }

    public final void showLandingPage() {
        if (!allowRefresh) {
            return;
        }
        Fragment fragment = CallbackFragment.landingFragment;
        showFragment(fragment, true);
    }

    public final void showPushSettings() {
        if (!allowRefresh) {
            return;
        }
        Analytics.postContextEvent(activity, "pushSettings");
        showFragment(new NotificationSettingsFragment(), true);
    }

    public final void applySystemUiFlags() {
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        // Immersive fullscreen only in landscape while the player or a web view is fullscreen
        if (orientationMode == 2 && (playerContainer != null && playerContainer.closing || WebFragment.fullscreenWeb)) {
            // && binds tighter than ||, so in landscape a fullscreen web view alone enables
            // immersive mode. The player counts only if it is non-null and closing.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            // Replacing the flags clears the fullscreen and hidden-navigation bits set above.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
