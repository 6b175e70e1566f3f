/*
 * Binds the MainPage view fields from a source through a ButterKnife Finder, each by layout id
 * with a field-name description. The description is used in the error thrown when a required view
 * is absent. Fields are assigned in order, so a failed lookup leaves the later ones unassigned.
 * unbind() is empty, so the fields stay set after unbinding. Views bound as ViewStub are
 * placeholders whose layouts are not in the hierarchy until inflated.
 */
package live.free.tv;

import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import live.free.tv_jp.R;

// =========================================================================
// ButterKnife view binding for MainPage.
// =========================================================================
public final class MainPageBinding<T extends MainPage>
        implements Unbinder {

    // -------------------------------------------------------------------------
    //  Constructor — binds MainPage's views
    // -------------------------------------------------------------------------
    public MainPageBinding(butterknife.internal.Finder finder, Object source, MainPage brick) {
        // Assigns every bound field of brick from source. findRequiredViewAsType takes the view
        // class as its last argument; findRequiredView takes none. mRootView is where
        // showFenneTiaFreeEntry inserts the free-entry banner and where onPlayerOpened removes
        // it.
        brick.mRootView =
                finder.findRequiredViewAsType(source, R.id.main_root,
                        "field 'mRootView'",
                        ViewGroup.class);

        // PlayerOpenListener.hideActionButtons sets this container GONE and enterLandscape sets it
        // VISIBLE.
        brick.mActionButtonContainer =
                finder.findRequiredViewAsType(source, R.id.main_action_button_container_cl,
                        "field 'mActionButtonContainer'",
                        ViewGroup.class);

        // Bound as a RelativeLayout, so callers can use RelativeLayout layout params on its
        // children without a cast.
        brick.mMainCheckPageContainer =
                finder.findRequiredViewAsType(source, R.id.main_check_page_container_rl,
                        "field 'mMainCheckPageContainer'",
                        RelativeLayout.class);

        // Typed as CoordinatorLayout rather than ViewGroup, so coordinator behaviours such as the
        // app bar below can attach to it.
        brick.mMainContainer =
                finder.findRequiredViewAsType(source, R.id.main_container_cl,
                        "field 'mMainContainer'",
                        CoordinatorLayout.class);

        // onPlayerOpened looks up the child with id last_push_fl here and removes it when
        // lastPushShown is set.
        brick.mLastPushViewContainer =
                finder.findRequiredViewAsType(source, R.id.main_last_push_view_rl,
                        "field 'mLastPushViewContainer'",
                        FrameLayout.class);

        // Bound as a plain ViewGroup; the AppBarLayout that holds the action bar is bound
        // separately further down.
        brick.mActionBar =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_cl,
                        "field 'mActionBar'",
                        ViewGroup.class);

        // showFenneTiaFreeEntry uses this view's child index in mRootView and its id to place
        // the banner above it, so the placement relies on it being a direct child of mRootView.
        brick.mTabLinearLayout =
                finder.findRequiredViewAsType(source, R.id.main_tab_ll,
                        "field 'mTabLinearLayout'",
                        LinearLayout.class);

        brick.mActionBarBackImageView =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_back_iv,
                        "field 'mActionBarBackImageView'",
                        ImageView.class);

        // Second back image bound under its own id; both back images are required, so the layout
        // must contain each.
        brick.mActionBarBackImageView1 =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_back_iv1,
                        "field 'mActionBarBackImageView1'",
                        ImageView.class);

        // findRequiredView returns a plain View, so this field and the other untyped button fields
        // need a cast before any subclass-specific call.
        brick.mActionBarLeftPersonalButton =
                finder.findRequiredView(source, R.id.main_action_bar_left_personal_iv,
                        "field 'mActionBarLeftPersonalButton'");

        brick.mActionBarFavoriteButton =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_favorite_button_rl,
                        "field 'mActionBarFavoriteButton'",
                        RelativeLayout.class);

        // BadgeUpdater writes the favorite count into this TextView and switches it between
        // VISIBLE and GONE.
        brick.mActionBarFavoriteBadgeTextView =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_favorite_badge_tv,
                        "field 'mActionBarFavoriteBadgeTextView'",
                        TextView.class);

        // The coupon button and its badge are both bound as plain Views, so only View methods such
        // as visibility apply without a cast.
        brick.mActionBarCouponButton =
                finder.findRequiredView(source, R.id.main_action_bar_coupon_rl,
                        "field 'mActionBarCouponButton'");

        brick.mActionBarCouponButtonBadge =
                finder.findRequiredView(source, R.id.main_action_bar_coupon_badge_v,
                        "field 'mActionBarCouponButtonBadge'");

        // Title text of the action bar, bound as a TextView so its text can be set directly.
        brick.mActionBarTextView =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_tv,
                        "field 'mActionBarTextView'",
                        TextView.class);

        brick.mActionBarBelroViaButton =
                finder.findRequiredView(source, R.id.main_action_bar_push_center_iv,
                        "field 'mActionBarBelroViaButton'");

        // Unlike the button bound just above it, the badge is typed as TextView so a count can be
        // written into it.
        brick.mActionBarBelroViaBadge =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_push_center_badge_tv,
                        "field 'mActionBarBelroViaBadge'",
                        TextView.class);

        brick.mActionBarPersonalButton =
                finder.findRequiredView(source, R.id.main_action_bar_personal_iv,
                        "field 'mActionBarPersonalButton'");

        brick.mActionBarSearchButton =
                finder.findRequiredView(source, R.id.main_action_bar_search_iv,
                        "field 'mActionBarSearchButton'");

        brick.mActionBarForumButton =
                finder.findRequiredView(source, R.id.main_action_bar_forum_iv,
                        "field 'mActionBarForumButton'");

        // The FenneTia button is an untyped View, while its reward and badge labels below are
        // TextViews.
        brick.mActionBarFenneTiaButton =
                finder.findRequiredView(source, R.id.main_action_bar_fennetia_iv,
                        "field 'mActionBarFenneTiaButton'");

        brick.mActionBarFenneTiaReward =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_fennetia_reward_tv,
                        "field 'mActionBarFenneTiaReward'",
                        TextView.class);

        brick.mActionBarFenneTiaBadge =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_fennetia_badge_tv,
                        "field 'mActionBarFenneTiaBadge'",
                        TextView.class);

        // Bound as a plain View; only its visibility or size can be changed without a cast.
        brick.mActionBarPaddingView =
                finder.findRequiredView(source, R.id.main_action_bar_padding_v,
                        "field 'mActionBarPaddingView'");

        // Typed as FrameLayout; the frame is looked up by id, so the layout must contain
        // main_fragment_fl.
        brick.mMainFragmentFrameLayout =
                finder.findRequiredViewAsType(source, R.id.main_fragment_fl,
                        "field 'mMainFragmentFrameLayout'",
                        FrameLayout.class);

        // AppBarLayout wrapping the action bar, kept as a separate field from mActionBar.
        brick.mActionBarAppBarLayout =
                finder.findRequiredViewAsType(source, R.id.main_action_bar_al,
                        "field 'mActionBarAppBarLayout'",
                        AppBarLayout.class);

        // A stub, so the shrink-player close view costs nothing until it is inflated.
        brick.mShrinkPlayerCloseViewStub =
                finder.findRequiredViewAsType(source, R.id.main_player_shrink_close_stub,
                        "field 'mShrinkPlayerCloseViewStub'",
                        ViewStub.class);

        // The old-user login pages from here on are stubs, except the mask, which is a real
        // FrameLayout.
        brick.mOldUserLoginFastpassVB =
                finder.findRequiredViewAsType(source, R.id.old_user_fastpass_page_vb,
                        "field 'mOldUserLoginFastpassVB'",
                        ViewStub.class);

        brick.mOldUserPickAccountVB =
                finder.findRequiredViewAsType(source, R.id.old_user_pick_account_page_vb,
                        "field 'mOldUserPickAccountVB'",
                        ViewStub.class);

        // Bound as FrameLayout. FastpassConfirmListener.hideLoginMask sets it GONE without a null
        // check, relying on this required lookup.
        brick.mOldUserLoginMaskRelativeLayout =
                finder.findRequiredViewAsType(source, R.id.old_user_login_mask_rl,
                        "field 'mOldUserLoginMaskRelativeLayout'",
                        FrameLayout.class);

        // Email page stub; like the other stubs, inflating it replaces the stub in its parent, so
        // the field then refers to a detached stub.
        brick.mOldUserLoginEmailPageVB =
                finder.findRequiredViewAsType(source, R.id.old_user_email_page_vb,
                        "field 'mOldUserLoginEmailPageVB'",
                        ViewStub.class);

        brick.mOldUserLoginVerificationPageVB =
                finder.findRequiredViewAsType(source, R.id.old_user_verification_page_stub,
                        "field 'mOldUserLoginVerificationPageVB'",
                        ViewStub.class);

        // Retry page stub, bound under its own id separate from the verification page stub above.
        brick.mOldUserRetryPageVB =
                finder.findRequiredViewAsType(source, R.id.old_user_retry_page_view_stub,
                        "field 'mOldUserRetryPageVB'",
                        ViewStub.class);

        // Last binding; if it fails, every field above is already assigned.
        brick.mOldUserLoginMiniPage =
                finder.findRequiredViewAsType(source, R.id.old_user_mini_page,
                        "field 'mOldUserLoginMiniPage'",
                        ViewStub.class);
    }

    // -------------------------------------------------------------------------
    @Override
    public void unbind() {
    }
}
