/*
 * Shows the email step of a login flow. onCreate picks a settings section (pageKey) from
 * LoginActivity.loginSource and may launch the Google hint picker. onViewCreated then styles and
 * sizes the form from that section and wires the send button, which submits a valid address
 * through AuthLogger. A PickAccountEvent, received between onStart and onStop, either fills in the
 * address and submits it or reveals the form hidden for the picker. The activity-scoped
 * LoginViewModel links the steps: codeFilledState drives the send button's spinner, and
 * backPressedState opens the confirmation page.
 */
package live.free.tv.login;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

import java.util.HashMap;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.login.AuthLogger;
import config.AppSettings;
import n5.PickAccountEvent;
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginEmailFragment extends Fragment {
    /**
     * Fields are filled by ButterKnife.bind in onCreateView and stay null before it runs, so view
     * code must not run earlier.
     */
    @BindView(R.id.mRootView)
    ConstraintLayout mRootView;
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.mLoginImageView)
    ImageView mLoginImageView;
    @BindView(R.id.mSendRelativeLayout)
    RelativeLayout mSendRelativeLayout;
    @BindView(R.id.mTitleTextView)
    TextView mTitleTextView;
    @BindView(R.id.mErrorTextView)
    TextView mErrorTextView;
    @BindView(R.id.mCloseTextView)
    TextView mCloseTextView;
    @BindView(R.id.mPickAccountTextView)
    TextView mPickAccountTextView;
    @BindView(R.id.mNoticeTextView)
    TextView mNoticeTextView;
    @BindView(R.id.mSendTextView)
    TextView mSendTextView;
    @BindView(R.id.mLoadingView)
    ProgressBar mLoadingView;
    @BindView(R.id.mIllustrationImageView)
    ImageView mIllustrationImageView;
    @BindView(R.id.mSendIconImageView)
    ImageView mSendIconImageView;
    @BindView(R.id.mPickAccountLoadingView)
    ProgressBar mPickAccountLoadingView;
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so this fragment and the
     * activity's other fragments share one instance; onSendClicked and both observers depend on
     * it.
     */
    public LoginViewModel viewModel;
    /**
     * Captured once in onCreate and reused by every later lifecycle method, listener and runnable
     * instead of calling getContext again.
     */
    public Context context;
    /**
     * Section name for the AppSettings page lookups (text, colors, sizes, images, visibility); the
     * email format error message is read from its own "emailFormatError" section instead.
     */
    public String pageKey = "pageEmail";
    /**
     * Becomes true only after the picker intent has been started; onViewCreated reads it to hide
     * the form until a PickAccountEvent reveals it.
     */
    public boolean hintRequested = false;

    public LoginEmailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        // When the activity was opened from an intent and the stored last page is "confirm", the
        // flow jumps straight to the confirmation page.
        if (LoginActivity.launchedFromIntent) {
            HashMap<String, Double> doubleValues = UserSettings.doubleValues;
            if (UserSettings.getString(context, "loginLastPage", "").equals("confirm")) {
                NavHostFragment.findNavController(this)
                        .navigate(R.id.loginConfirmationFragment, null, null);
            }
        }

        // Accounts from the "random" source read the "oldUserFullscreenPageEmail" section; all
        // others read "pageEmail". This must be set before onViewCreated and onEvent, which read
        // this.pageKey.
        String pageKey = "pageEmail";

        if (LoginActivity.loginSource.equals("random")) {
            pageKey = "oldUserFullscreenPageEmail";
        }

        this.pageKey = pageKey;

        String pickerState = AppSettings.getString(context, pageKey, "pickAccount");

        // The picker launches from onCreate, before the view exists, so hintRequested is already
        // set when onViewCreated decides whether to hide the form. It needs "enable" in the
        // section's "pickAccount" key and AppSettings.pickedEmailShown to be false.
        if (pickerState.equals("enable") && !AppSettings.pickedEmailShown) {
            showHintPicker();
        }
    }

    /**
     * Builds a Google hint request for email identifiers of Google accounts, with no cancel
     * button, and starts it through the hosting activity, so the picked account is delivered to
     * the activity and not to this fragment.
     */
    public final void showHintPicker() {
        try {
            CredentialPickerConfig config = new CredentialPickerConfig.Builder()
                    .setPrompt(1)
                    .setShowCancelButton(false)
                    .build();

            HintRequest hintRequest = new HintRequest.Builder()
                    .setHintPickerConfig(config)
                    .setEmailAddressIdentifierSupported(true)
                    .setAccountTypes("https://accounts.google.com")
                    .build();

            // Credentials.getClient is given the activity; a null activity or any failure here
            // lands in the catch below.
            PendingIntent intent = Credentials.getClient(getActivity()).getHintPickerIntent(hintRequest);
            // 600 is the request code the activity receives the picked account with
            getActivity().startIntentSenderForResult(intent.getIntentSender(), 600, null, 0, 0, 0, null);

            // The analytics category follows the login source: "settings" for personalSettings,
            // "random" for random, and "onboarding" for every other value.
            if (LoginActivity.loginSource.equals("personalSettings")) {
                Analytics.postEventWithTwoStrings(getContext(),"settings", "pickAccount");
            } else if (LoginActivity.loginSource.equals("random")) {
                Analytics.postEventWithTwoStrings(getContext(),"random", "pickAccount");
            } else {
                Analytics.postEventWithTwoStrings(getContext(),"onboarding", "pickAccount");
            }

            // Set last, so a failure while building or starting the picker leaves it false and the
            // form stays visible.
            hintRequested = true;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_email_fragment, container, false);
        // Binding must happen before onViewCreated, which reads and styles every bound view.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Assigned once, to 0, by the static initializer at the end of the class.
     */
    public static final int initialFlag;

    /**
     * Sticky delivery means an event posted while the fragment was stopped still arrives when
     * onStart registers it. Running on the main thread allows the direct view updates below.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PickAccountEvent event) {
        // With autoSubmit, the picked address is entered and performClick runs the send listener
        // wired in onViewCreated, so onSendClicked validates and sends it. If validation fails,
        // onSendClicked hides the pick-account spinner again.
        if (event.autoSubmit) {
            mEditText.setText(event.email);
            mPickAccountLoadingView.setVisibility(View.VISIBLE);
            mSendRelativeLayout.performClick();
        } else {
            // Without autoSubmit, the views hidden by onViewCreated for the picker are shown again
            // so the address can be typed.
            mNoticeTextView.setVisibility(View.VISIBLE);
            mSendRelativeLayout.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.VISIBLE);

            // Same rule as onViewCreated: the pick-account link is visible only when the section's
            // "pickAccountAction" is exactly "true".
            String pickerAction = AppSettings.getString(context, pageKey, "pickAccountAction");
            if (!pickerAction.isEmpty() && pickerAction.equals("true")) {
                mPickAccountTextView.setVisibility(View.VISIBLE);
            } else {
                mPickAccountTextView.setVisibility(View.GONE);
            }
        }

        // Removing the sticky event stops it from being delivered again the next time onStart
        // registers.
        EventBus.getDefault().removeStickyEvent(PickAccountEvent.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this page as "input"; onCreate reads the stored last page to decide whether to
        // skip ahead.
        UserSettings.setLoginLastPage(context, "input");
        // The 500 ms delay gives the view time to settle before the keyboard is requested. Each
        // resume posts one more runnable.
        mEditText.postDelayed(new ShowKeyboardRunnable(this), 500);

        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithTwoStrings(context,"settings", "input");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithTwoStrings(context,"random", "input");
        } else {
            Analytics.postEventWithTwoStrings(context,"onboarding", "input");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration delivers any pending sticky PickAccountEvent at once. It is paired with
        // unregister in onStop, so events reach this fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        JSONObject deviceDimensions = SettingsCache2.getDeviceDimensions(context);
        // The screen counts as large when the stored device height exceeds TvUtils.dpToPx(context,
        // 720); large screens read the "...Large" variants of the size and margin keys below.
        boolean displaySizeLarge = deviceDimensions.optInt("height") > TvUtils.dpToPx(context, 720);

        // Each text key replaces the layout's text only when it is non-empty; an empty value keeps
        // the layout default.
        String title = AppSettings.getString(context, pageKey, "title");
        if (!title.isEmpty()) {
            mTitleTextView.setText(title);
        }

        String notice = AppSettings.getString(context, pageKey, "notice");
        if (!notice.isEmpty()) {
            mNoticeTextView.setText(notice);
        }

        String hint = AppSettings.getString(context, pageKey, "hint");
        if (!hint.isEmpty()) {
            mEditText.setHint(hint);
        }

        String positiveMessage = AppSettings.getString(context, pageKey, "positiveMessage");
        if (!positiveMessage.isEmpty()) {
            mSendTextView.setText(positiveMessage);
        }

        String pickerActionText = AppSettings.getString(context, pageKey, "pickAccountActionText");
        if (!pickerActionText.isEmpty()) {
            mPickAccountTextView.setText(pickerActionText);
        }

        String pickerActionColor = AppSettings.getString(context, pageKey, "pickAccountActionTextColor");
        if (!pickerActionColor.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a malformed value. The link's
            // background is tinted with the same color as its text.
            mPickAccountTextView.setTextColor(Color.parseColor(pickerActionColor));
            mPickAccountTextView.getBackground().clearColorFilter();
            mPickAccountTextView.getBackground().setColorFilter(Color.parseColor(pickerActionColor), PorterDuff.Mode.SRC_IN);
        }

        String pickerAction = AppSettings.getString(context, pageKey, "pickAccountAction");
        if (!pickerAction.isEmpty() && pickerAction.equals("true")) {
            mPickAccountTextView.setVisibility(View.VISIBLE);
        } else {
            mPickAccountTextView.setVisibility(View.GONE);
        }

        mPickAccountTextView.setOnClickListener(new PickAccountClickListener(this));

        String titleColor = AppSettings.getString(context, pageKey, "titleColor");
        if (!titleColor.isEmpty()) {
            mTitleTextView.setTextColor(Color.parseColor(titleColor));
        }

        // Size values are integers in dp, parsed with Integer.parseInt, so a non-numeric value
        // throws NumberFormatException. For example, titleTopMargin "40" gives a top margin of
        // dpToPx(40).
        if (!displaySizeLarge) {
            String titleTopMargin = AppSettings.getString(context, pageKey, "titleTopMargin");
            if (!titleTopMargin.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mTitleTextView.getLayoutParams();
                // Sets side margins of 35 dp and a bottom margin of 0, replacing whatever the
                // layout declared, not just the top margin.
                layoutParams.setMargins(TvUtils.dpToPx(context, 35), TvUtils.dpToPx(context, Integer.parseInt(titleTopMargin)), TvUtils.dpToPx(context, 35), 0);
                mTitleTextView.setLayoutParams(layoutParams);
            }

            String titleSize = AppSettings.getString(context, pageKey, "titleSize");
            if (!titleSize.isEmpty()) {
                // setTextSize with a bare number uses scaled pixels (sp), so "24" means 24 sp.
                mTitleTextView.setTextSize(Integer.parseInt(titleSize));
            }

            String inputHeight = AppSettings.getString(context, pageKey, "inputHeight");
            if (!inputHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mEditText.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(inputHeight));
                mEditText.setLayoutParams(layoutParams);
            }

            String positiveHeight = AppSettings.getString(context, pageKey, "positiveHeight");
            if (!positiveHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSendRelativeLayout.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(positiveHeight));
                mSendRelativeLayout.setLayoutParams(layoutParams);
            }
        } else {
            // Same four adjustments as above, read from the keys with the "Large" suffix.
            String titleTopMargin = AppSettings.getString(context, pageKey, "titleTopMarginLarge");

            if (!titleTopMargin.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mTitleTextView.getLayoutParams();
                layoutParams.setMargins(TvUtils.dpToPx(context, 35), TvUtils.dpToPx(context, Integer.parseInt(titleTopMargin)), TvUtils.dpToPx(context, 35), 0);
                mTitleTextView.setLayoutParams(layoutParams);
            }

            String titleSize = AppSettings.getString(context, pageKey, "titleSizeLarge");
            if (!titleSize.isEmpty()) {
                mTitleTextView.setTextSize(Integer.parseInt(titleSize));
            }

            String inputHeight = AppSettings.getString(context, pageKey, "inputHeightLarge");
            if (!inputHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mEditText.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(inputHeight));
                mEditText.setLayoutParams(layoutParams);
            }

            String positiveHeight = AppSettings.getString(context, pageKey, "positiveHeightLarge");
            if (!positiveHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSendRelativeLayout.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(positiveHeight));
                mSendRelativeLayout.setLayoutParams(layoutParams);
            }
        }

        String fontColor = AppSettings.getString(context, pageKey, "noticeColor");
        if (!fontColor.isEmpty()) {
            mNoticeTextView.setTextColor(Color.parseColor(fontColor));
        }

        String positiveColor = AppSettings.getString(context, pageKey, "positiveColor");
        if (!positiveColor.isEmpty()) {
            mSendRelativeLayout.getBackground().clearColorFilter();
            // SRC_IN paints the button's shape in one solid color and keeps its alpha.
            mSendRelativeLayout.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
        }

        String positiveColorStart = AppSettings.getString(context, pageKey, "positiveColorStart");
        String positiveColorEnd = AppSettings.getString(context, pageKey, "positiveColorEnd");
        if (!positiveColorStart.isEmpty() && !positiveColorEnd.isEmpty()) {
            // The cast requires the send button's background to be a GradientDrawable. The
            // gradient runs left to right from start to end and is set only when both colors are
            // given; a positiveColor filter set above still paints over it.
            GradientDrawable drawable = (GradientDrawable) mSendRelativeLayout.getBackground();
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[] {
                Color.parseColor(positiveColorStart),
                Color.parseColor(positiveColorEnd)
            });
        }

        String positiveIconShow = AppSettings.getString(context, pageKey, "positiveIconShow");
        // The send icon is hidden only for the exact value "false"; any other value, including
        // none, shows it.
        if (!positiveIconShow.isEmpty() && positiveIconShow.equals("false")) {
            mSendIconImageView.setVisibility(View.GONE);
        } else {
            mSendIconImageView.setVisibility(View.VISIBLE);
        }

        String positiveMessageColor = AppSettings.getString(context, pageKey, "positiveMessageColor");
        if (!positiveMessageColor.isEmpty()) {
            mSendTextView.setTextColor(Color.parseColor(positiveMessageColor));
        }

        String positiveIconColor = AppSettings.getString(context, pageKey, "positiveIconColor");
        if (!positiveIconColor.isEmpty()) {
            mSendIconImageView.setColorFilter(Color.parseColor(positiveIconColor));
            // The spinner gets the icon's color because the two swap places in updateLoadingState.
            mLoadingView.getIndeterminateDrawable().setColorFilter(Color.parseColor(positiveIconColor), PorterDuff.Mode.SRC_IN);
        }

        String positiveBackground = AppSettings.getString(context, pageKey, "positiveBackground");
        // No emptiness check here: getIdentifier returns 0 when no drawable has that name, and the
        // background is then kept. This runs after the tint and gradient above, so a found
        // drawable replaces them.
        int positiveBackgroundResource = context.getResources().getIdentifier(positiveBackground, "drawable", context.getPackageName());
        if (positiveBackgroundResource != 0) {
            mSendRelativeLayout.setBackground(context.getDrawable(positiveBackgroundResource));
        }

        // The logo is shown only when a drawable with that name exists; an empty or unknown name
        // hides it.
        String logo = AppSettings.getString(context, pageKey, "logo");
        if (!logo.isEmpty()) {
            int logoResource = context.getResources().getIdentifier(logo, "drawable", context.getPackageName());

            if (logoResource != 0) {
                mLoginImageView.setImageDrawable(context.getDrawable(logoResource));
                mLoginImageView.setVisibility(View.VISIBLE);
            } else {
                mLoginImageView.setVisibility(View.GONE);
            }
        } else {
            mLoginImageView.setVisibility(View.GONE);
        }

        if (!displaySizeLarge) {
            String logoMarginTop = AppSettings.getString(context, pageKey, "logoMarginTop");
            if (!logoMarginTop.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mLoginImageView.getLayoutParams();
                layoutParams.setMargins(0, TvUtils.dpToPx(context, Integer.parseInt(logoMarginTop)), 0, 0);
                mLoginImageView.setLayoutParams(layoutParams);
            }

            String logoHeight = AppSettings.getString(context, pageKey, "logoHeight");
            if (!logoHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mLoginImageView.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(logoHeight));
                mLoginImageView.setLayoutParams(layoutParams);
            }
        } else {
            String logoMarginTop = AppSettings.getString(context, pageKey, "logoMarginTopLarge");

            if (!logoMarginTop.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mLoginImageView.getLayoutParams();
                layoutParams.setMargins(0, TvUtils.dpToPx(context, Integer.parseInt(logoMarginTop)), 0, 0);
                mLoginImageView.setLayoutParams(layoutParams);
            }

            String logoHeight = AppSettings.getString(context, pageKey, "logoHeightLarge");

            if (!logoHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mLoginImageView.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(logoHeight));
                mLoginImageView.setLayoutParams(layoutParams);
            }
        }

        // Unlike the logo, an empty illustration name leaves the view's layout visibility
        // untouched; only an unknown name hides it.
        String illustration = AppSettings.getString(context, pageKey, "illustration");
        if (!illustration.isEmpty()) {
            int illustrationResource = context.getResources().getIdentifier(illustration, "drawable", context.getPackageName());

            if (illustrationResource != 0) {
                mIllustrationImageView.setImageDrawable(context.getDrawable(illustrationResource));
                mIllustrationImageView.setVisibility(View.VISIBLE);
            } else {
                mIllustrationImageView.setVisibility(View.GONE);
            }
        }

        if (!displaySizeLarge) {
            String illustrationHeight = AppSettings.getString(context, pageKey, "illustrationHeight");
            if (!illustrationHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mIllustrationImageView.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(illustrationHeight));
                mIllustrationImageView.setLayoutParams(layoutParams);
            }
        } else {
            String illustrationHeight = AppSettings.getString(context, pageKey, "illustrationHeightLarge");
            if (!illustrationHeight.isEmpty()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mIllustrationImageView.getLayoutParams();
                layoutParams.height = TvUtils.dpToPx(context, Integer.parseInt(illustrationHeight));
                mIllustrationImageView.setLayoutParams(layoutParams);
            }
        }

        // An inputBackground is applied only when the name matches a drawable; otherwise the
        // layout's background stays.
        String inputBackground = AppSettings.getString(context, pageKey, "inputBackground");
        if (!inputBackground.isEmpty()) {
            int inputBackgroundResource = context.getResources().getIdentifier(inputBackground, "drawable", context.getPackageName());

            if (inputBackgroundResource != 0) {
                mEditText.setBackground(context.getDrawable(inputBackgroundResource));
            }
        }

        String inputHintColor = AppSettings.getString(context, pageKey, "inputHintColor");
        if (!inputHintColor.isEmpty()) {
            mEditText.setHintTextColor(Color.parseColor(inputHintColor));
        }

        // The stroke is dpToPx(context, 1) wide, and the cast requires the input's background,
        // including one set from inputBackground, to be a GradientDrawable.
        String inputStrokeColor = AppSettings.getString(context, pageKey, "inputStrokeColor");
        if (!inputStrokeColor.isEmpty()) {
            ((GradientDrawable)mEditText.getBackground()).setStroke(TvUtils.dpToPx(context, 1), Color.parseColor(inputStrokeColor));
        }

        // An image background takes precedence: when "background" is non-empty, "backgroundColor"
        // is ignored even if no drawable matches the name.
        String rootViewBackground = AppSettings.getString(context, pageKey, "background");
        String rootViewBackgroundColor = AppSettings.getString(context, pageKey, "backgroundColor");
        if (!rootViewBackground.isEmpty()) {
            int rootViewBackgroundResource = context.getResources().getIdentifier(rootViewBackground, "drawable", context.getPackageName());
            if (rootViewBackgroundResource != 0) {
                mRootView.setBackground(context.getDrawable(rootViewBackgroundResource));
            }
        } else if (!rootViewBackgroundColor.isEmpty()) {
            mRootView.setBackgroundColor(Color.parseColor(rootViewBackgroundColor));
        }

        // The close listener is attached only when closeEnable is exactly "true"; otherwise the
        // close view keeps its layout visibility and has no handler.
        String closeEnable = AppSettings.getString(context, pageKey, "closeEnable");
        if (!closeEnable.isEmpty() && closeEnable.equals("true")) {
            mCloseTextView.setVisibility(View.VISIBLE);
            mCloseTextView.setOnClickListener(new LoginEmailCloseClickListener(this));
        }

        String closeText = AppSettings.getString(context, pageKey, "closeText");
        if (!closeText.isEmpty()) {
            mCloseTextView.setText(closeText);
        }

        // The message is read from the shared "emailFormatError" section, so both page variants
        // show the same text. The error view stays hidden until a failed send.
        String emailFormatError = AppSettings.getString(context, "emailFormatError", "message");
        if (!emailFormatError.isEmpty()) {
            mErrorTextView.setText(emailFormatError);
        }

        // While the picker is open, the input, send button, notice and pick-account link are
        // hidden; onEvent without autoSubmit shows them again.
        if (hintRequested) {
            mNoticeTextView.setVisibility(View.GONE);
            mSendRelativeLayout.setVisibility(View.GONE);
            mEditText.setVisibility(View.GONE);
            mPickAccountTextView.setVisibility(View.GONE);
        }

        // Prefills the input with the stored address when a picked email has already been shown
        // and an address is stored.
        if (AppSettings.pickedEmailShown && !AppSettings.email.isEmpty()) {
            mEditText.setText(AppSettings.email);
            AppSettings.pickedEmailShown = true;
        }

        // The observers use the view lifecycle, so they are dropped when the view is destroyed and
        // are added again with the next onViewCreated.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        viewModel.codeFilledState.observe(getViewLifecycleOwner(), new CodeFilledObserver(this));
        viewModel.backPressedState.observe(getViewLifecycleOwner(), new BackPressedObserver(this));
        // The click listener must be set before a PickAccountEvent's performClick can reach
        // onSendClicked.
        mSendRelativeLayout.setOnClickListener(new ContentClickListener(this));
    }

    /**
     * Only an address accepted by TvUtils.isValidEmail is sent and stored as AppSettings.email. The
     * error view is never hidden again by this class once shown.
     */
    /** Send button handled by a shared click listener. */
    public static void onSendClicked(LoginEmailFragment fragment) {
        fragment.onSendClicked();
    }

    private void onSendClicked() {
        // The value returned by e_2.d for the input is what gets validated and sent.
        String email = e_2.d(mEditText);
        if (TvUtils.isValidEmail(email)) {
            // Request code 1 is passed to AuthLogger. Posting true to codeFilledState makes
            // CodeFilledObserver switch the send button to its spinner; postValue delivers it
            // later on the main thread.
            AuthLogger.getInstance(context).requestEmailVerify(1, email);
            viewModel.codeFilledState.postValue(true);
            // The validated address is kept in AppSettings.email, where onViewCreated can prefill
            // it when the view is created again.
            AppSettings.email = email;

            if (LoginActivity.loginSource.equals("personalSettings")) {
                Analytics.postEventWithThreeStrings(context, "settings", "input", "send");
            } else if (LoginActivity.loginSource.equals("random")) {
                Analytics.postEventWithThreeStrings(context, "random", "input", "send");
            } else {
                Analytics.postEventWithThreeStrings(context, "onboarding", "input", "send");
            }
        } else {
            // An invalid address shows the format error and stops the pick-account spinner that
            // onEvent started; nothing is sent.
            mErrorTextView.setVisibility(View.VISIBLE);
            mPickAccountLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the send icon and spinner. INVISIBLE keeps both views' space, so the button does not
     * change size. Only switching to loading sends an analytics event.
     */
    private void updateLoadingState(boolean isLoading) {
        if (isLoading) {
            mSendIconImageView.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);

            if (LoginActivity.loginSource.equals("personalSettings")) {
                Analytics.postEventWithTwoStrings(context, "settings", "loading");
            } else if (LoginActivity.loginSource.equals("random")) {
                Analytics.postEventWithTwoStrings(context, "random", "loading");
            } else {
                Analytics.postEventWithTwoStrings(context, "onboarding", "loading");
            }
        } else {
            mSendIconImageView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes send-button clicks, from taps or from onEvent's performClick, to onSendClicked.
     */
    private static class ContentClickListener implements View.OnClickListener {
        private final LoginEmailFragment fragment;

        ContentClickListener(LoginEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onSendClicked();
        }
    }

    private static class BackPressedObserver implements Observer<Boolean> {
        private final LoginEmailFragment fragment;

        BackPressedObserver(LoginEmailFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * setValue runs synchronously and notifies observers, this one included, which then sees
         * false and does nothing, so the navigation runs once per true value.
         */
        @Override
        public void onChanged(Boolean backPressed) {
            // The state of this page's code request (request code 1): true once the code has been
            // sent, and the confirmation page opens. The state is cleared so that coming back to
            // this page does not open it again.
            if (backPressed != null && backPressed) {
                fragment.viewModel.backPressedState.setValue(false);
                NavHostFragment.findNavController(fragment).navigate(R.id.loginConfirmationFragment, null, null);
            }
        }
    }

    private static class CodeFilledObserver implements Observer<Boolean> {
        private final LoginEmailFragment fragment;

        CodeFilledObserver(LoginEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(Boolean inProgress) {
            // The Boolean is unboxed here, so codeFilledState must only carry non-null values.
            fragment.updateLoadingState(inProgress);
        }
    }

    private static class ShowKeyboardRunnable implements Runnable {
        private final LoginEmailFragment fragment;

        ShowKeyboardRunnable(LoginEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Runs on the main thread from the view's message queue. It reads the fragment's
            // context and input field at run time, 500 ms after onResume.
            TvUtils.showKeyboard(fragment.context, fragment.mEditText);
        }
    }

    static {
        initialFlag = 0;
    }
}
