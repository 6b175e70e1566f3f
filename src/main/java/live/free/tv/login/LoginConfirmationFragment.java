/*
 * Shows the email-verification pin screen of the login flow and styles it from remote page
 * settings. onCreate picks the settings page name from LoginActivity.loginSource, and
 * onViewCreated reads each key for that page with AppSettings.getPageValue, where an empty value
 * keeps the layout default. A sticky EmailVerifiedEvent, received only between onStart and onStop,
 * fills the pin. Observers on the activity-scoped LoginViewModel clear the pin, handle
 * confirmation and hide the keyboard. The static helpers take the fragment as an argument and use
 * its bound views, so they must run only after onCreateView has bound them.
 */
package live.free.tv.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.exoplayer2.callback.FragmentCallback;
import com.goodiebag.pinview.Pinview;

import config.AppSettings;

import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import events.EmailVerifiedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.SpanTouchListener;

public class LoginConfirmationFragment extends Fragment {
    @BindView(R.id.root_view)
    ConstraintLayout mRootView;

    @BindView(R.id.title_text_view)
    TextView mTitleTextView;

    @BindView(R.id.subtitle_text_view)
    TextView mSubtitleTextView;

    @BindView(R.id.pin_view)
    Pinview mPinView;

    @BindView(R.id.help_text_view)
    TextView mHelpTextView;

    @BindView(R.id.close_text_view)
    TextView mCloseTextView;

    @BindView(R.id.open_email_text_view)
    TextView mOpenEmailTextView;

    @BindView(R.id.loading_view)
    ProgressBar mLoadingView;

    @BindView(R.id.back_image_view)
    ImageView mBackImageView;

    public FragmentActivity activity;
    /**
     * The initializer is a placeholder: onCreate always overwrites it, and it then serves as the
     * page key for every settings lookup in onViewCreated.
     */
    public String pageName = "pageConfirm";

    public LoginViewModel viewModel;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the static helpers and every settings lookup use this field rather
        // than calling getActivity again.
        activity = getActivity();

        // Only the "random" source reads a separate settings page; every other source, including
        // "personalSettings", shares "pageConfirm".
        if (LoginActivity.loginSource.equals("random")) {
            pageName = "oldUserFullscreenPageConfirm";
        } else {
            pageName = "pageConfirm";
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_confirmation_fragment, container, false);
        // Binding must happen before onViewCreated, which dereferences every bound view without
        // null checks.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering in onStart makes EventBus deliver any sticky EmailVerifiedEvent posted while
        // the fragment was stopped, so a code that arrives in the background is not lost.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Paired with the register in onStart so the bus holds no reference to a stopped fragment;
        // a second register without this would throw.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EmailVerifiedEvent emailVerifiedEvent) {
        // Removed before use so the same code is not delivered again on the next onStart
        // registration.
        EventBus.getDefault().removeStickyEvent(EmailVerifiedEvent.class);

        mPinView.setValue(emailVerifiedEvent.code);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Records "confirm" as the last login page reached; onResume runs on every return to the
        // screen, so the value and the analytics below are refreshed each time.
        UserSettings.setLoginLastPage(activity, "confirm");

        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithTwoStrings(activity, "settings", "verification");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithTwoStrings(activity, "random", "verification");;
        } else {
            Analytics.postEventWithTwoStrings(activity, "onboarding", "verification");
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        JSONObject deviceDim = SettingsCache2.getDeviceDimensions(activity);
        // A screen taller than 720 dp counts as large, and the font size keys below then get the
        // "Large" suffix, e.g. "titleSizeLarge" instead of "titleSize".
        boolean tv = deviceDim.optInt("height") > TvUtils.dpToPx(activity, 720);
        String title = AppSettings.getPageValue(activity, pageName, "title");
        if (!title.isEmpty()) {
            mTitleTextView.setText(title);
        }

        String titleTopMargin = AppSettings.getPageValue(activity, pageName, "titleTopMargin");
        if (!titleTopMargin.isEmpty()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitleTextView.getLayoutParams();
            // Margins are 40 dp left and right, the configured top in dp, and 0 bottom; a value
            // that is not an integer makes Integer.parseInt throw NumberFormatException.
            layoutParams.setMargins(TvUtils.dpToPx(activity, 40), TvUtils.dpToPx(activity, Integer.parseInt(titleTopMargin)), TvUtils.dpToPx(activity, 40),
                    0);
            mTitleTextView.setLayoutParams(layoutParams);
        }

        String helpTopMargin = AppSettings.getPageValue(activity, pageName, "helpTopMargin");
        if (!helpTopMargin.isEmpty()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mHelpTextView.getLayoutParams();
            layoutParams.setMargins(TvUtils.dpToPx(activity, 40), TvUtils.dpToPx(activity, Integer.parseInt(helpTopMargin)), TvUtils.dpToPx(activity, 40),0);
            mHelpTextView.setLayoutParams(layoutParams);
        }

        String subtitle = AppSettings.getPageValue(activity, pageName, "subtitle");
        if (subtitle.isEmpty()) {
            subtitle = getString(R.string.login_confirm_fragment_subtitle);
        }

        // The email fills the template's format placeholder; String.format ignores extra
        // arguments, so a template without a placeholder shows unchanged.
        mSubtitleTextView.setText(String.format(subtitle, AppSettings.email));

        String help = AppSettings.getPageValue(activity, pageName, "help");
        if (help.isEmpty()) {
            help = getString(R.string.login_confirm_fragment_help);
        }

        String helpColor = AppSettings.getPageValue(activity, pageName, "helpColor");
        if (!helpColor.isEmpty()) {
            // Sets the color of the whole help text; the clickable part gets its own span color
            // below.
            mHelpTextView.setTextColor(Color.parseColor(helpColor));
        }

        // Taken before the hint is prepended, so the spans cover only the help text at the end.
        // Example: a 15-character hint plus a 6-character help text gives length 21 and a span
        // from 15 to 21.
        int endSpanLength = help.length();
        String helpHint = AppSettings.getPageValue(activity, pageName, "hint");
        if (helpHint.isEmpty()) {
            // Only an empty value reaches this branch, so the hint stays empty and the span then
            // covers the whole text.
            helpHint = "";
        }

        help = helpHint + help;

        SpannableStringBuilder sb = new SpannableStringBuilder(help);
        int flag = sb.getSpanFlags(sb);
        LoginRetrySpan ras = new LoginRetrySpan(this);

        if (helpColor.isEmpty()) {
            // Without a configured color the clickable span falls back to this gray, while the
            // rest of the text keeps the layout's color.
            helpColor = "#8B8D94";
        }

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(helpColor));
        // The retry span, the color span and the underline all share one range, so the clickable
        // part of the text is also the colored and underlined part.
        sb.setSpan(ras, help.length() - endSpanLength, help.length(), flag);
        sb.setSpan(fcs, help.length() - endSpanLength, help.length(), flag);
        sb.setSpan(new UnderlineSpan(), help.length() - endSpanLength, help.length(), 0);
        mHelpTextView.setText(sb);
        // Receives the same builder that holds the spans, so its touch handling can find the span
        // under the touch.
        mHelpTextView.setOnTouchListener(new SpanTouchListener(sb));

        String titleColor = AppSettings.getPageValue(activity, pageName, "titleColor");
        if (!titleColor.isEmpty()) {
            mTitleTextView.setTextColor(Color.parseColor(titleColor));
        }

        // The two branches read the same four views and differ only in the key suffix; sizes are
        // passed to setTextSize as plain integers.
        if (!tv) {
            String titleSize = AppSettings.getPageValue(activity, pageName, "titleSize");
            if (!titleSize.isEmpty()) {
                mTitleTextView.setTextSize(Integer.parseInt(titleSize));
            }

            String subtitleSize = AppSettings.getPageValue(activity, pageName, "subtitleSize");
            if (!subtitleSize.isEmpty()) {
                mSubtitleTextView.setTextSize(Integer.parseInt(subtitleSize));
            }

            String helpSize = AppSettings.getPageValue(activity, pageName, "helpSize");
            if (!helpSize.isEmpty()) {
                mHelpTextView.setTextSize(Integer.parseInt(helpSize));
            }

            String pinSize = AppSettings.getPageValue(activity, pageName, "pinSize");
            if (!pinSize.isEmpty()) {
                mPinView.setTextSize(Integer.parseInt(pinSize));
            }
        } else {
            String titleSize = AppSettings.getPageValue(activity, pageName, "titleSizeLarge");
            if (!titleSize.isEmpty()) {
                mTitleTextView.setTextSize(Integer.parseInt(titleSize));
            }

            String subtitleSize = AppSettings.getPageValue(activity, pageName, "subtitleSizeLarge");
            if (!subtitleSize.isEmpty()) {
                mSubtitleTextView.setTextSize(Integer.parseInt(subtitleSize));
            }

            String helpSize = AppSettings.getPageValue(activity, pageName, "helpSizeLarge");
            if (!helpSize.isEmpty()) {
                mHelpTextView.setTextSize(Integer.parseInt(helpSize));
            }

            String pinSize = AppSettings.getPageValue(activity, pageName, "pinSizeLarge");
            if (!pinSize.isEmpty()) {
                mPinView.setTextSize(Integer.parseInt(pinSize));
            }
        }

        String pinTopMargin = AppSettings.getPageValue(activity, pageName, "pinTopMargin");
        if (!pinTopMargin.isEmpty()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPinView.getLayoutParams();
            layoutParams.setMargins(TvUtils.dpToPx(activity, 40), TvUtils.dpToPx(activity, Integer.parseInt(pinTopMargin)),
                    TvUtils.dpToPx(activity, 40),0);
            mPinView.setLayoutParams(layoutParams);
        }

        String pinShowCursor = AppSettings.getPageValue(activity, pageName, "pinShowCursor");
        if (!pinShowCursor.isEmpty()) {
            // Any value other than "true", such as "false" or "yes", hides the cursor; an empty
            // value leaves the view's default.
            if (pinShowCursor.equals("true")) {
                mPinView.showCursor(true);
            } else {
                mPinView.showCursor(false);
            }
        }

        String pinTextColor = AppSettings.getPageValue(activity, pageName, "pinTextColor");
        if (!pinTextColor.isEmpty()) {
            mPinView.setTextColor(Color.parseColor(pinTextColor));
        }

        String pinBackground = AppSettings.getPageValue(activity, pageName, "pinBackground");
        if (!pinBackground.isEmpty()) {
            // getIdentifier returns 0 when no drawable has that name, and the check below then
            // keeps the default pin background.
            int imageId = activity.getResources().getIdentifier(pinBackground, "drawable", activity.getPackageName());
            if (imageId != 0) {
                mPinView.setPinBackgroundRes(imageId);
            }
        }

        String closeEnable = AppSettings.getPageValue(activity, pageName, "closeEnable");
        if (!closeEnable.isEmpty()) {
            // The close button is only ever made visible here; with any other value it keeps its
            // layout visibility and gets no click listener.
            if (closeEnable.equals("true")) {
                mCloseTextView.setVisibility(View.VISIBLE);
                mCloseTextView.setOnClickListener(new ConfirmationCloseClickListener(this));
            }
        }

        String closeText = AppSettings.getPageValue(activity, pageName, "closeText");
        if (!closeText.isEmpty()) {
            mCloseTextView.setText(closeText);
        }

        String subtitleColor = AppSettings.getPageValue(activity, pageName, "subtitleColor");
        if (!subtitleColor.isEmpty()) {
            mSubtitleTextView.setTextColor(Color.parseColor(subtitleColor));
        }

        String background = AppSettings.getPageValue(activity, pageName, "background");
        String backgroundColor = AppSettings.getPageValue(activity, pageName, "backgroundColor");
        // A background image name takes precedence over backgroundColor; if the name matches no
        // drawable, the color is not applied either.
        if (!background.isEmpty()) {
            int imageId = activity.getResources().getIdentifier(background, "drawable", activity.getPackageName());
            if (imageId != 0) {
                mRootView.setBackground(activity.getDrawable(imageId));
            }
        } else if (!backgroundColor.isEmpty()) {
            mRootView.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        String openEmailEnable = AppSettings.getPageValue(activity, pageName, "openEmailEnable");
        // Only the exact string "true" turns the button on; every other value hides it in the
        // outer else branch.
        if (openEmailEnable.equals("true")) {
            // A SENDTO intent with a bare "mailto:" URI matches the installed email apps and is
            // used to find them.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("mailto:"));
            PackageManager pm = getContext().getPackageManager();
            // Can resolve to the system chooser when several apps match and none is the default;
            // the checks below exclude that case.
            ComponentName cn = intent.resolveActivity(pm);
            List<ResolveInfo> mailApps = pm.queryIntentActivities(intent, 0);
            String mailApp = null;
            ResolveInfo gmailResolveInfo = null;
            // Prefer Gmail; otherwise fall back to the default mail app unless it is the chooser
            for (ResolveInfo resolveInfo : mailApps) {
                // A match on either the package suffix or the class name counts; when several apps
                // match, the last one in the list wins.
                if (resolveInfo.activityInfo.packageName.endsWith(".gm") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                    gmailResolveInfo = resolveInfo;
                }
            }

            if (gmailResolveInfo == null) {
                if (cn != null) {
                    String packageName = cn.getPackageName();
                    String className = cn.getClassName();
                    // Package "android" or a ResolverActivity class is the system chooser rather
                    // than a mail app, so no app is picked in that case.
                    if (!packageName.equals("android") && !className.contains("ResolverActivity")) {
                        mailApp = packageName;
                    }
                }
            } else {
                mailApp = gmailResolveInfo.activityInfo.packageName;
            }

            if (mailApp != null) {
                String openEmailBackgroundColorStr = AppSettings.getPageValue(activity, pageName, "openEmailBackgroundColor");
                if (!openEmailBackgroundColorStr.isEmpty()) {
                    // The old filter is cleared first, then the color is applied with SRC_IN,
                    // which tints the background's visible area with it.
                    mOpenEmailTextView.getBackground().clearColorFilter();
                    mOpenEmailTextView.getBackground().setColorFilter(Color.parseColor(openEmailBackgroundColorStr),
                            PorterDuff.Mode.SRC_IN);
                }

                String openEmailTextColorStr = AppSettings.getPageValue(activity, pageName, "openEmailTextColor");
                if (!openEmailTextColorStr.isEmpty()) {
                    mOpenEmailTextView.setTextColor(Color.parseColor(openEmailTextColorStr));
                }

                String openEmailText = AppSettings.getPageValue(activity, pageName, "openEmailText");
                if (!openEmailText.isEmpty()) {
                    mOpenEmailTextView.setText(openEmailText);
                }

                String openEmailTopMargin = AppSettings.getPageValue(activity, pageName, "openEmailTopMargin");
                if (!openEmailTopMargin.isEmpty()) {
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) mOpenEmailTextView.getLayoutParams();
                    layoutParams.setMargins(TvUtils.dpToPx(activity, 40),
                            TvUtils.dpToPx(activity, Integer.parseInt(openEmailTopMargin)),
                            TvUtils.dpToPx(activity, 40), 0);
                    mOpenEmailTextView.setLayoutParams(layoutParams);
                }

                // Returns null when the package has no launcher activity, and then the button is
                // hidden rather than left pointing at nothing.
                Intent launchIntent = pm.getLaunchIntentForPackage(mailApp);
                if (launchIntent != null) {
                    // Needed because the mail app is started as a separate app in its own task.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mOpenEmailTextView.setVisibility(View.VISIBLE);
                    mOpenEmailTextView.setOnClickListener(new OpenMailAppClickListener(this,
                            mailApp, launchIntent));
                } else {
                    mOpenEmailTextView.setVisibility(View.GONE);
                }
            } else {
                mOpenEmailTextView.setVisibility(View.GONE);
            }
        } else {
            mOpenEmailTextView.setVisibility(View.GONE);
        }

        // Scoped to the activity, so this fragment shares one LoginViewModel, and its state, with
        // anything else in the activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);

        // Focus goes to the pin so typing goes straight into it.
        mPinView.requestFocus();
        mPinView.setPinViewEventListener(new PinViewFilledListener(this));

        // Bound to the view lifecycle, so these observers are removed when the view is destroyed
        // and never touch stale bindings.
        // A failed verification (pickAccountState) clears the typed pin; finishing hides the keyboard.
        viewModel.pickAccountState.observe(getViewLifecycleOwner(), value -> clearPinInput(this, value));
        viewModel.confirmedState.observe(getViewLifecycleOwner(), new FragmentCallback(
                this));
        // Every value emitted on finishedState hides the keyboard; the value itself is ignored.
        viewModel.finishedState.observe(getViewLifecycleOwner(), value -> hidePinKeyboard(this));

        String backEnable = AppSettings.getPageValue(activity, pageName, "backEnable");
        if (!backEnable.isEmpty()) {
            // As with the close button, the back button is only ever shown here and gets its
            // listener only when the value is exactly "true".
            if (backEnable.equals("true")) {
                // back
                mBackImageView.setVisibility(View.VISIBLE);
                mBackImageView.setOnClickListener(new ConfirmationBackClickListener(this));
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * isSwitch is a Boolean, so a null value throws NullPointerException when it is unboxed; false
     * leaves the typed pin in place.
     */
    public static void clearPinInput(LoginConfirmationFragment fragment, Boolean isSwitch) {
        if (isSwitch) {
            fragment.mPinView.setValue("");
        }
    }

    public static void updateLoadingIndicator(LoginConfirmationFragment fragment, Boolean isLoading) {
        // INVISIBLE rather than GONE keeps the progress bar's layout space, so the other views do
        // not move when it toggles.
        fragment.mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        // Analytics are posted only when loading starts, in the same category scheme as onResume,
        // so hiding the indicator sends no event.
        if (isLoading) {
            if (LoginActivity.loginSource.equals("personalSettings")) {
                Analytics.postEventWithTwoStrings(fragment.activity, "settings", "loading");
            } else if (LoginActivity.loginSource.equals("random")) {
                Analytics.postEventWithTwoStrings(fragment.activity, "random", "loading");
            } else {
                Analytics.postEventWithTwoStrings(fragment.activity, "onboarding", "loading");
            }
        }
    }

    public static void hidePinKeyboard(LoginConfirmationFragment fragment) {
        // Uses the cached activity field, so it must not run before onCreate has set it.
        TvUtils.hideKeyboard(fragment.activity, fragment.mPinView);
    }

    public static void showPinKeyboard(LoginConfirmationFragment fragment) {
        TvUtils.showKeyboard(fragment.activity, fragment.mPinView);
    }
}
