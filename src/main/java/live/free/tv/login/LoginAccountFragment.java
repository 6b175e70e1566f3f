/*
 * Shows the fast-pass login page, which offers the address held in AppSettings.email and is styled
 * from AppSettings entries grouped under a page key. onCreate may navigate away at once: to the
 * email page when fast pass is off, and to the confirmation page when
 * LoginActivity.launchedFromIntent is set and the cached last page is "confirm". It then picks the
 * page key from LoginActivity.loginSource. onViewCreated applies each non-empty style entry,
 * observes loading and error state on the LoginViewModel it shares with the activity, and wires
 * the skip, continue and close clicks to listener objects that receive this fragment. onResume
 * records "fastpass" as the last login page.
 */
package live.free.tv.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import config.AppSettings;
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public class LoginAccountFragment extends Fragment {
    @BindView(R.id.login_account_rv)
    ConstraintLayout mRootView;

    @BindView(R.id.login_account_logo_iv)
    ImageView mLogoImageView;

    @BindView(R.id.login_account_title_tv)
    TextView mTitleTextView;

    @BindView(R.id.login_account_bottom_logo_iv)
    ImageView mBottomLogoImageView;

    @BindView(R.id.login_account_from_tv)
    TextView mFromTextView;

    @BindView(R.id.login_account_email_tv)
    TextView mEmailTextView;

    @BindView(R.id.login_account_continue_tv)
    TextView mActionTextView;

    @BindView(R.id.login_account_skip_tv)
    TextView mSkipTextView;

    @BindView(R.id.login_account_close_iv)
    ImageView mCloseImageView;

    @BindView(R.id.login_account_from_rl)
    RelativeLayout mFromRelativeLayout;

    /**
     * Captured in onCreate and used by every later callback, so it is null before onCreate runs.
     */
    public Context mContext;
    public LoginViewModel viewModel;
    /**
     * Names the AppSettings group that every style lookup in onViewCreated reads. onCreate
     * overwrites it, so the initial value only matters if onCreate is skipped.
     */
    public String pageKey = "pageFastpass";

    public static final int defaultFlag = 0;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    private Unbinder mUnbinder;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Without a fast pass account this goes straight to the email page. The rest of
        // onCreate still runs, so the confirm jump below can navigate again.
        if (!AppSettings.fastPassEnabled) {
            NavHostFragment.findNavController(this).navigate(R.id.loginEmailFragment, null, null);
        }
        // loginLastPage is read with "" as its default, so only a stored value of exactly
        // "confirm" triggers this second jump.
        if (LoginActivity.launchedFromIntent) {
            String lastPage = SettingsCache.getString(mContext, "loginLastPage", "");
            if (lastPage.equals("confirm")) {
                NavHostFragment.findNavController(this).navigate(R.id.loginConfirmationFragment, null, null);
            }
        }

        // This must run before onViewCreated reads pageKey. A "random" source uses the
        // "oldUserFullscreenFastpass" group; every other source, including "", uses
        // "pageFastpass".
        if (LoginActivity.loginSource.equals("random")) {
            pageKey = "oldUserFullscreenFastpass";
        } else {
            pageKey = "pageFastpass";
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_account_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The entry is a drawable resource name, looked up at runtime. getIdentifier returns 0
        // when no drawable has that name, and in that case the layout's own image stays.
        String logo = AppSettings.getString(mContext, pageKey, "logo");
        if (!logo.isEmpty()) {
            int id = mContext.getResources().getIdentifier(logo, "drawable", mContext.getPackageName());
            if (id != 0) {
                mLogoImageView.setImageDrawable(mContext.getDrawable(id));
            }
        }

        String title = AppSettings.getString(mContext, pageKey, "title");
        if (!title.isEmpty()) {
            mTitleTextView.setText(title);
        }

        // Colour entries must be in a form Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB".
        String titleColor = AppSettings.getString(mContext, pageKey, "titleColor");
        if (!titleColor.isEmpty()) {
            mTitleTextView.setTextColor(Color.parseColor(titleColor));
        }

        String actionText = AppSettings.getString(mContext, pageKey, "positiveMessage");
        if (!actionText.isEmpty()) {
            mActionTextView.setText(actionText);
        }

        String actionBackgroundColor = AppSettings.getString(mContext, pageKey, "positiveColor");
        if (!actionBackgroundColor.isEmpty()) {
            // The old filter is cleared first. SRC_IN then paints the colour only where the
            // button's background drawable is opaque, so its shape is kept.
            mActionTextView.getBackground().clearColorFilter();
            mActionTextView.getBackground().setColorFilter(Color.parseColor(actionBackgroundColor), PorterDuff.Mode.SRC_IN);
        }

        String logoColor = AppSettings.getString(mContext, pageKey, "logoColor");
        if (!logoColor.isEmpty()) {
            mLogoImageView.setColorFilter(Color.parseColor(logoColor), PorterDuff.Mode.SRC_IN);
        }

        // The height is an integer string in dp; for example, "48" becomes TvUtils.dpToPx(48).
        // Integer.parseInt needs digits only, with no unit suffix.
        String logoHeight = AppSettings.getString(mContext, pageKey, "logoHeight");
        if (!logoHeight.isEmpty()) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mLogoImageView.getLayoutParams();
            lp.height = TvUtils.dpToPx(mContext, Integer.parseInt(logoHeight));
            mLogoImageView.setLayoutParams(lp);
        }

        String positiveMessageColor = AppSettings.getString(mContext, pageKey, "positiveMessageColor");
        if (!positiveMessageColor.isEmpty()) {
            mActionTextView.setTextColor(Color.parseColor(positiveMessageColor));
        }

        String skipText = AppSettings.getString(mContext, pageKey, "skipText");
        if (!skipText.isEmpty()) {
            mSkipTextView.setText(skipText);
        }

        String skipColor = AppSettings.getString(mContext, pageKey, "skipColor");
        if (!skipColor.isEmpty()) {
            mSkipTextView.setTextColor(Color.parseColor(skipColor));
        }

        // The close button is shown and clickable only for exactly "true". Any other value leaves
        // the visibility set by the layout.
        String closeEnable = AppSettings.getString(mContext, pageKey, "closeEnable");
        if (!closeEnable.isEmpty()) {
            if (closeEnable.equals("true")) {
                mCloseImageView.setVisibility(View.VISIBLE);
                mCloseImageView.setOnClickListener(new LoginAccountCloseClickListener(this));
            }
        }

        // Unlike close, this row is set to GONE for every value other than "true", including an
        // empty one.
        String showBottomFrom = AppSettings.getString(mContext, pageKey, "showBottomFrom");
        if (!showBottomFrom.isEmpty() && showBottomFrom.equals("true")) {
            mFromRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mFromRelativeLayout.setVisibility(View.GONE);
        }

        String bottomLogoColor = AppSettings.getString(mContext, pageKey, "bottomLogoColor");
        if (!bottomLogoColor.isEmpty()) {
            mBottomLogoImageView.setColorFilter(Color.parseColor(bottomLogoColor), PorterDuff.Mode.SRC_IN);
        }

        String fromColor = AppSettings.getString(mContext, pageKey, "fromColor");
        if (!fromColor.isEmpty()) {
            mFromTextView.setTextColor(Color.parseColor(fromColor));
        }

        // The image takes priority. If "background" names a drawable that does not exist,
        // backgroundColor is not tried. For example, background "x" with backgroundColor "#000000"
        // leaves the layout background unchanged.
        String backgroundImage = AppSettings.getString(mContext, pageKey, "background");
        String backgroundColor = AppSettings.getString(mContext, pageKey, "backgroundColor");
        if (!backgroundImage.isEmpty()) {
            int id = mContext.getResources().getIdentifier(backgroundImage, "drawable", mContext.getPackageName());
            if (id != 0) {
                mRootView.setBackground(mContext.getDrawable(id));
            }
        } else if (!backgroundColor.isEmpty()) {
            mRootView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        mEmailTextView.setText(AppSettings.email);
        //init viewmodel
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        viewModel.loadingState.observe(getViewLifecycleOwner(), new com.applovin.exoplayer2.a.i_2(this, 8));
        viewModel.errorState.observe(getViewLifecycleOwner(), new androidx.core.view.a_2(this, 9));

        // Both listeners get this fragment, so they can reach viewModel, pageKey and the views.
        mSkipTextView.setOnClickListener(new LoginAccountSkipClickListener(this));
        mActionTextView.setOnClickListener(new LoginAccountOkClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recorded on every resume. The page show is posted only while a fast pass account
        // is found.
        UserSettings.setLoginLastPage(mContext, "fastpass");
        if (AppSettings.fastPassEnabled) {
            Analytics.postEventWithTwoStrings(mContext, "onboarding", "fastpass");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Unbinding here stops the fragment from keeping the destroyed view's widgets. The null check
     * and reset make a repeated call harmless.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
