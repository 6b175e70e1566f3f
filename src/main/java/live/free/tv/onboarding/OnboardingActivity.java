/*
 * Runs onboarding as a ViewPager of OnboardingPage objects built from a JSON settings string in
 * the intent, with an action button, skip text, dot indicator and loading overlay around the
 * pager. onCreate parses the settings, sets up the action bar blur and the adapter, then adds
 * either three intro pages or the configured pages and selects page 0. Each page selection updates
 * the dots, the auto-rotation, the action button state and starts loading the page's data through
 * ApiClient. finishAction saves the current page's selections, marks onboarding finished, shows
 * the overlay and, when autoAdvance is set, posts ActivityRunnable after finishDelay. The EventBus
 * is registered from onStart to onStop, and onPause records active time and the finished flag.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import actions.ViewActionListener;

import api.ApiClient;
import api.PromptActionRunnable;


import blur.ContextBlurAlgorithm;
import blur.DecorBlurController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.safedk.android.utils.Logger;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.BadgeState;
import app.ads.tracking.OnboardingEventTask;
import app.ads.tracking.OnboardingTimeEvent;
import app.ads.tracking.UserEventTask;
import app.ads.tracking.UserSettings;

import eightbitlab.com.blurview.BlurView;

import events.EmbeddedAdEvent;
import events.FullscreenEvent;

import app.tasks2.AppFlags;

import icons.IconDrawable;

import java.util.ArrayList;

import live.free.tv.MainPage;
import live.free.tv.classes.TvViewPager;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pager.ActivityRunnable;
import pager.OnboardingPagerAdapter;
import pager.PageChangeListener;

import app.ui.tasks.ActionRunnable;

public class OnboardingActivity extends AppCompatActivity {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Bound by ButterKnife in onCreate. It wraps the action button, and onCreate gives it a
    * DecorBlurController unless blur is turned off in the settings.
    */
   @BindView(R.id.onboarding_action_bv)
   BlurView mActionRelativeLayout;
   @BindView(R.id.onboarding_action_tv)
   TextView mActionTextView;
   @BindView(R.id.onboarding_indicator_ll)
   LinearLayout mIndicatorLinearLayout;
   @BindView(R.id.onboarding_loading_tv)
   TextView mLoadingTextView;
   @BindView(R.id.onboarding_loading_cl)
   View mLoadingView;
   @BindView(R.id.onboarding_skip_tv)
   TextView mSkipTextView;
   @BindView(R.id.onboarding_vp)
   TvViewPager mViewPager;
   public final String className = this.getClass().getSimpleName();
   /**
    * The activity itself, held as a field so the inner runnables and listeners can pass it
    * wherever a Context is needed.
    */
   public final OnboardingActivity context = this;
   /**
    * Set by an EmbeddedAdEvent. While it is false, launchMainPage also sets
    * AppConfig.configLoaded.
    */
   public boolean finishedByUser = false;
   /**
    * Overlay text shown on finish. It stays null when finishAction runs before settings are
    * parsed, and showLoadingView then shows the customizing-channel-list string.
    */
   public String finishMessage;
   /**
    * Used as the action of the last configured page, and run directly when the settings extra is
    * missing, empty or unparsable, or when the pages array is missing or empty.
    */
   public final Runnable finishAction = new Runnable() {
      @Override
      public final void run() {
         int currentItem = OnboardingActivity.this.mViewPager.getCurrentItem();
         // The bounds check covers runs with no pages. For example, with no settings the current
         // item is 0 and pages.size() is 0, so nothing is saved.
         if (currentItem < OnboardingActivity.this.pages.size()) {
            ((OnboardingPage) OnboardingActivity.this.pages.get(currentItem)).saveSelections();
         }

         synchronized (this) {
            OnboardingActivity activity = OnboardingActivity.this;
            // The flag is set before autoAdvance is checked. If autoAdvance is off now, a later
            // enableAutoAdvance sees the flag and runs the same ActivityRunnable itself.
            activity.onboardingFinished = true;
            activity.showLoadingView(activity.finishMessage);
            if (OnboardingActivity.this.autoAdvance) {
               (new Handler()).postDelayed(new ActivityRunnable(OnboardingActivity.this, 0), OnboardingActivity.this.finishDelay);
            }

            // A changed user profile makes this refetch the tab pages before leaving onboarding.
            if (AppFlags.userProfileChanged) {
               ApiClient.getTabPages(OnboardingActivity.this.context);
            }
         }
      }
   };
   /**
    * Milliseconds before the finish ActivityRunnable runs. onCreate overwrites it with the
    * finishDelay setting, which defaults to 1000.
    */
   public long finishDelay = 1000L;
   /**
    * Used only for indicator rotation. setPageSelected clears all its callbacks before it
    * schedules one and when the indicator is hidden.
    */
   public final Handler handler = new Handler();
   /**
    * Moves to the next page and wraps to the first after the last one: with 3 pages, item 2 goes
    * to (2 + 1) % 3 = 0. Unlike advancePage, it does not save the page's selections.
    */
   public final Runnable advanceRunnable = new Runnable() {
      @Override
      public final void run() {
         int next = (OnboardingActivity.this.mViewPager.getCurrentItem() + 1) % OnboardingActivity.this.mViewPager.getAdapter().getCount();
         OnboardingActivity.this.mViewPager.setCurrentItem(next);
      }
   };
   /**
    * enableAutoAdvance returns at once while this is true.
    */
   public boolean autoAdvance = true;
   /**
    * Action given to every configured page except the last one.
    */
   public final ActionRunnable nextPageAction = new ActionRunnable(this, 12);
   /**
    * Set by finishAction, or by an EmbeddedAdEvent on the final page. enableAutoAdvance reads it,
    * and onPause stores it as isOnboardingFinished.
    */
   public boolean onboardingFinished = false;
   public OnboardingPagerAdapter pagerAdapter;
   /**
    * One listener shared by every page. onAction and onEvent behave the same: they look up the
    * page at the current ViewPager item, apply the selection and refresh its button text when it
    * is an interestChannels page, and always refresh the activity's action button.
    */
   public final OnboardingPage.PageListener pageCallback = new OnboardingPage.PageListener() {
      @Override
      public final void onAction(JSONObject object) {
         OnboardingActivity activity = OnboardingActivity.this;
         OnboardingPage page = (OnboardingPage) activity.pages.get(activity.mViewPager.getCurrentItem());
         if (page.type.equals("interestChannels")) {
            page.updateSelection(object);
            page.updateButtonText();
         }

         activity.updateActionButton(page);
      }

      @Override
      public final void onEvent(JSONObject object) {
         OnboardingActivity activity = OnboardingActivity.this;
         OnboardingPage page = (OnboardingPage) activity.pages.get(activity.mViewPager.getCurrentItem());
         if (page.type.equals("interestChannels")) {
            page.updateSelection(object);
            page.updateButtonText();
         }

         activity.updateActionButton(page);
      }

      @Override
      public final void onLoading(boolean loading) {
         OnboardingActivity activity = OnboardingActivity.this;
         if (loading) {
            // On the first page, a loading start does not bring up the overlay. A loading end
            // always hides it.
            if (activity.mViewPager.getCurrentItem() == 0) {
               return;
            }

            // Any other page shows the overlay with the generic loading text, which skips the
            // finishMessage fallback.
            activity.showLoadingView(activity.context.getString(R.string.loading));
         } else {
            // A loading end hides the overlay on any page, including the one finishAction shows.
            activity.mLoadingView.setVisibility(View.GONE);
         }

      }
   };
   /**
    * The pages array from settings, or null when it is absent. Its length decides which page gets
    * finishAction.
    */
   public JSONArray pagesJson;
   /**
    * Backing list of the pager adapter. Each add is followed by notifyDataSetChanged so the
    * adapter count keeps up with it.
    */
   public final ArrayList<OnboardingPage> pages = new ArrayList<>();
   /**
    * Wall-clock seconds at the latest onResume. onPause uses it to add that session to
    * totalActiveSeconds.
    */
   public long resumeTimeSeconds = 0L;
   public long totalActiveSeconds = 0L;

   /**
    * Saves the current page's selections, then moves on and wraps to page 0 after the last page.
    * It indexes pages with the current item, so it relies on the adapter count matching
    * pages.size().
    */
   public static void advancePage(OnboardingActivity activity) {
      int currentItem = activity.mViewPager.getCurrentItem();
      int next = (currentItem + 1) % activity.mViewPager.getAdapter().getCount();
      ((OnboardingPage) activity.pages.get(currentItem)).saveSelections();
      activity.mViewPager.setCurrentItem(next);
   }

   /**
    * Builds an intro page config in code with the indicator on and the given drawable id, gives it
    * ActivityRunnable(this, 13) as its action, and appends it. The catch only logs, because put
    * with string keys and boolean or int values does not fail here.
    */
   public final void addIntroPage(int imageId) {
      JSONObject object = new JSONObject();

      try {
         object.put("type", "intro");
         object.put("showIndicator", true);
         object.put("imageId", imageId);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      ActivityRunnable nextAction = new ActivityRunnable(this, 13);
      OnboardingPage page = new OnboardingPage(this.context, object, nextAction, this.pageCallback);
      this.pages.add(page);
      this.pagerAdapter.notifyDataSetChanged();
   }

   /**
    * Steps back one page. It does nothing on page 0 or when the pager has not been bound.
    */
   public final void goToPreviousPage() {
      ViewPager viewPager = this.mViewPager;
      if (viewPager != null) {
         int previous = viewPager.getCurrentItem() - 1;
         if (previous >= 0) {
            this.mViewPager.setCurrentItem(previous);
         }
      }
   }

   /**
    * Appends one page for each object in pagesJson. Entries that are not objects, and pages whose
    * rootView came out null, are skipped. With three entries, index 2 gets finishAction and
    * indexes 0 and 1 get nextPageAction. A null or empty array runs finishAction instead of adding
    * pages.
    */
   public final void addPagesFromSettings() {
      // The page count before this method adds anything, which is the index of the first page
      // added here.
      int firstNewIndex = this.pages.size();
      if (this.pagesJson != null && this.pagesJson.length() != 0) {
         for (int index = 0; index < this.pagesJson.length(); ++index) {
            JSONObject pageJson = this.pagesJson.optJSONObject(index);
            if (pageJson != null) {
               // The last page finishes onboarding, the others move to the next page
               Runnable action;
               if (index == this.pagesJson.length() - 1) {
                  action = this.finishAction;
               } else {
                  action = this.nextPageAction;
               }

               OnboardingPage page = new OnboardingPage(this.context, pageJson, action, this.pageCallback);
               if (page.rootView != null) {
                  this.pages.add(page);
                  this.pagerAdapter.notifyDataSetChanged();
               }
            }
         }

         this.mViewPager.setCurrentItem(firstNewIndex);
         // Swiping is turned off, so configured pages move only through their actions.
         this.mViewPager.setPagingEnabled(false);
      } else {
         this.finishAction.run();
      }
   }

   /**
    * Turns auto-advance on. If onboarding already finished while it was off, the finish
    * ActivityRunnable that finishAction skipped is run on the UI thread.
    */
   public final void enableAutoAdvance() {
      if (this.autoAdvance) {
         return;
      }

      synchronized (this) {
         this.autoAdvance = true;
         if (this.onboardingFinished) {
            this.runOnUiThread(new ActivityRunnable(this, 0));
         }
      }
   }

   /**
    * Sets the shared action button from the page's config and its selected item count. A null or
    * empty actionText hides the bar. With at least lowerBound items the button is active and a
    * click runs ViewActionListener 9; otherwise it is gray and runs ViewActionListener 17. The
    * skip text is updated whichever branch is taken.
    */
   public final void updateActionButton(OnboardingPage page) {
      String actionText = page.actionText;
      // 8 is View.GONE, which the skip text uses below.
      int hiddenVisibility = 8;
      if (actionText != null && !actionText.equals("")) {
         this.mActionRelativeLayout.setVisibility(View.VISIBLE);
         int itemCount = page.getItemCount();
         Context activityContext = this.context;
         String type = page.type;
         String textColor = page.buttonTextColor;
         int lowerBound = page.lowerBound;
         if (itemCount >= lowerBound) {
            this.mActionTextView.setText(page.actionText);
            if (textColor == null || textColor.equals("")) {
               textColor = "#ffffff";
            }

            // Interest pages replace actionText: Next on yellow once one or more items are chosen,
            // Skip on gray when none are.
            if (type.equals("interests")) {
               if (page.getItemCount() > 0) {
                  this.mActionTextView.setBackground(activityContext.getDrawable(R.drawable.bg_capsule_yellow_shadow));
                  this.mActionTextView.setText(activityContext.getString(R.string.onboarding_next));
               } else {
                  this.mActionTextView.setBackground(activityContext.getDrawable(R.drawable.bg_capsule_gray_shadow));
                  this.mActionTextView.setText(activityContext.getString(R.string.onboarding_skip));
               }
            } else {
               this.mActionTextView.setBackground(activityContext.getDrawable(R.drawable.bg_capsule_yellow_shadow));
            }

            String buttonColor = page.buttonColor;
            // A non-empty buttonColor recolours the whole background with SRC_IN after the old
            // filter is cleared. Color.parseColor throws on a value it cannot parse, here and for
            // textColor.
            if (!buttonColor.equals("")) {
               this.mActionTextView.getBackground().clearColorFilter();
               this.mActionTextView.getBackground().setColorFilter(Color.parseColor(buttonColor), PorterDuff.Mode.SRC_IN);
            }

            // textColor was defaulted to white above when the page gave none.
            this.mActionTextView.setTextColor(Color.parseColor(textColor));
            this.mActionTextView.setOnClickListener(new ViewActionListener(9, this, page));
         } else {
            // Not enough items selected yet: show how many are still missing
            int remaining = lowerBound - page.getItemCount();
            String text = lowerBound > 1
                    ? String.format(activityContext.getString(R.string.onboarding_select_more), Integer.valueOf(remaining))
                    : page.actionText;
            // Favorite pages show a fixed label in place of the count text.
            String label = type.equals("favorite")
                    ? "\u4e00\u3064\u4ee5\u4e0a\u3092\u9078\u3093\u3067\u304f\u3060\u3055\u3044" : text;
            this.mActionTextView.setText(label);
            // Without a page text colour, the disabled label uses white with alpha 0x4d.
            String disabledTextColor = textColor == null || textColor.equals("") ? "#4dffffff" : textColor;
            this.mActionTextView.setBackground(activityContext.getDrawable(R.drawable.bg_capsule_gray_shadow));
            this.mActionTextView.setTextColor(Color.parseColor(disabledTextColor));
            this.mActionTextView.setOnClickListener(new ViewActionListener(17, this, page));
         }
      } else {
         this.mActionRelativeLayout.setVisibility(View.GONE);
      }

      // 0 is View.VISIBLE. The skip listener is set again each time, even when the skip text is
      // hidden.
      this.mSkipTextView.setVisibility(page.skipEnabled ? 0 : hiddenVisibility);
      this.mSkipTextView.setOnClickListener(new ViewActionListener(6, this, page));
   }

   /**
    * Returns true when the current item is the last page. It also returns true when the next page
    * is the last one and has type emsRetainPage. With 4 pages and current item 2, next is 3, which
    * equals size - 1, so it is true only if page 3 is emsRetainPage. It returns false when the
    * pager is not bound.
    */
   public final boolean isAtFinalPage() {
      ViewPager viewPager = this.mViewPager;
      if (viewPager != null) {
         int currentItem = viewPager.getCurrentItem();
         ArrayList pageList = this.pages;
         if (currentItem == pageList.size() - 1) {
            return true;
         }

         int next = (currentItem + 1) % this.mViewPager.getAdapter().getCount();
         OnboardingPage nextPage = (OnboardingPage) pageList.get(next);
         if (next == pageList.size() - 1 && nextPage.type.equals("emsRetainPage")) {
            return true;
         }
      }

      return false;
   }

   /**
    * Starts MainPage with the instructionSettings extra copied from this activity's intent, or
    * null if that extra is absent. AppConfig.configLoaded is set only when finishedByUser is
    * false.
    */
   public final void launchMainPage() {
      Intent intent = new Intent(this.context, MainPage.class);
      intent.putExtra("instructionSettings", this.getIntent().getStringExtra("instructionSettings"));
      if (!this.finishedByUser) {
         AppConfig.configLoaded = true;
      }

      safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
   }

   /**
    * Handles a page becoming current: analytics for ems and emsRetainPage pages, the dot
    * indicator, the action button, and the first data load for pages not yet loaded. Positions
    * outside the pages list are ignored.
    */
   public final void setPageSelected(int position) {
      if (position >= 0) {
         ArrayList pageList = this.pages;
         if (position < pageList.size()) {
            OnboardingPage page = (OnboardingPage) pageList.get(position);
            boolean isEms = page.type.equals("ems");
            AppCompatActivity activityContext = this.context;
            String type = page.type;
            if (isEms) {
               // Ems pages post a fullscreen prompt action and an input user event. Retain pages
               // post only a retain user event.
               Analytics.getHandler(activityContext).post(new PromptActionRunnable("onboarding", "fullscreen", activityContext));
               Analytics.postUserEvent(activityContext, "onboarding", "input");
            } else if (type.equals("emsRetainPage")) {
               Analytics.postUserEvent(activityContext, "onboarding", "retain");
            }

            Handler handler = this.handler;
            if (page.showIndicator) {
               // A page with its own indicator layout replaces mIndicatorLinearLayout from here
               // on, so later pages draw their dots into that page's layout.
               if (page.overrideIndicator) {
                  LinearLayout indicatorLayout = (LinearLayout) page.rootView.findViewById(R.id.onboarding_indicator_ll);
                  if (indicatorLayout != null) {
                     this.mIndicatorLinearLayout = indicatorLayout;
                  }
               }

               // Dots are rebuilt only when their count differs from the page count: one 13 dp
               // view per page, each with a 3 dp circle icon.
               if (this.mIndicatorLinearLayout.getChildCount() != pageList.size()) {
                  pageList.size();
                  this.mIndicatorLinearLayout.removeAllViews();

                  for (int index = 0; index < pageList.size(); ++index) {
                     IconicsImageView dotView = new IconicsImageView(activityContext);
                     IconDrawable dot = new IconDrawable(activityContext);
                     dot.setIcon(GoogleMaterial.Icon.gmd_brightness_1);
                     dot.setSizeDp(3);
                     dot.setColor(this.getResources().getColor(R.color.white_alpha45));
                     dotView.setIcon(dot);
                     dotView.setLayoutParams(new RelativeLayout.LayoutParams(TvUtils.dpToPx(activityContext, 13), TvUtils.dpToPx(activityContext, 13)));
                     dotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                     dotView.setAdjustViewBounds(true);
                     this.mIndicatorLinearLayout.addView(dotView);
                  }
               }

               this.mIndicatorLinearLayout.setVisibility(View.VISIBLE);
               // Clearing the handler first leaves at most one pending advance. Each selection of
               // a rotating page restarts the 3 second timer.
               if (page.rotateIndicator) {
                  handler.removeCallbacksAndMessages(null);
                  handler.postDelayed(this.advanceRunnable, 3000L);
               }

               // The dot at the selected position turns freetv_yellow and all the others
               // white_alpha45.
               for (int index = 0; index < this.mIndicatorLinearLayout.getChildCount(); ++index) {
                  int color;
                  if (index == position) {
                     color = activityContext.getResources().getColor(R.color.freetv_yellow);
                  } else {
                     color = activityContext.getResources().getColor(R.color.white_alpha45);
                  }

                  TvUtils.tintImage((ImageView) this.mIndicatorLinearLayout.getChildAt(index), color);
               }
            } else {
               // Pages without an indicator hide the dots and cancel any pending rotation.
               this.mIndicatorLinearLayout.setVisibility(View.GONE);
               handler.removeCallbacksAndMessages(null);
            }

            this.updateActionButton(page);
            // Each page type starts its own async vector load and hands the page and context to
            // its callback. The onboarding analytics event is posted for every page that is not
            // yet loaded, whatever its type.
            if (!page.loaded) {
               boolean isInterests = type.equals("interests");
               OnboardingPage.PageListener listener = page.listener;
               Context pageContext = page.context;
               // Interest pages call onLoading(true), which shows the overlay except on page 0.
               // They hide the action and skip text and load the key for the user's channel
               // country.
               if (isInterests) {
                  if (listener != null) {
                     listener.onLoading(true);
                  }

                  OnboardingActivity activity = (OnboardingActivity) pageContext;
                  activity.mActionTextView.setVisibility(View.GONE);
                  activity.mSkipTextView.setVisibility(View.GONE);
                  ApiClient.getVectorAsync(pageContext, "freetv_app_data_onboarding_interest_new_" + UserSettings.getChannelCountry(pageContext), 0, new InterestLoadCallback(page, pageContext));
               } else if (type.equals("interestChannels")) {
                  if (listener != null) {
                     listener.onLoading(true);
                  }

                  ApiClient.getVectorAsync(pageContext, "freetv_app_data_onboarding_interest_new_us", 0, new InterestSectionLoadCallback(page, pageContext));
               } else if (type.equals("favorite")) {
                  if (listener != null) {
                     ViewPager viewPager = ((OnboardingActivity) pageContext).mViewPager;
                     listener.onLoading((viewPager != null ? viewPager.getCurrentItem() : -1) == 0);
                  }

                  ApiClient.getVectorAsync(pageContext, "freetv_app_data_onboarding_" + UserSettings.getChannelCountry(pageContext), 100, new TagsLoadCallback(page, pageContext));
               } else if (type.equals("ems")) {
                  OnboardingActivity activity = (OnboardingActivity) pageContext;
                  ViewPager viewPager = activity.mViewPager;
                  if (viewPager != null) {
                     int currentItem = viewPager.getCurrentItem();
                     View rootView = ((OnboardingPage) activity.pages.get(currentItem)).rootView;
                     if (rootView != null) {
                        EditText emailEditText = (EditText) rootView.findViewById(R.id.fullscreen_edit_email_et);
                        if (emailEditText != null) {
                           // The keyboard opens on the email field 500 ms later, on that view's queue.
                           emailEditText.postDelayed(() -> TvUtils.showKeyboard(activity.context, emailEditText), 500L);
                        }
                     }
                  }
               }

               Analytics.getHandler(pageContext).post(new OnboardingEventTask(type, pageContext, 0));
            }
         }
      }

   }

   /**
    * Logs the call and starts the activity from the given context. A null intent is ignored
    * without starting anything.
    */
   public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
      if (intent == null) {
         return;
      }

      context.startActivity(intent);
   }

   /**
    * Shows the full-screen loading overlay. A null or empty message falls back to the
    * customizing-channel-list string.
    */
   public final void showLoadingView(String message) {
      if (message != null && !message.isEmpty()) {
         this.mLoadingTextView.setText(message);
      } else {
         this.mLoadingTextView.setText(this.context.getString(R.string.onboarding_customizing_channel_list));
      }

      this.mLoadingView.setVisibility(View.VISIBLE);
   }

   /**
    * Back sends the whole task to the background. It does not leave onboarding or return to an
    * earlier page.
    */
   @Override
   public final void onBackPressed() {
      this.moveTaskToBack(true);
   }

   /**
    * Every path that cannot build pages runs finishAction: a missing extra, an unparsable string
    * (which leaves settings as an empty object), or an empty settings object.
    */
   @Override
   public final void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.onboarding_activity);
      ButterKnife.bind(this);
      Context activityContext = this.context;
      Analytics.getHandler(activityContext).post(new UserEventTask(activityContext, 0));
      String settingsExtra = this.getIntent().getStringExtra("onboardingSettings");
      Runnable finishAction = this.finishAction;
      if (settingsExtra == null) {
         finishAction.run();
      } else {
         JSONObject settings = new JSONObject();

         try {
            settings = new JSONObject(this.getIntent().getStringExtra("onboardingSettings"));
         } catch (JSONException e) {
            e.printStackTrace();
         }

         if (settings.length() == 0) {
            finishAction.run();
         } else {
            // Blur is on unless actionLayoutBlurEnable is false. The BlurView's controller is
            // destroyed and replaced by a DecorBlurController over the content view, with the
            // window background and a radius of 2. With blur off, the bar's background is removed.
            if (settings.optBoolean("actionLayoutBlurEnable", true)) {
               View decorView = this.getWindow().getDecorView();
               ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
               Drawable background = decorView.getBackground();
               BlurView blurView = this.mActionRelativeLayout;
               DecorBlurController controller = new DecorBlurController(blurView.d, blurView, contentView);
               blurView.c.destroy();
               blurView.c = controller;
               controller.windowBackground = background;
               controller.blurAlgorithm = new ContextBlurAlgorithm(this);
               controller.blurRadius = 2.0F;
            } else {
               this.mActionRelativeLayout.setBackground(null);
            }

            this.pagesJson = settings.optJSONArray("pages");
            this.finishDelay = settings.optLong("finishDelay", 1000L);
            this.finishMessage = settings.optString("finishMessage", activityContext.getString(R.string.onboarding_customizing_channel_list));
            // The adapter must be set before any page is added, because every add calls
            // notifyDataSetChanged on pagerAdapter.
            OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(this.pages);
            this.pagerAdapter = adapter;
            this.mViewPager.setAdapter(adapter);
            this.mViewPager.addOnPageChangeListener(new PageChangeListener(this));
            // Intro mode adds three fixed pages and turns swiping on, and the configured pages are
            // not added.
            if (settings.optBoolean("intro")) {
               this.addIntroPage(R.drawable.onboarding_intro1);
               this.addIntroPage(R.drawable.onboarding_intro2);
               this.addIntroPage(R.drawable.onboarding_intro3);
               this.mViewPager.setPagingEnabled(true);
            } else {
               this.addPagesFromSettings();
            }

            // If no page was added, finishAction runs here only for a non-empty array whose
            // entries were all skipped. A missing or empty array has already finished inside
            // addPagesFromSettings.
            if (this.pages.size() == 0) {
               if (this.pagesJson != null && this.pagesJson.length() != 0) {
                  finishAction.run();
               }
            } else {
               // setPageSelected is called directly for page 0, because setting the current item
               // to the one already shown may not report a page change.
               this.mViewPager.setCurrentItem(0);
               this.setPageSelected(0);
            }
         }
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   /**
    * An embedded ad event marks the finish as the user's. On the final page it also sets
    * onboardingFinished, without running finishAction.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEvent(EmbeddedAdEvent event) {
      this.finishedByUser = true;
      if (this.isAtFinalPage()) {
         this.onboardingFinished = true;
      }

   }

   /**
    * Sticky, so an event posted before onStart registers is delivered when it registers. It is
    * removed at once so it is handled only once. A finished, unsuccessful event hides the progress
    * bar and shows the send button again, in the upper or lower layout chosen by positiveAbove
    * (upper by default). Any other event hides the keyboard from the email field.
    */
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onEvent(FullscreenEvent event) {
      EventBus.getDefault().removeStickyEvent(FullscreenEvent.class);
      boolean success = event.success;
      ViewPager viewPager = this.mViewPager;
      if (viewPager != null) {
         int currentItem = viewPager.getCurrentItem();
         View rootView = ((OnboardingPage) this.pages.get(currentItem)).rootView;
         OnboardingActivity activity = this.context;
         if (!success && event.finished) {
            if (rootView != null) {
               boolean suppressPopUps = AppConfig.suppressPopUps;
               JSONObject onboardingSettings = UserSettings.getEmsSettings(activity).optJSONObject("onboarding");
               boolean positiveAbove = true;
               if (onboardingSettings != null) {
                  positiveAbove = onboardingSettings.optBoolean("positiveAbove", true);
               }

               View loadingView;
               if (positiveAbove) {
                  loadingView = rootView.findViewById(R.id.fullscreen_edit_email_loading_pb);
               } else {
                  loadingView = rootView.findViewById(R.id.fullscreen_edit_email_below_loading_pb);
               }

               View sendButton;
               if (positiveAbove) {
                  sendButton = rootView.findViewById(R.id.fullscreen_edit_email_send_btn);
               } else {
                  sendButton = rootView.findViewById(R.id.fullscreen_edit_email_below_send_btn);
               }

               loadingView.setVisibility(View.GONE);
               sendButton.setVisibility(View.VISIBLE);
            }
         } else if (rootView != null) {
            EditText emailEditText = (EditText) rootView.findViewById(R.id.fullscreen_edit_email_et);
            if (emailEditText != null) {
               TvUtils.hideKeyboard(activity, emailEditText);
            }
         }
      }

   }

   /**
    * Adds the seconds since the last onResume to the running total. For example, resumed at 100
    * and paused at 160 with 30 already counted gives 90. The total is posted with the finished
    * flag, and the flag is stored as isOnboardingFinished.
    */
   @Override
   public final void onPause() {
      long nowSeconds = System.currentTimeMillis() / 1000L;
      long previousTotal = this.totalActiveSeconds;
      long total = this.totalActiveSeconds = nowSeconds - this.resumeTimeSeconds + previousTotal;
      boolean finished = this.onboardingFinished;
      OnboardingActivity activity = this.context;
      Analytics.getHandler(activity).post(new OnboardingTimeEvent(total, activity, finished));
      Boolean finishedValue = this.onboardingFinished;
      Boolean storedFlag = BadgeState.homeBadgeOff;
      BadgeState.putBoolean(activity, "isOnboardingFinished", finishedValue);
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Whole seconds are used, so sessions shorter than a second may add 0 or 1.
      this.resumeTimeSeconds = System.currentTimeMillis() / 1000L;
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Events are handled only between onStart and onStop. Each registration delivers any
      // FullscreenEvent still held as sticky.
      EventBus.getDefault().register(this);
   }

   @Override
   public final void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }
}
