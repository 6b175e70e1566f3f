/*
 * Routes a click to one handler chosen by the integer kind fixed at construction, casting the
 * single target object to the type that kind expects. Kinds 0 to 14 each have their own branch,
 * and every other value falls to the default. Most branches forward to a static helper on the
 * target's class or cancel a dialog. A few run their logic inline, such as finishing interest
 * selection or starting an invite share. A mismatched kind and target is not caught when the
 * listener is built; it fails with ClassCastException only when the view is clicked.
 */
package app.draritra.vlive.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.dialogs.EditAvatarDialog;
import app.draritra.vlive.ui.dialogs.ZoomableAvatarDialog;
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment;
import app.draritra.vlive.ui.main.MainActivity;
import app.fennetia.sdk.ad.AdParticipate;
import app.fennetia.sdk.giftdetail.GiftDetailView;

import ui.listeners.VerificationDialog;

import com.google.android.material.snackbar.Snackbar;
import com.mopub.mobileads.FullscreenAdController;

import java.util.HashMap;

import app.points.PointsStore;

import live.free.tv.CreatePostActivity;
import live.free.tv.dialogs.FortuneIslandDownloadDialog;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.points.dialogs.EnterReferralCodeDialog;
import live.free.tv.points.dialogs.RedeemSuccessDialog;
import live.free.tv.utils.TvUtils;

import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.OnboardingSyncTask;
import org.greenrobot.eventbus.EventBus;

public final class OnboardingClickListener3 implements View.OnClickListener {
  /**
   * Selects the branch in onClick; values outside 0 to 14, including negative ones, all reach the
   * default, which treats target as a Snackbar.
   */
  public final int kind;
  /**
   * Receiver of the click; its runtime type must match what the branch for kind casts it to.
   */
  public final Object target;

  public OnboardingClickListener3(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  public final void onClick(View p0) {
    switch (kind) {
      case 0: OnboardingPage.onButtonClick((OnboardingPage) target, p0); break;
      case 1: BaseActivity.onDialogNegativeClick((Dialog) target, p0); break;
      case 2: EditAvatarDialog.onCloseClick((EditAvatarDialog) target, p0); break;
      case 3: ZoomableAvatarDialog.onCloseClick((ZoomableAvatarDialog) target, p0); break;
      case 4: UserProfileDialogFragment.onActionClick((UserProfileDialogFragment) target, p0); break;
      case 5: MainActivity.onHeaderSearchClick((MainActivity) target, p0); break;
      case 6: AdParticipate.onParticipateClick((AdParticipate) target, p0); break;
      case 7: GiftDetailView.onGiftClick((GiftDetailView) target, p0); break;
      case 8: FullscreenAdController.f((FullscreenAdController) target, p0); break;
      case 9: {

        CreatePostActivity activity = (CreatePostActivity) target;
        
        // Hides the keyboard for whichever view currently has focus before the storage permission
        // request goes through the activity's own launcher.
        TvUtils.hideKeyboard(activity.hostActivity, activity.getCurrentFocus());

        TvUtils.requestStoragePermission(activity.hostActivity, activity.requestPermissionLauncher);

        break;
      }
      case 10: {

        FortuneIslandDownloadDialog dialog = (FortuneIslandDownloadDialog) target;
        
        dialog.cancel();

        break;
      }
      case 11: SearchFragment.searchOnGoogle((SearchFragment) target); break;
      case 12: {

        VectorPagerFragment fragment = (VectorPagerFragment) target;
        
        // Queues a sync of the fragment's selected interests on the local thread, then records in
        // guide preferences that interest selection is finished.
        LocalDataCache.runOnLocalThread(new OnboardingSyncTask(fragment.activity, fragment.pageData.selectedItems));
        GuidePrefs.putBoolean(fragment.activity, "isSelectInterestFinished", true);

        // A null container is skipped; otherwise its child views are removed and it is hidden.
        if (fragment.interestContainer != null) {
          fragment.interestContainer.removeAllViews();
          fragment.interestContainer.setVisibility(View.GONE);
        }
        // The pending-reset flag is cleared before posting, so a second click does not post
        // another RecentChangedEvent.
        if (fragment.interestPendingReset) {
          fragment.interestPendingReset = false;
          EventBus.getDefault().post(new events.RecentChangedEvent());
        }

        break;
      }
      case 13: {

        // Held through its VerificationDialog type because only the context field is read here.
        VerificationDialog dialog = (EnterReferralCodeDialog) target;

        HashMap<String, Object> params = new HashMap<>();
        // The analytics event records which button was pressed and from which dialog before the
        // invite share starts.
        params.put("button", "inviteFriend");
        params.put("from", "enterReferralCodeDialog");
        Context context = dialog.context;
        Analytics.postMappedEvent(context, "gcc2025ButtonClick", params);
        PointsStore.getInstance();
        PointsStore.shareInvite(context, true);

        break;
      }
      case 14: {

        RedeemSuccessDialog dialog = (RedeemSuccessDialog) target;
        
        dialog.cancel();

        break;
      }
      default: ((Snackbar) target).dismiss();
    }
  }
}
