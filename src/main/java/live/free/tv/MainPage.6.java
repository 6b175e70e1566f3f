package live.free.tv;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.actions.EnterConfirmListener;
import app.actions.EnterNextListener;
import app.actions.EnterSearchListener;
import app.actions.HintPickerClickListener;
import app.actions.MainPageButtonClickListener;
import app.actions.MainPageMenuClickListener;
import app.actions.OtpFilledListener;
import app.actions.PickAccountClickListener;
import app.actions.SearchKeyListener;
import app.actions.TimedInputBlockClickListener;
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.TabSettingsCache;
import app.ads.tracking.UserSettings;
import app.api.ApiClient;
import app.config.AppSettings;
import app.tabs.FortuneTab;
import app.tabs.TabHolder;
import app.tasks.ActionRunnable;

import butterknife.BindView;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import live.free.tv.services.ScreenReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONObject;

// Switches between the old-user login pages (email input, fastpass, pick-account,
// verification, retry and mini) and runs the daily and news refresh tasks.
public class MainPage extends AppCompatActivity {
    public EditText inputEditText;
    public TextView emailPlaceholderText;
    public TextView emailErrorText;
    public ImageView emailSendIcon;
    public ImageView emailCloseIcon;
    public ProgressBar emailSendProgress;
    public RelativeLayout emailSendLayout;
    public EditText newEmailInput;
    public TextView newEmailPlaceholderText;
    public RelativeLayout newEmailInputLayout;
    public RelativeLayout newEmailSendLayout;
    public ImageView newEmailSendIcon;
    public ProgressBar newEmailLoadingBar;
    public TextView newEmailSendText;
    public TextView verificationTitle;
    public TextView verificationMessage;
    public OtpTextView verificationPinView;
    public View verificationView;
    public TextView verificationHelpText;
    public ImageView verificationCloseIcon;
    public View retryPageView;
    public ConstraintLayout retryPageLayout;
    public ImageView retrySendIcon;
    public TextView retryTitle;
    public EditText retryEditText;
    public ConstraintLayout retryPageContainer;
    public TextView retryErrorText;
    public TextView labelTextView;
    public ImageView retryCloseIcon;
    public IconicsImageView iconView;
    public ProgressBar retrySendProgress;
    public View fastpassView;
    public EditText retryNewInput;
    public TextView fastpassTitle;
    public RelativeLayout retryNewSendLayout;
    public TextView fastpassEmailText;
    public ImageView retryNewSendIcon;
    public RelativeLayout fastpassActionLayout;
    public ProgressBar retryNewLoadingBar;
    public TextView fastpassActionText;
    public TextView retryNewSendText;
    public TextView fastpassSkipText;
    public RelativeLayout retrySendLayout;
    public ImageView pickAccountLogo;
    public ScreenReceiver screenReceiver;
    @BindView
    ViewStub mOldUserLoginEmailPageVB;
    @BindView
    ViewStub mOldUserLoginFastpassVB;
    @BindView
    FrameLayout mOldUserLoginMaskRelativeLayout; // old user layout
    @BindView
    ViewStub mOldUserLoginVerificationPageVB;
    @BindView
    ViewStub mOldUserPickAccountVB;
    @BindView
    ViewStub mOldUserRetryPageVB;
    public View pickAccountView;
    public ImageView miniLogo;
    public TextView pickAccountTitle;
    public View miniView;
    public TextView pickAccountMessage;
    public TextView pickAccountOrText;
    public TextView pickAccountInputText;
    public MainPage activity;
    public ImageView pickAccountCloseIcon;
    public FrameLayout pickAccountActionFrame;
    public TextView pickAccountActionText;
    public ImageView emailLogoImage;
    public View emailPageView;
    public ConstraintLayout rootConstraintLayout;
    public TextView emailTitle;
    public TextView emailMessageText;
    /**
     * Each ready flag records that its ViewStub has been inflated. A ViewStub can be inflated only
     * once and is removed from its parent afterwards, so every branch must check its flag before
     * calling inflate().
     */
    public boolean pickAccountReady = false;
    public boolean verificationReady = false;
    public boolean retryReady = false;
    public boolean miniReady = false;
    public boolean isTransitioning;
    public final FortuneTab fortuneTab;
    public String currentPage;
    public boolean useNewLayout;
    public int emailShakeCount;
    public int pickAccountShakeCount;
    public int miniShakeCount;
    public boolean emailReady;
    public boolean fastpassReady;
    public boolean isStopped;

    /**
     * Holds the page weakly so the delayed post does not keep a destroyed page in memory. If the
     * page has been collected, the chain simply ends.
     */
    public static final class NewsRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public NewsRefreshTask(MainPage fragment) {
            this.pageRef = new WeakReference<>(fragment);
        }

        @Override
        public final void run() {
            MainPage fragment = this.pageRef.get();
            if (fragment != null) {
                if (fragment.isActive) {
                    JSONObject menuObj = TabSettingsCache.getTabSettings(fragment.activity);
                    TabHolder newsTab = fragment.newsAdInfo;
                    fragment.bindSection(3, newsTab.titleView, newsTab.iconView, menuObj.optJSONObject("news"));
                    fragment.runOnUiThread(new MainPageUiRunnable(fragment, 2));
                    // Re-posts the shared static task every 1,800,000 ms (30 minutes), and only
                    // while the page is active. Once the page is inactive the chain stops until
                    // something posts the task again.
                    MainPage.mainHandler.postDelayed(MainPage.newsRefreshTask, 1800000L);
                }
                // Ends true exactly when the refresh was skipped because the page was inactive,
                // and false after a refresh that ran.
                fragment.newsLoading = !fragment.isActive;
            }
        }
    }

    /**
     * Same weak-reference pattern as the news task, repeating every 86,400,000 ms (24 hours) while
     * active.
     */
    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage fragment) {
            this.pageRef = new WeakReference<>(fragment);
        }

        @Override
        public final void run() {
            MainPage fragment = this.pageRef.get();
            if (fragment != null) {
                if (fragment.isActive) {
                    // Both sync calls are passed true when no login id is stored.
                    ApiClient.launchSync(fragment.activity, UserSettings.getLoginMBId(fragment.activity).isEmpty(), null);
                    ApiClient.syncVideoProgresses(fragment.activity, UserSettings.getLoginMBId(fragment.activity).isEmpty());
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 86400000L);
                }
                // Ends true only when the sync was skipped because the page was inactive.
                fragment.checkLoading = !fragment.isActive;
            }
        }
    }


    /**
     * Shows one login page and hides the others. pageType is one of "input", "fastpass",
     * "pickAccount", "verification", "retry" or "mini"; any other value only records the timestamp
     * and shows nothing.
     */
    public final void showPage(String rawPageType, boolean forceLogin) {
        String pageType = rawPageType;
        // Nothing is shown once a login id is stored. When AppSettings.blocked is set, only the
        // verification page may be shown, and it is checked before the redirect below.
        if (!UserSettings.getLoginMBId(activity).isEmpty()) {
            return;
        }

        if (AppSettings.blocked && !pageType.equals("verification")) {
            return;
        }

        String lastPage = SettingsCache.getString(activity, "inAppBlockLastPage", "");
        long lastPageTime = SettingsCache.getLong(0L, "inAppBlockLastPageTime", activity);
        // A call for any page other than verification is redirected to verification when the last
        // page recorded was verification and less than 300,000 ms (5 minutes) have passed. For
        // example, verification shown at 10:00 and "input" asked for at 10:04 gives verification
        // again, while at 10:06 it gives input. forceLogin skips this redirect.
        if (!forceLogin && !pageType.equals("verification") && lastPage.equals("verification")
                && System.currentTimeMillis() - lastPageTime < 300000L) {
            // The cached email is restored only when the in-memory one is empty. The subtitle is
            // only written when verificationMessage already exists, which means the verification
            // stub was inflated by an earlier call. The configured text is a format string that
            // takes the email as its single argument.
            if (AppSettings.tempUserEmail.isEmpty()) {
                AppSettings.tempUserEmail = SettingsCache.getString(activity, "tempUserEmail", "");
                String verificationPageMessage = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "subtitle");
                if (!verificationPageMessage.isEmpty() && verificationMessage != null) {
                    verificationMessage.setText(String.format(verificationPageMessage, AppSettings.tempUserEmail));
                } else if (verificationPageMessage.isEmpty() && verificationMessage != null) {
                    verificationMessage.setText(String.format(getString(R.string.old_user_login_verification_msg), AppSettings.tempUserEmail));
                }
            }
            pageType = "verification";
        }

        // Hands the page type to the background after any redirect, so it records the page
        // actually shown.
        GlobalApplication.postToBackground(new ActionRunnable(9, this, pageType));
        // The timestamp is rewritten on every call that gets this far, including redirected ones.
        // The five-minute window therefore runs from the latest call, so calls every four minutes
        // keep returning verification.
        SettingsCache.putLong(System.currentTimeMillis(), "inAppBlockLastPageTime", activity);

        if (pageType.equals("input")) {
            // Looks up every view of the email page once, right after inflating it. Both the old
            // and the new input sets are looked up, because useNewLayout decides below which set
            // is visible.
            if (!emailReady) { // Prepare old user login email page
                emailPageView = mOldUserLoginEmailPageVB.inflate();
                emailLogoImage = emailPageView.findViewById(R.id.old_user_email_logo_iv);
                rootConstraintLayout = emailPageView.findViewById(R.id.user_email_page_place_holder_cl);
                emailTitle = emailPageView.findViewById(R.id.old_user_email_title_tv);
                emailMessageText = emailPageView.findViewById(R.id.old_user_email_msg_tv);
                inputEditText = emailPageView.findViewById(R.id.old_user_email_et);
                emailPlaceholderText = emailPageView.findViewById(R.id.old_user_email_edit_place_holder_tv);

                emailErrorText = emailPageView.findViewById(R.id.old_user_email_error_tv);
                emailSendIcon = emailPageView.findViewById(R.id.old_user_email_send_iv);

                emailCloseIcon = emailPageView.findViewById(R.id.old_user_email_close_iv);
                emailSendProgress = emailPageView.findViewById(R.id.old_user_email_send_loading_pb);
                emailSendLayout = emailPageView.findViewById(R.id.old_user_email_send_rl);

                newEmailInput = emailPageView.findViewById(R.id.old_user_email_new_input_et);
                newEmailPlaceholderText = emailPageView.findViewById(R.id.old_user_email_new_edit_place_holder_tv);
                newEmailInputLayout = emailPageView.findViewById(R.id.old_user_email_new_input_rl);
                newEmailSendLayout = emailPageView.findViewById(R.id.old_user_email_new_send_rl);
                newEmailSendIcon = emailPageView.findViewById(R.id.old_user_email_new_send_iv);
                newEmailLoadingBar = emailPageView.findViewById(R.id.old_user_email_new_loading_pb);
                newEmailSendText = emailPageView.findViewById(R.id.old_user_email_new_send_tv);

                // The new layout moves the error text to 4 dp below the new input box and the
                // message to 12 dp above it. clear() comes before connect() so the old anchor on
                // that side does not remain.
                if (useNewLayout) { // new page
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(rootConstraintLayout); // 克隆当前布局的约束
                    constraintSet.clear(R.id.old_user_email_error_tv, ConstraintSet.TOP); // 清除错误提示的顶部约束
                    constraintSet.connect(R.id.old_user_email_error_tv, ConstraintSet.TOP, R.id.old_user_email_new_input_rl, ConstraintSet.BOTTOM, TvUtils.dpToPx(activity, 4)); // 错误提示顶部对齐输入框底部
                    constraintSet.clear(R.id.old_user_email_msg_tv, ConstraintSet.BOTTOM); // 清除说明文字的底部约束
                    constraintSet.connect(R.id.old_user_email_msg_tv, ConstraintSet.BOTTOM, R.id.old_user_email_new_input_rl, ConstraintSet.TOP, TvUtils.dpToPx(activity, 12)); // 说明文字底部对齐输入框顶部
                    constraintSet.applyTo(rootConstraintLayout); // 设置完成后，应用约束

                    String editText = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "hint");
                    if (!editText.isEmpty()) {
                        newEmailInput.setHint(editText);
                        newEmailPlaceholderText.setText(editText);
                    }
                    String positiveBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "positiveMessage");
                    if (!positiveBtnText.isEmpty()) {
                        newEmailSendText.setText(positiveBtnText);
                    }
                    newEmailInput.setOnEditorActionListener(new EnterNextListener(this));
                    newEmailPlaceholderText.setOnClickListener(new MainPageMenuClickListener(this, 1));
                    newEmailSendLayout.setOnClickListener(new MainPageLoginClickListener(this, 1));

                    newEmailInputLayout.setVisibility(View.VISIBLE);
                    // Only one send control is visible at a time. The new layout also shows its
                    // own input row, and the old one hides it.
                    emailSendLayout.setVisibility(View.GONE);
                    newEmailSendLayout.setVisibility(View.VISIBLE);
                } else { // default old page
                    emailSendLayout.setVisibility(View.VISIBLE);
                    newEmailSendLayout.setVisibility(View.GONE);
                    newEmailInputLayout.setVisibility(View.GONE);

                    String editText = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "hint");
                    if (!editText.isEmpty()) {
                        inputEditText.setHint(editText);
                        emailPlaceholderText.setText(editText);
                    }
                    inputEditText.setOnEditorActionListener(new SearchKeyListener(this));
                    emailPlaceholderText.setOnClickListener(new MainPageActionClickListener(this, 3));
                    emailSendIcon.setOnClickListener(new MainPageButtonClickListener(this, 3));
                }

                String title = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "title");
                if (!title.isEmpty()) {
                    emailTitle.setText(title);
                }
                String subtitle = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "subtitle");
                if (!subtitle.isEmpty()) {
                    emailMessageText.setText(subtitle);
                } else {
                    emailMessageText.setVisibility(View.GONE);
                }

                String closeIconValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "closeIcon");
                // getIdentifier returns 0 when no drawable has that name, including an empty name,
                // so the layout's default icon stays.
                int idCloseIconValue = activity.getResources().getIdentifier(closeIconValue, "drawable", activity.getPackageName());
                if (idCloseIconValue != 0) {
                    emailCloseIcon.setImageDrawable(activity.getDrawable(idCloseIconValue));
                }

                // Only the exact value "disable" hides the close icon. Any other value, including
                // an empty one, leaves it visible, and the click listener is attached either way.
                String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "closeEnable");
                if (!closeIconStatusValue.isEmpty()) {
                    if (closeIconStatusValue.equals("disable")) {
                        emailCloseIcon.setVisibility(View.GONE);
                    }
                }
                emailCloseIcon.setOnClickListener(new MainPageGenericClickListener(this, 3));
                emailReady = true;
            }

            // The other pages are null until they are first shown, hence the null checks before
            // hiding them.
            emailPageView.setVisibility(View.VISIBLE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);

            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }
            // currentPage is read before it is set below, so the keyboard opens here only when
            // input was already the current page. It must be non-null at this point, or equals
            // throws.
            if (currentPage.equals("input")) {
                if (useNewLayout) {
                    TvUtils.showKeyboard(activity, newEmailInput);
                } else {
                    TvUtils.showKeyboard(activity, inputEditText);
                }
            }
            currentPage = "input";
            // Boolean.parseBoolean is true only for "true" in any letter case. The forced keyboard
            // works by simulating a click on the placeholder, so it follows whatever that
            // placeholder's listener does.
            String forceShowKeyboardValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "showKeyboard");
            if (!forceShowKeyboardValue.isEmpty()) {
                if (Boolean.parseBoolean(forceShowKeyboardValue)) {
                    if (useNewLayout) {
                        if (newEmailPlaceholderText != null) {
                            newEmailPlaceholderText.performClick();
                        }
                    } else {
                        if (emailPlaceholderText != null) {
                            emailPlaceholderText.performClick();
                        }
                    }
                }
            }

            // The shake is started only for the exact value "enable". It repeats until the
            // listener clears it.
            String animationValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "logoShake");
            if (animationValue.equals("enable")) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The counter is a field and is reset only when it reaches 60. A page
                        // shown again while a shake is running starts a new animation from the old
                        // count, so it stops sooner.
                        emailShakeCount++;
                        if (emailShakeCount == 60) {
                            if (emailLogoImage != null) {
                                emailLogoImage.clearAnimation(); // Stop the animation
                            }
                            emailShakeCount = 0; // Reset the counter
                        }
                    }
                });
                if (emailLogoImage != null) {
                    emailLogoImage.startAnimation(shakeAnimation);
                }
            }

            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "input");
        } else if (pageType.equals("fastpass")) {
            // With fastpass disabled, the page falls back to pickAccount or input by calling
            // showPage again with forceLogin false. The verification redirect can still apply
            // there, and the background action and the timestamp are posted once for "fastpass"
            // and once again for the fallback page.
            if (!AppSettings.fastpassEnabled) {
                String pickAccountValue = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "pickAccount");
                if (pickAccountValue.equals("enable")) {
                    showPage("pickAccount", false);
                } else {
                    showPage("input", false);
                }
                return;
            }

            // Texts and listeners are set only on first inflate. Later shows reuse them unchanged.
            if (!fastpassReady) {// fastpass page
                fastpassView = mOldUserLoginFastpassVB.inflate();
                fastpassTitle = fastpassView.findViewById(R.id.old_user_fastpass_title_tv);

                fastpassEmailText = fastpassView.findViewById(R.id.login_fastpass_email_tv);
                fastpassActionLayout = fastpassView.findViewById(R.id.old_user_fastpass_action_rl);
                fastpassActionText = fastpassView.findViewById(R.id.old_user_fastpass_action_tv);
                fastpassSkipText = fastpassView.findViewById(R.id.old_user_fastpass_skip_tv);

                String title = AppSettings.getOldUserPageText(activity, "oldUserPageFastpass", "title");
                if (!title.isEmpty()) {
                    fastpassTitle.setText(title);
                }
                String positiveBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageFastpass", "positiveMessage");
                if (!positiveBtnText.isEmpty()) {
                    fastpassActionText.setText(positiveBtnText);
                }
                String skipBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageFastpass", "skipText");
                if (!skipBtnText.isEmpty()) {
                    fastpassSkipText.setText(skipBtnText);
                }
                fastpassSkipText.setOnClickListener(new PickAccountClickListener(this));
                fastpassActionLayout.setOnClickListener(new FastpassConfirmListener(this));
                fastpassReady = true;
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);

            // The email is set on every show, not only on first inflate, so it reflects the
            // current tempUserEmail.
            fastpassEmailText.setText(AppSettings.tempUserEmail);

            fastpassView.setVisibility(View.VISIBLE);
            currentPage = "fastpass";
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "fastpass");
        } else if (pageType.equals("pickAccount")) {
            if (!pickAccountReady) {
                pickAccountView = mOldUserPickAccountVB.inflate();
                pickAccountLogo = pickAccountView.findViewById(R.id.old_user_pick_account_logo_iv);
                ConstraintLayout pickAccountLayout = pickAccountView.findViewById(R.id.user_pick_account_page_place_holder_cl);
                pickAccountTitle = pickAccountView.findViewById(R.id.old_user_pick_account_title_tv);
                pickAccountMessage = pickAccountView.findViewById(R.id.old_user_pick_account_msg_tv);
                pickAccountOrText = pickAccountView.findViewById(R.id.old_user_pick_account_or_text_tv);
                pickAccountInputText = pickAccountView.findViewById(R.id.old_user_pick_account_input_tv);
                pickAccountCloseIcon = pickAccountView.findViewById(R.id.old_user_pick_account_close_iv);
                pickAccountActionFrame = pickAccountView.findViewById(R.id.old_user_pick_account_action_rl);
                pickAccountActionText = pickAccountView.findViewById(R.id.old_user_pick_account_action_tv);

                String title = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "title");
                if (!title.isEmpty()) {
                    pickAccountTitle.setText(title);
                }
                String subtitle = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "subtitle");
                if (!subtitle.isEmpty()) {
                    pickAccountMessage.setText(subtitle);
                } else {
                    pickAccountMessage.setVisibility(View.GONE);
                }
                String subtitle2 = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "orText");
                if (!subtitle2.isEmpty()) {
                    pickAccountOrText.setText(subtitle2);
                }

                String hintText = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "hint");
                if (!hintText.isEmpty()) {
                    pickAccountInputText.setText(hintText);
                }
                pickAccountInputText.setOnClickListener(new TimedInputBlockClickListener(this));
                String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "closeEnable");
                // The null check guards only the visibility change. The listener below is attached
                // without one.
                if (pickAccountCloseIcon != null) {
                    if (!closeIconStatusValue.isEmpty()) {
                        if (closeIconStatusValue.equals("disable")) {
                            pickAccountCloseIcon.setVisibility(View.GONE);
                        }
                    }
                }

                pickAccountCloseIcon.setOnClickListener(new MainPageClickListener(this, 4));
                pickAccountActionFrame.setOnClickListener(new HintPickerClickListener(this));
                String okText = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "positiveMessage");
                if (!okText.isEmpty()) {
                    pickAccountActionText.setText(okText);
                }
                pickAccountReady = true;
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.VISIBLE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            currentPage = "pickAccount";
            // The pending flag is cleared before the click is replayed. If the click leads back
            // into showPage, it is not replayed a second time.
            if (AppSettings.pickAccountClickPending) {
                AppSettings.pickAccountClickPending = false;
                // Trigger the pending click on the action button
                if (pickAccountActionFrame != null) {
                    pickAccountActionFrame.performClick();
                }
            }

            String animationValue = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "logoShake");
            if (animationValue.equals("enable")) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        pickAccountShakeCount++;
                        if (pickAccountShakeCount == 60) {
                            if (pickAccountLogo != null) {
                                pickAccountLogo.clearAnimation(); // Stop the animation
                            }
                            pickAccountShakeCount = 0; // Reset the counter
                        }
                    }
                });
                if (pickAccountLogo != null) {
                    pickAccountLogo.startAnimation(shakeAnimation);
                }
            }
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "input");
        } else if (pageType.equals("verification")) {
            if (!verificationReady) {
                verificationView = mOldUserLoginVerificationPageVB.inflate();
                verificationTitle = verificationView.findViewById(R.id.old_user_verification_title_tv);
                verificationMessage = verificationView.findViewById(R.id.old_user_verification_msg_tv);
                verificationPinView = verificationView.findViewById(R.id.old_user_verification_pin_view);
                verificationHelpText = verificationView.findViewById(R.id.old_user_verification_help_tv);
                verificationCloseIcon = verificationView.findViewById(R.id.old_user_verification_close_iv);

                String title = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "title");
                if (!title.isEmpty()) {
                    verificationTitle.setText(title);
                }

                verificationPinView.setOtpListener(new OtpFilledListener(this));
                verificationHelpText.setOnClickListener(new MainPageClickListener(this, 1));
                String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "closeEnable");
                if (!closeIconStatusValue.isEmpty()) {
                    if (closeIconStatusValue.equals("disable")) {
                        verificationCloseIcon.setVisibility(View.GONE);
                    }
                }
                verificationCloseIcon.setOnClickListener(new MainPageSettingsClickListener(this, 0));

                String helpContent = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "help");
                // An empty configured help text falls back to the string resource. The whole text
                // is then underlined from index 0 to its length.
                if (helpContent.isEmpty()) {
                    helpContent = getString(R.string.old_user_login_verification_help);
                }
                SpannableString underlineString = new SpannableString(helpContent);
                underlineString.setSpan(new UnderlineSpan(), 0, helpContent.length(), 0);
                // The help text is set as a SpannableString so that the underline span is kept.
                verificationHelpText.setText(underlineString);

                String closeIconValue = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "closeIcon");
                int idCloseIconValue = activity.getResources().getIdentifier(closeIconValue, "drawable", activity.getPackageName());
                if (idCloseIconValue != 0) {
                    verificationCloseIcon.setImageDrawable(activity.getDrawable(idCloseIconValue));
                }

                verificationReady = true;
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            verificationView.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            currentPage = "verification";
            // Focus is requested before the keyboard call, because showKeyboard is given
            // getCurrentFocus(). If no view holds focus, that argument is null.
            View pinFocusView = verificationPinView.e;
            if (pinFocusView != null) {
                pinFocusView.requestFocus();
            }
            // Cycle the pin text to reset the pin view
            verificationPinView.setOTP("");
            // The final empty value leaves the pin view blank each time the page is shown.
            verificationPinView.setOTP("12");
            verificationPinView.setOTP("");
            TvUtils.showKeyboard(activity, getCurrentFocus());
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "verification");
        } else if (pageType.equals("retry")) {
            if (!retryReady) {
                // Inflated once. All retry views are looked up here, and the texts are applied on
                // every show below.
                retryPageView = mOldUserRetryPageVB.inflate();
                retryPageLayout = retryPageView.findViewById(R.id.user_retry_page_place_holder_cl);
                retryNewSendLayout = retryPageView.findViewById(R.id.old_user_retry_new_send_rl);
                retryNewLoadingBar = retryPageView.findViewById(R.id.old_user_retry_new_loading_pb);
                retryErrorText = retryPageView.findViewById(R.id.old_user_retry_error_tv);

                retryNewSendIcon = retryPageView.findViewById(R.id.old_user_retry_new_send_iv);
                retrySendLayout = retryPageView.findViewById(R.id.old_user_retry_send_rl);
                retryNewInput = retryPageView.findViewById(R.id.old_user_retry_new_input_et);
                retryNewSendText = retryPageView.findViewById(R.id.old_user_retry_new_send_tv);

                retryTitle = retryPageView.findViewById(R.id.old_user_retry_title_tv);
                retryCloseIcon = retryPageView.findViewById(R.id.old_user_retry_close_iv);
                retryEditText = retryPageView.findViewById(R.id.old_user_retry_et);
                retrySendIcon = retryPageView.findViewById(R.id.old_user_retry_send_iv);
                retrySendProgress = retryPageView.findViewById(R.id.old_user_retry_send_loading_pb);
                retryPageContainer = retryPageView.findViewById(R.id.old_user_retry_page);

                retryReady = true;
            }

            // Unlike the other pages, retry re-reads its texts, listeners, layout and close icon
            // on every show and not only on first inflate. The constraint edits clear each anchor
            // before connecting it again, so applying them repeatedly gives the same layout.
            String title = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "title");
            if (!title.isEmpty()) {
                retryTitle.setText(title);
            }

            // Same constraint rewiring as the email page, but it anchors the title, not the
            // message, 12 dp above the new input, and the error text 4 dp below it.
            if (useNewLayout) { // new page
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(retryPageLayout); // 克隆当前布局的约束
                constraintSet.clear(R.id.old_user_retry_error_tv, ConstraintSet.TOP); // 清除错误提示的顶部约束
                constraintSet.connect(R.id.old_user_retry_error_tv, ConstraintSet.TOP, R.id.old_user_retry_new_input_et, ConstraintSet.BOTTOM, TvUtils.dpToPx(activity, 4)); // 错误提示顶部对齐输入框底部
                constraintSet.clear(R.id.old_user_retry_title_tv, ConstraintSet.BOTTOM); // 清除标题的底部约束
                constraintSet.connect(R.id.old_user_retry_title_tv, ConstraintSet.BOTTOM, R.id.old_user_retry_new_input_et, ConstraintSet.TOP, TvUtils.dpToPx(activity, 12)); // 标题底部对齐输入框顶部
                constraintSet.applyTo(retryPageLayout); // 设置完成后，应用约束

                String editText = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "hint");
                if (!editText.isEmpty()) {
                    retryNewInput.setHint(editText);
                }
                String positiveBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "positiveMessage");
                if (!positiveBtnText.isEmpty()) {
                    retryNewSendText.setText(positiveBtnText);
                }
                retryNewInput.setOnEditorActionListener(new EnterSearchListener(this));
                retryNewSendLayout.setOnClickListener(new MainPageButtonClickListener(this, 2));

                retryNewSendLayout.setVisibility(View.VISIBLE);
                retrySendLayout.setVisibility(View.GONE);
                retryNewInput.setVisibility(View.VISIBLE);
            } else { // default old page
                retryNewSendLayout.setVisibility(View.GONE);
                retrySendLayout.setVisibility(View.VISIBLE);
                retryNewInput.setVisibility(View.GONE);

                String editText = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "hint");
                if (!editText.isEmpty()) {
                    retryEditText.setHint(editText);
                }
                retryEditText.setOnEditorActionListener(new EnterConfirmListener(this));
                retrySendIcon.setOnClickListener(new MainPageGenericClickListener(this, 2));
            }

            String closeIconValue = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "closeIcon");
            int idCloseIconValue = activity.getResources().getIdentifier(closeIconValue, "drawable", activity.getPackageName());
            if (idCloseIconValue != 0) {
                retryCloseIcon.setImageDrawable(activity.getDrawable(idCloseIconValue));
            }
            String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "closeEnable");
            if (!closeIconStatusValue.isEmpty()) {
                if (closeIconStatusValue.equals("disable")) {
                    retryCloseIcon.setVisibility(View.GONE);
                }
            }
            retryCloseIcon.setOnClickListener(new MainPageClickListener(this, 3));
            // Resets the send buttons and spinners on every show, so a spinner left over from an
            // earlier send is not shown on the retry page.
            retrySendIcon.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            retrySendProgress.setVisibility(View.GONE);
            retryNewSendIcon.setVisibility(View.VISIBLE);
            retryNewLoadingBar.setVisibility(View.GONE);

            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            // The retry page is toggled through its inner container, not through retryPageView.
            // Every other branch hides that same container.
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.VISIBLE);
            if (miniView != null) miniView.setVisibility(View.GONE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            currentPage = "retry";
            // On retry the keyboard always opens, on whichever input the layout uses.
            if (useNewLayout) {
                TvUtils.showKeyboard(activity, retryNewInput);
            } else {
                TvUtils.showKeyboard(activity, retryEditText);
            }
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "retry");
        } else if (pageType.equals("mini")) {
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            // Called on every mini show. miniView must be non-null once it returns, or the next
            // line throws.
            setupOldUserMiniPage();
            miniView.setVisibility(View.VISIBLE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            // Mini is the only page that hides the mask, so the content behind it stays visible.
            // It also leaves currentPage unchanged.
            mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "mini");
            String animationValue = AppSettings.getOldUserPageText(activity, "oldUserPageMini", "logoShake");
            if (animationValue.equals("enable")) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        miniShakeCount++;
                        // Mini stops after 30 repeats, while the email and pick-account logos stop
                        // after 60. The counter resets here only, in the same way as the email
                        // page.
                        if (miniShakeCount == 30) {
                            miniLogo.clearAnimation(); // Stop the animation
                            miniShakeCount = 0; // Reset the counter
                        }
                    }
                });
                // Runs setup again only when the logo is still missing and setup never completed.
                // miniLogo must be non-null before the animation starts.
                if (miniLogo == null && !miniReady) {
                    setupOldUserMiniPage();
                }
                miniLogo.startAnimation(shakeAnimation);
            }
        }
    }

}
