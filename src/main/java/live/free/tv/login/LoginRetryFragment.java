/*
 * Retry screen of the email login flow. It inflates the email layout, restyles it from remote
 * strings, and requests a verification email when the entered address is valid. onCreate picks a
 * page name from LoginActivity.loginSource, and every styling lookup in onViewCreated is keyed by
 * it, so onCreate must run first. A LoginViewModel scoped to the activity carries resend and
 * email-sent state: send clicks set resendState, and observers registered in onViewCreated react
 * to both values. Analytics events are tagged settings, random or onboarding according to the same
 * login source.
 */
package live.free.tv.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.ui.dialogs.fragments.CallbackAdapter;
import app.login.AuthLogger;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import config.AppSettings;
import listeners2.UiCallbackBridge;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginRetryFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * The views below are filled by ButterKnife.bind in onCreateView from
     * layout_login_email_fragment. They stay null until then, so only lifecycle steps from
     * onViewCreated onward may touch them.
     */
    @BindView(R.id.login_email_cv)
    ConstraintLayout mRootView;

    @BindView(R.id.login_email_title_tv)
    TextView mTitleTextView;

    @BindView(R.id.login_email_notice_tv)
    TextView mNoticeTextView;

    @BindView(R.id.login_email_et)
    EditText mEditText;

    @BindView(R.id.login_email_rl)
    RelativeLayout mSendRelativeLayout;

    @BindView(R.id.login_email_send_tv)
    TextView mSendTextView;

    @BindView(R.id.login_email_send_iv)
    ImageView mSendIconImageView;

    @BindView(R.id.login_email_iv)
    ImageView mLoginImageView;

    @BindView(R.id.login_email_illustration_iv)
    ImageView mIllustrationImageView;

    @BindView(R.id.login_email_pb)
    ProgressBar mLoadingView;

    @BindView(R.id.login_email_error_tv)
    TextView mErrorTextView;

    @BindView(R.id.login_email_close_tv)
    TextView mCloseTextView;

    /**
     * Key prefix for every AppSettings styling lookup on this screen. onCreate resets it: the
     * random source reads oldUserFullscreenPageRetry, and every other source reads pageRetry.
     */
    public String pageName = "pageRetry";

    /**
     * Captured once in onCreate, while the fragment is attached. It is then used for settings
     * lookups, resource ids, drawables and analytics.
     */
    public Context context;

    /**
     * Assigned in onViewCreated from the activity-scoped provider, so it is the same instance any
     * other fragment of the hosting activity obtains.
     */
    public LoginViewModel viewModel;

    public LoginRetryFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // loginSource must be non-null here because equals is called on it. Only the exact value
        // random switches to the old-user page name.
        if (LoginActivity.loginSource.equals("random")) {
            pageName = "oldUserFullscreenPageRetry";
        } else {
            pageName = "pageRetry";
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_login_email_fragment, container, false);
        // Binding here, before the view is returned, is what lets onViewCreated and onResume use
        // the annotated fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 記錄最後停留的頁面
        UserSettings.setLoginLastPage(context, "retry");
        // 開啟鍵盤
        mEditText.postDelayed(
                new DraritraDispatchRunnable(this, 10),
                500
        );
        // The source picks the analytics category. personalSettings maps to settings, random maps
        // to random, and anything else maps to onboarding. onSendClick and setLoading repeat the
        // same mapping.
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithTwoStrings(context,
                    "settings",
                    "retry");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithTwoStrings(context,
                    "random",
                    "retry");
        } else {
            Analytics.postEventWithTwoStrings(context,
                    "onboarding",
                    "retry");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 判斷是否為大螢幕
        int isLarge;
        // optInt returns 0 when the height key is absent, so a device with no cached height is
        // never treated as large. The threshold is 720 dp run through dpToPx before the
        // comparison. The result only decides whether the plain or the Large variant of each
        // sizing key is read.
        int deviceHeight = SettingsCache2.getDeviceDimensions(context).optInt(
                "height");
        if (deviceHeight > TvUtils.dpToPx(context, 720)) {
            // Large device
            isLarge = 1;
        } else {
            isLarge = 0;
        }

        //title
        String loginTitle = AppSettings.getString(context, pageName, "title");
        if (!loginTitle.isEmpty()) {
            mTitleTextView.setText(loginTitle);
        }

        //notice
        String loginNotice = AppSettings.getString(context, pageName, "notice");
        if (!loginNotice.isEmpty()) {
            mNoticeTextView.setText(loginNotice);
        }

        //hint
        String loginHint = AppSettings.getString(context, pageName, "hint");
        if (!loginHint.isEmpty()) {
            mEditText.setHint(loginHint);
        }

        //positiveMessage
        String loginPositiveMessage = AppSettings.getString(context, pageName, "positiveMessage");
        if (!loginPositiveMessage.isEmpty()) {
            mSendTextView.setText(loginPositiveMessage);
        }

        //titleColor
        String loginTitleColor = AppSettings.getString(context, pageName, "titleColor");
        if (!loginTitleColor.isEmpty()) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. Any other string throws
            // IllegalArgumentException, which aborts the rest of this view setup.
            mTitleTextView.setTextColor(Color.parseColor(loginTitleColor));
        }

        //titleTopMargin
        if (isLarge == 0) {
            String loginTitleMarginTop = AppSettings.getString(context, pageName, "titleTopMargin");
            if (!loginTitleMarginTop.isEmpty()) {
                // The cast holds only while the title's parent in the layout is a
                // ConstraintLayout. Integer.parseInt rejects values such as 30.5 or 30dp with
                // NumberFormatException.
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mTitleTextView.getLayoutParams();
                params.setMargins(TvUtils.dpToPx(context, 45),
                        TvUtils.dpToPx(context, Integer.parseInt(loginTitleMarginTop)),
                        TvUtils.dpToPx(context, 45),
                        0);
                mTitleTextView.setLayoutParams(params);
            }
        } else {
            String loginTitleMarginTopLarge = AppSettings.getString(context, pageName, "titleTopMarginLarge");
            if (!loginTitleMarginTopLarge.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mTitleTextView.getLayoutParams();
                params.setMargins(TvUtils.dpToPx(context, 45),
                        TvUtils.dpToPx(context, Integer.parseInt(loginTitleMarginTopLarge)),
                        TvUtils.dpToPx(context, 45),
                        0);
                mTitleTextView.setLayoutParams(params);
            }
        }

        //titleSize
        if (isLarge == 0) {
            String loginTitleTextSize = AppSettings.getString(context, pageName, "titleSize");
            if (!loginTitleTextSize.isEmpty()) {
                // The one-argument setTextSize takes scaled pixels, so a titleSize of 24 means 24
                // sp. Margins and heights, by contrast, go through dpToPx.
                mTitleTextView.setTextSize(Integer.parseInt(loginTitleTextSize));
            }
        } else {
            String loginTitleTextSizeLarge = AppSettings.getString(context, pageName, "titleSizeLarge");
            if (!loginTitleTextSizeLarge.isEmpty()) {
                mTitleTextView.setTextSize(Integer.parseInt(loginTitleTextSizeLarge));
            }
        }

        //inputHeight
        if (isLarge == 0) {
            String loginInputHeight = AppSettings.getString(context, pageName, "inputHeight");
            if (!loginInputHeight.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mEditText.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(loginInputHeight));
                mEditText.setLayoutParams(params);
            }
        } else {
            String loginInputHeightLarge = AppSettings.getString(context, pageName, "inputHeightLarge");
            if (!loginInputHeightLarge.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mEditText.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(loginInputHeightLarge));
                mEditText.setLayoutParams(params);
            }
        }

        //positiveHeight
        if (isLarge == 0) {
            String loginPositiveHeight = AppSettings.getString(context, pageName, "positiveHeight");
            if (!loginPositiveHeight.isEmpty()) {
                // The send container is sized through plain ViewGroup.LayoutParams, so no cast is
                // needed whatever its parent is.
                ViewGroup.LayoutParams params = mSendRelativeLayout.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(loginPositiveHeight));
                mSendRelativeLayout.setLayoutParams(params);
            }
        } else {
            String loginPositiveHeightLarge = AppSettings.getString(context, pageName, "positiveHeightLarge");
            if (!loginPositiveHeightLarge.isEmpty()) {
                ViewGroup.LayoutParams params = mSendRelativeLayout.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(loginPositiveHeightLarge));
                mSendRelativeLayout.setLayoutParams(params);
            }
        }

        //noticeColor
        String loginNoticeColor = AppSettings.getString(context, pageName, "noticeColor");
        if (!loginNoticeColor.isEmpty()) {
            mNoticeTextView.setTextColor(Color.parseColor(loginNoticeColor));
        }

        //positiveColor
        String loginPositiveColor = AppSettings.getString(context, pageName, "positiveColor");
        if (!loginPositiveColor.isEmpty()) {
            // SRC_IN keeps the drawable's alpha shape and replaces its color, so rounded corners
            // of the button background survive the tint.
            mSendRelativeLayout.getBackground().clearColorFilter();
            mSendRelativeLayout.getBackground()
                    .setColorFilter(Color.parseColor(loginPositiveColor), PorterDuff.Mode.SRC_IN);
        }

        //positiveColorStart & positiveColorEnd
        String loginPositiveColorStart = AppSettings.getString(context, pageName, "positiveColorStart");
        String loginPositiveColorEnd = AppSettings.getString(context, pageName, "positiveColorEnd");
        // Applies only when both ends are configured, with colors running left to right. The cast
        // requires the send background at this point to be a GradientDrawable.
        if (!loginPositiveColorStart.isEmpty() && !loginPositiveColorEnd.isEmpty()) {
            GradientDrawable gradientDrawable = (GradientDrawable) mSendRelativeLayout.getBackground();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(new int[]{
                    Color.parseColor(loginPositiveColorStart),
                    Color.parseColor(loginPositiveColorEnd)
            });
        }

        //positiveIconShow
        String loginPositiveIconShow = AppSettings.getString(context, pageName, "positiveIconShow");
        // Only the exact value false hides the send icon. Empty, true or any other value shows it.
        if (!loginPositiveIconShow.isEmpty() && loginPositiveIconShow.equals("false")) {
            mSendIconImageView.setVisibility(View.GONE);
        } else {
            mSendIconImageView.setVisibility(View.VISIBLE);
        }

        //positiveMessageColor
        String loginPositiveMessageColor = AppSettings.getString(context, pageName, "positiveMessageColor");
        if (!loginPositiveMessageColor.isEmpty()) {
            mSendTextView.setTextColor(Color.parseColor(loginPositiveMessageColor));
        }

        //positiveIconColor
        String loginPositiveIconColor = AppSettings.getString(context, pageName, "positiveIconColor");
        if (!loginPositiveIconColor.isEmpty()) {
            // One color tints both the arrow icon and the spinner. setLoading swaps these two in
            // the same spot, so they match.
            mSendIconImageView.setColorFilter(Color.parseColor(loginPositiveIconColor));
            mLoadingView.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(loginPositiveIconColor), PorterDuff.Mode.SRC_IN);
        }

        //positiveBackground
        String loginPositiveBg = AppSettings.getString(context, pageName, "positiveBackground");
        // getIdentifier runs even for an empty name and returns 0 when no drawable of that name
        // exists in this package, which skips the change. When a drawable is found, it replaces
        // the background tinted or given a gradient above, so those effects no longer show.
        int loginPositiveBgInt = context.getResources().getIdentifier(loginPositiveBg, "drawable", context.getPackageName());
        if (loginPositiveBgInt != 0) {
            mSendRelativeLayout.setBackground(context.getDrawable(loginPositiveBgInt));
        }

        //closeEnable
        String closeEnable = AppSettings.getString(context, pageName, "closeEnable");
        // Only the exact value true shows the close text and attaches its listener. Otherwise the
        // text keeps its layout visibility and gets no click handler from here.
        if (!closeEnable.isEmpty() && closeEnable.equals("true")) {
            mCloseTextView.setVisibility(View.VISIBLE);
            mCloseTextView.setOnClickListener(new LoginRetryCloseClickListener(this));
        }

        //closeText
        String closeText = AppSettings.getString(context, pageName, "closeText");
        // The label is applied whether or not closeEnable made the text visible.
        if (!closeText.isEmpty()) {
            mCloseTextView.setText(closeText);
        }

        //logo
        String loginLogo = AppSettings.getString(context, pageName, "logo");
        // The logo shows only when its name resolves to a drawable; an empty or unknown name hides
        // it. The illustration below differs: an empty name leaves its layout visibility
        // untouched.
        if (!loginLogo.isEmpty()) {
            int loginLogoIntId = context.getResources().getIdentifier(loginLogo, "drawable", context.getPackageName());
            if (loginLogoIntId != 0) {
                mLoginImageView.setImageDrawable(context.getDrawable(loginLogoIntId));
                mLoginImageView.setVisibility(View.VISIBLE);
            } else {
                mLoginImageView.setVisibility(View.GONE);
            }
        } else {
            mLoginImageView.setVisibility(View.GONE);
        }

        //logoMarginTop
        if (isLarge == 0) {
            String logoMarginTop = AppSettings.getString(context, pageName, "logoMarginTop");
            if (!logoMarginTop.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mLoginImageView.getLayoutParams();
                params.setMargins(
                        0,
                        TvUtils.dpToPx(context, Integer.parseInt(logoMarginTop)),
                        0,
                        0);
                mLoginImageView.setLayoutParams(params);
            }
        } else {
            String logoMarginTopLarge = AppSettings.getString(context, pageName, "logoMarginTopLarge");
            if (!logoMarginTopLarge.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mLoginImageView.getLayoutParams();
                params.setMargins(
                        0,
                        TvUtils.dpToPx(context, Integer.parseInt(logoMarginTopLarge)),
                        0,
                        0);
                mLoginImageView.setLayoutParams(params);
            }
        }

        //logoHeight
        if (isLarge == 0) {
            String logoHeight = AppSettings.getString(context, pageName, "logoHeight");
            if (!logoHeight.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mLoginImageView.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(logoHeight));
                mLoginImageView.setLayoutParams(params);
            }
        } else {
            String logoHeightLarge = AppSettings.getString(context, pageName, "logoHeightLarge");
            if (!logoHeightLarge.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mLoginImageView.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(logoHeightLarge));
                mLoginImageView.setLayoutParams(params);
            }
        }

        //illustration
        String loginIllustration = AppSettings.getString(context, pageName, "illustration");
        if (!loginIllustration.isEmpty()) {
            int loginIllustrationIntId = context.getResources().getIdentifier(loginIllustration, "drawable", context.getPackageName());
            if (loginIllustrationIntId != 0) {
                mIllustrationImageView.setImageDrawable(context.getDrawable(loginIllustrationIntId));
                mIllustrationImageView.setVisibility(View.VISIBLE);
            } else {
                mIllustrationImageView.setVisibility(View.GONE);
            }
        }

        //illustrationHeight
        if (isLarge == 0) {
            String loginIllustrationHeight = AppSettings.getString(context, pageName, "illustrationHeight");
            if (!loginIllustrationHeight.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mIllustrationImageView.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(loginIllustrationHeight));
                mIllustrationImageView.setLayoutParams(params);
            }
        } else {
            String loginIllustrationHeightLarge = AppSettings.getString(context, pageName, "illustrationHeightLarge");
            if (!loginIllustrationHeightLarge.isEmpty()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mIllustrationImageView.getLayoutParams();
                params.height = TvUtils.dpToPx(context, Integer.parseInt(loginIllustrationHeightLarge));
                mIllustrationImageView.setLayoutParams(params);
            }
        }

        //inputBackground
        String loginInputBg = AppSettings.getString(context, pageName, "inputBackground");
        if (!loginInputBg.isEmpty()) {
            int loginInputBgIntId = context.getResources().getIdentifier(loginInputBg, "drawable", context.getPackageName());
            if (loginInputBgIntId != 0) {
                mEditText.setBackground(context.getDrawable(loginInputBgIntId));
            }
        }

        //inputHintColor
        String loginInputHintColor = AppSettings.getString(context, pageName, "inputHintColor");
        if (!loginInputHintColor.isEmpty()) {
            mEditText.setHintTextColor(Color.parseColor(loginInputHintColor));
        }

        //inputStrokeColor
        String loginInputStrokeColor = AppSettings.getString(context, pageName, "inputStrokeColor");
        if (!loginInputStrokeColor.isEmpty()) {
            // This casts whatever background the edit text has now, including one set from
            // inputBackground just above, so that drawable must be a GradientDrawable. The stroke
            // is 1 dp wide.
            GradientDrawable inputStroke = (GradientDrawable) mEditText.getBackground();
            inputStroke.setStroke(
                    TvUtils.dpToPx(context, 1),
                    Color.parseColor(loginInputStrokeColor));
        }

        //background
        String loginBg = AppSettings.getString(context, pageName, "background");
        // An image background takes priority, and backgroundColor is read only when background is
        // empty. A background name that resolves to no drawable leaves the layout's background as
        // it is and does not fall back to the color.
        String loginBgColor = AppSettings.getString(context, pageName, "backgroundColor");
        if (!loginBg.isEmpty()) {
            int loginBgIntId = context.getResources().getIdentifier(loginBg, "drawable", context.getPackageName());
            if (loginBgIntId != 0) {
                mRootView.setBackground(context.getDrawable(loginBgIntId));
            }
        } else if (!loginBgColor.isEmpty()) {
            mRootView.setBackgroundColor(Color.parseColor(loginBgColor));
        }

        //錯誤提示
        String emailError = AppSettings.getString(context, "emailFormatError","message");
        if (!emailError.isEmpty()) {
            mErrorTextView.setText(emailError);
        }

        // Scoping to the activity lets this screen share resend and email-sent state with the
        // activity and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);

        // Observers are tied to the view lifecycle. They stop when the view is destroyed and are
        // registered afresh on each view creation without piling up.
        viewModel.resendState.observe(getViewLifecycleOwner(), new UiCallbackBridge(this, 10));

        viewModel.emailSentState.observe(getViewLifecycleOwner(), new CallbackAdapter(this));

        // The lambda hands this fragment to the static handler, which reads the edit text's
        // content at click time.
        mSendRelativeLayout.setOnClickListener(v -> onSendClick(this));
    }

    /**
     * An invalid address only reveals the error text. A valid one requests verification with type
     * 2, sets resendState to true, stores the address in AppSettings.email and logs a send event
     * by source. Nothing here hides the error text again after a later valid send.
     */
    public static void onSendClick(LoginRetryFragment fragment) {
        String email = android.support.v4.media.session.e_2.d(fragment.mEditText);
        if (TvUtils.isValidEmail(email)) {
            //呼叫 email api
            AuthLogger.getInstance(fragment.context).requestEmailVerify(2, email);
            // postValue hands the value to the main thread later, so observers see true only after
            // this click handler returns.
            fragment.viewModel.resendState.postValue(Boolean.TRUE);
            //存 email
            AppSettings.email = email;
            //記錄打開 retry 的 source
            if (LoginActivity.loginSource.equals("personalSettings")) {
                Analytics.postEventWithThreeStrings(fragment.context,
                        "settings",
                        "retry",
                        "send");
            } else if (LoginActivity.loginSource.equals("random")) {
                Analytics.postEventWithThreeStrings(fragment.context,
                        "random",
                        "retry",
                        "send");
            } else {
                Analytics.postEventWithThreeStrings(fragment.context,
                        "onboarding",
                        "retry",
                        "send");
            }
        } else {
            //顯示錯誤訊息
            fragment.mErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the send icon and the spinner. INVISIBLE rather than GONE keeps each view's space, so
     * the button keeps its size. Showing the spinner also logs a loading event by source, while
     * hiding it logs nothing. isLoading is unboxed, so passing null throws NullPointerException.
     */
    public static void setLoading(LoginRetryFragment self, Boolean isLoading) {
        if (isLoading) {
            self.mSendIconImageView.setVisibility(View.INVISIBLE);
            self.mLoadingView.setVisibility(View.VISIBLE);
            if (LoginActivity.loginSource.equals("personalSettings")) {
                Analytics.postEventWithTwoStrings(self.context,
                        "settings",
                        "loading");
            } else if (LoginActivity.loginSource.equals("random")) {
                Analytics.postEventWithTwoStrings(self.context,
                        "random",
                        "loading");
            } else {
                Analytics.postEventWithTwoStrings(self.context,
                        "onboarding",
                        "loading");
            }
        } else {
            self.mSendIconImageView.setVisibility(View.VISIBLE);
            self.mLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes this fragment's context and edit text to TvUtils.showKeyboard. Both fields are only
     * set after onCreate and view binding, so this must not be called earlier.
     */
    public static void hideKeyboard(LoginRetryFragment fragment) {
        Context context = fragment.context;
        EditText etText = fragment.mEditText;
        TvUtils.showKeyboard(context, etText);
    }
}
