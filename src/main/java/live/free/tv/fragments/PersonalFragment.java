/*
 * Drives the personal tab: one ListView whose header holds profile, avatar, nickname, points and
 * campaign panels, whose body holds carousels of recent plays, favorites, interests and reminders,
 * and whose footer holds settings rows. onCreate prepares the option lists. onCreateView binds the
 * views, wires click listeners that receive this fragment, reads page flags, installs the adapter
 * and calls onRefresh2 to fill the body. onRefresh2 rebuilds the body from the local cache
 * whenever a refresh is requested. Between onStart and onStop, EventBus delivery lets the onEvent
 * methods patch single views when nickname, avatar, location, balance or campaign state changes.
 */
package live.free.tv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions.ClickDispatcher;
import caldador.ItemAdapter;
import caldador.MarginItem;
import caldador.CaldaDor;
import api.ApiClient;
import api.ApiCallback;
import api.CallbackFragment;
import api.ChannelItem;
import api.ContentItem;
import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.ui.ActionClickListener;
import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;
import app.draritra.vlive.ui.live.RoomClickListener;
import app.fennetia.sdk.FenneTiaSdk;
import app.storage.settings.BalloonHelper;
import listeners2.UiCallbackBridge;
import app.campaign.CampaignConfigCache;
import app.campaign.CampaignInfoFetcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.safedk.android.utils.Logger;
import com.skydoves.balloon.Balloon;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import events.AvatarChangedEvent;
import events.BalanceChangedEvent;
import events.DataChangedEvent;
import events.EmbeddedAdEvent;
import events.EntryEarnedEvent;
import events.InviterSetEvent;
import events.ListRefreshEvent;
import events.NicknameChangedEvent;
import events.PrefectureChangedEvent;
import events.RefreshEvent;
import events.ZipCodeChangedEvent;

import imaging.ImageTransformation;
import app.info.AcpsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import listeners.PersonalClickListener;
import listeners.PersonalComparator;
import listeners.PersonalDialogListener;
import listeners.PersonalFeatureListener;
import listeners.PersonalLinkListener;
import listeners.PersonalMenuClickListener;
import listeners.PersonalPreferenceListener;
import listeners.PersonalSettingsListener;
import listeners.UuidCopyListener;

import live.free.tv.MainPage;
import live.free.tv.login.LoginActivity;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;
import app.tasks2.AppFlags;
import config.RemoteAssets;
import app.theme2.DefaultThemeProvider;

/**
 * Most view fields are public so that listener classes built with this fragment and an int can
 * read and change them. They stay null until onCreateView assigns them.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PersonalFragment extends CallbackFragment {
    public static final int DEFAULT_ZERO;
    public View rewardCampaignLayout;
    public LinearLayout logoutTitleLayout;
    public TextView rewardCampaignPointsText;
    public LinearLayout logoutLayout;
    public View rewardCampaignEnterView;
    public View enterReferralCodeView;
    public View fennetiaRewardTicketView;
    public View newsSourcesLayout;
    public TextView fennetiaTicketCountText;
    public ImageView newsSourcesIcon;
    public View upperSeparateLine;
    public TextView developApiVersionText;
    public LinearLayout announcementLayout;
    public TextView developUserModeText;
    public TextView announcementText;
    public TextView developGroupText;
    public LinearLayout belroViaLayout;
    public TextView developOnDayText;
    public ImageView belroViaIcon;
    public TextView developAppVersionText;
    public TextView belroViaBadgeText;
    public ConstraintLayout emailLayout;
    public LinearLayout commentCenterLayout;
    public TextView embeddedEmailTitleText;
    public LinearLayout rateLayout;
    public TextView embeddedEmailMessageText;
    public ImageView rateIcon;
    public TextView embeddedEmailErrorText;
    public LinearLayout feedbackLayout;
    public TextView profileEmailText;
    public ImageView feedbackIcon;
    public Button embeddedEmailSendButton;
    public LinearLayout selectPrefectureLayout;
    public ImageView embeddedEmailEditIcon;
    public ImageView selectPrefectureIcon;
    public EditText embeddedEmailEditText;
    public TextView selectPrefectureText;
    public ImageView embeddedEmailHeaderIcon;
    public TextView editZipCodeText;
    public ImageView editZipCodeIcon;
    public LinearLayout selectCountryLayout;
    public ImageView selectCountryIcon;
    public TextView selectCountryText;
    public LinearLayout sleepLayout;
    public ImageView sleepIcon;
    public TextView sleepText;
    public LinearLayout autoplayModeLayout;
    public ImageView autoplayModeIcon;
    public TextView autoplayModeText;
    public LinearLayout notificationSettingsLayout;
    /**
     * Created in onCreateView and null before that; the DataChangedEvent handler checks for this.
     */
    public ItemAdapter adapter;
    public ImageView notificationSettingsIcon;
    public LinearLayout themeLayout;
    /**
     * Loaded in onCreate and played on the notification banner by showDailyLoginNotification.
     */
    public Animation slideAnimation;
    public ImageView themeIcon;
    /**
     * Host activity, captured in onCreate. Nearly every method reads it, so those methods need
     * onCreate to have run first.
     */
    public FragmentActivity activity;
    public TextView themeText;
    public LinearLayout faqLayout;
    public ImageView faqIcon;
    public LinearLayout termsOfUseLayout;
    public ImageView termsOfUseIcon;
    /**
     * ButterKnife binds these annotated fields in onCreateView. It needs them non-private, and
     * they are null before that call.
     */
    @BindView(R.id.fragment_personal_daily_login_notification_rl)
    RelativeLayout mDailyLoginNotificationRelativeLayout;
    @BindView(R.id.fragment_personal_daily_login_notification_tv)
    TextView mDailyLoginNotificationTextView;
    @BindView(R.id.fragment_personal_collection_lv)
    ListView mListView;
    /**
     * LogoutClickListener shows this spinner while the logout sync runs, and
     * LogoutCallback.refreshAfterLogout hides it again.
     */
    @BindView(R.id.logout_pb)
    ProgressBar mLogoutPb;
    @BindView(R.id.fragment_personal_collection_srl)
    SwipeRefreshLayout mSwipeRefreshLayout;
    public LinearLayout privacyPolicyLayout;
    public ImageView privacyPolicyIcon;
    public LinearLayout copyrightLayout;
    public ImageView copyrightIcon;
    /**
     * Inflated without a parent in onCreateView and added to mListView as its header.
     * loadFenneTiaCampaign and updateNicknameLayout look up views inside it.
     */
    public View headerView;
    public LinearLayout facebookPageLayout;
    public ViewGroup vcLayout;
    public LinearLayout twitterPageLayout;
    public TextView editNicknameText;
    public ImageView twitterPageIcon;
    /**
     * Assigned only when onCreateView shows a points block, so it can stay null. The fetchPoints
     * callbacks check for that.
     */
    public TextView vcPointsText;
    public LinearLayout instagramPageLayout;
    public ImageView profileBackgroundIcon;
    public LinearLayout shareLayout;
    public View avatarContainerView;
    public ImageView shareIcon;
    public ImageView avatarImage;
    public LinearLayout creatorLayout;
    public TextView avatarEditText;
    public LinearLayout loginTitleLayout;
    public TextView nicknameIconText;
    public LinearLayout loginLayout;
    /**
     * The section list last handed to the adapter. onRefresh2 builds a new list and swaps it in
     * instead of editing this one.
     */
    public ArrayList<CaldaDor> items = new ArrayList<>();
    /**
     * Parallel to countryNames: index i in both lists describes the same country. onCreate moves
     * the default entry to index 0 in both.
     */
    public final ArrayList<String> countryCodes = new ArrayList<>();
    public final ArrayList<Pair<String, String>> countryNames = new ArrayList<>();
    /**
     * Three labels in a fixed order, indexed by the stored "autoPlayMode" value in onCreateView.
     */
    public final ArrayList<Pair<String, String>> autoplayOptions = new ArrayList<>();
    public final ArrayList<Pair<String, String>> themeOptions = new ArrayList<>();
    /**
     * Fourteen image URLs tagged "image". Each sits at the profile background index stored under
     * "userProfileBackground".
     */
    public final ArrayList<Pair<String, String>> backgroundOptions = new ArrayList<>();
    /**
     * Parallel to prefectureRegions. onCreate fills both from the prefecture string array, and
     * they are passed together to TvUtils.joinPairNames.
     */
    public final ArrayList<Pair<String, String>> prefectureOptions = new ArrayList<>();
    public final ArrayList<String> prefectureRegions = new ArrayList<>();
    /**
     * Kept even while the view does not exist, so onCreateView can apply the last count passed to
     * setBelroViaBadge.
     */
    public int belroViaCount = 0;
    /**
     * These four flags choose which carousels onRefresh2 builds. onCreateView overwrites them from
     * the "personal" page config before the first refresh.
     */
    public boolean showRecentPlays = true;
    public boolean showFavorites = true;
    public boolean showInterest = true;
    public boolean showReminders = true;
    /**
     * Read in onCreateView from the page config. When true, the footer row icons are swapped for
     * alternative drawables tinted with the theme text color.
     */
    public boolean buttonDesignerIconEnable = false;
    /**
     * Set in onCreateView when the reward ticket feature is on, or later by the "enableCampaign"
     * entry event. It gates reload's invite claim, claimInviteFriendEntries and the separator
     * update in onRefresh2.
     */
    public boolean campaignEnabled = false;
    /**
     * True when the embedded email config has a "personal" object with enable set. onHiddenChanged
     * then re-applies the email row.
     */
    public boolean personalEnabled = false;

    static {
        DEFAULT_ZERO = 0;
    }

    /**
     * Position 0 is the header view, so this scrolls the list back to the very top with no offset.
     */
    public static void scrollToTop(PersonalFragment f) {
        f.mListView.setSelectionFromTop(0, 0);
    }

    /**
     * Rebuilds the carousels and moves focus to the list. Points are refreshed only when the
     * virtual currency feature is on, and invite entries are claimed only when the campaign is
     * enabled.
     */
    public static void reload(PersonalFragment f) {
        f.onRefresh2();
        f.mListView.requestFocus();
        if (UserSettings.getVirtualCurrencySettings(f.activity).optBoolean("enable")) {
            f.fetchPoints();
        }
        if (f.campaignEnabled) {
            f.claimInviteFriendEntries();
        }
    }

    @Override
    public final void onLoad() {
        // Skips all work while the fragment is not attached to its activity.
        if (!this.isAdded()) {
            return;
        }

        // The runnable is posted to the list's message queue, so it runs after pending layout. The
        // host must be a MainPage, or the cast on the next line fails.
        this.mListView.post(new DraritraDispatchRunnable(this, 9));
        ((MainPage) this.activity).collapseActionBar();
    }

    /**
     * Builds a fresh section list from the local cache. For each enabled, non-empty group it adds
     * a divider whose "more" holds an edit link, followed by a carousel of the entries. The
     * finished list replaces items and goes to the adapter even when a JSON error cut the build
     * short, so sections built before the error still appear.
     */
    @Override
    public final void onRefresh2() {
        if (!this.isAdded()) {
            return;
        }

        // Stops the pull-to-refresh spinner right away, because the rebuild below runs
        // synchronously on this call.
        this.mSwipeRefreshLayout.setRefreshing(false);

        ArrayList<CaldaDor> items = new ArrayList<>();
        // Stays true until any section is added. In campaign mode it decides whether the separator
        // above the footer shows.
        boolean noSectionShown = true;

        try {
            JSONArray data;
            JSONObject more;
            JSONObject item;
            JSONObject c_item3;
            if (this.showRecentPlays) {
                JSONArray recentPlays = new JSONArray();

                try {
                    JSONArray recentPlayedChannels = LocalDataCache.getRecentPlays(this.activity).getJSONArray("recentPlayedChannels");
                    int recentPlayedChannelsCount = recentPlayedChannels.length();
                    int index;

                    // Walks the stored channels from the end, so the last stored entry comes
                    // first: stored [A, B, C] is shown as C, B, A. A bad element stops the walk
                    // but keeps what was collected before it.
                    for (index = recentPlayedChannelsCount - 1; index >= 0; --index) {
                        JSONObject recentPlayedChannel;
                        try {
                            recentPlayedChannel = recentPlayedChannels.getJSONObject(index);
                            // Each entry is tagged with its source section before it goes into the
                            // carousel.
                            recentPlayedChannel.put("vectorName", "history");
                            recentPlays.put(recentPlayedChannel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A missing "recentPlayedChannels" array lands here. It leaves recentPlays
                    // empty, so the section is skipped.
                    e.printStackTrace();
                }

                // An empty group produces neither a divider nor a carousel.
                if (recentPlays.length() != 0) {
                    JSONObject editItem = new JSONObject();
                    editItem.put("type", "internal");
                    editItem.put("title", this.activity.getString(R.string.sort_edit));
                    // Each section's edit link carries its own ref value; this one is for recent
                    // plays.
                    editItem.put("ref", "edit-recentPlays");

                    JSONObject divider = new JSONObject();
                    divider.put("type", "divider");
                    divider.put("title", this.activity.getString(R.string.divider_recent_played));
                    divider.put("icon", "gmd_history");
                    divider.put("more", editItem);
                    TvUtils.addSectionItem(this.activity, divider, items);

                    JSONObject carousel = new JSONObject();
                    carousel.put("type", "carousel");
                    // The personal carousels are built with shuffling turned off, keeping the
                    // order assembled here.
                    carousel.put("shouldShuffle", false);
                    carousel.put("items", recentPlays);
                    TvUtils.addSectionItem(this.activity, carousel, items);
                    noSectionShown = false;
                }
            }

            if (this.showFavorites) {
                JSONArray favorites = new JSONArray();
                data = LocalDataCache.getFavorites(this.activity);

                // Same last-first reversal as recent plays. optJSONObject returns null for
                // non-object entries, and those are skipped.
                for (int i = data.length() - 1; i >= 0; --i) {
                    more = data.optJSONObject(i);
                    if (more != null) {
                        try {
                            more.put("vectorName", "favorite");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        favorites.put(more);
                    }
                }

                if (favorites.length() != 0) {
                    JSONObject editItem = new JSONObject();
                    editItem.put("type", "internal");
                    editItem.put("title", this.activity.getString(R.string.sort_edit));
                    editItem.put("ref", "edit-favorites");

                    JSONObject divider = new JSONObject();
                    divider.put("type", "divider");
                    divider.put("title", this.activity.getString(R.string.divider_favorite));
                    RecyclerView.RecycledViewPool viewPool = TvUtils.feedViewPool;
                    divider.put("icon", "gmd_done");
                    divider.put("more", editItem);
                    TvUtils.addSectionItem(this.activity, divider, items);

                    JSONObject carousel = new JSONObject();
                    carousel.put("type", "carousel");
                    carousel.put("shouldShuffle", false);
                    carousel.put("items", favorites);
                    TvUtils.addSectionItem(this.activity, carousel, items);
                    noSectionShown = false;
                }
            }

            if (this.showInterest) {
                // Returns the cached array unchanged when it is empty; otherwise returns a new
                // array led by an interestsPage tile.
                data = this.getInterestItems();
                if (data.length() != 0) {
                    more = new JSONObject();
                    more.put("type", "divider");
                    more.put("title", this.activity.getString(R.string.divider_interest));
                    more.put("icon", "gmd_rss_feed");

                    item = new JSONObject();
                    item.put("type", "internal");
                    item.put("title", this.activity.getString(R.string.sort_edit));
                    item.put("ref", "edit-interests");
                    more.put("more", item);
                    TvUtils.addSectionItem(this.activity, more, items);

                    c_item3 = new JSONObject();
                    c_item3.put("type", "carousel");
                    c_item3.put("shouldShuffle", false);
                    // Only the interests carousel uses the circle style.
                    c_item3.put("style", "circle");
                    c_item3.put("items", data);
                    TvUtils.addSectionItem(this.activity, c_item3, items);
                    noSectionShown = false;
                }
            }

            if (this.showReminders) {
                // getReminderItems also rewrites the stored reminders, so every refresh removes
                // reminders that are past or not visible.
                data = this.getReminderItems();
                if (data.length() != 0) {
                    item = new JSONObject();
                    item.put("type", "internal");
                    item.put("title", this.activity.getString(R.string.sort_edit));
                    item.put("ref", "edit-reminders");

                    JSONObject divider = new JSONObject();
                    divider.put("type", "divider");
                    divider.put("title", this.activity.getString(R.string.divider_reminder));
                    divider.put("icon", "gmd_notifications");
                    divider.put("more", item);
                    TvUtils.addSectionItem(this.activity, divider, items);

                    JSONObject carousel = new JSONObject();
                    carousel.put("type", "carousel");
                    carousel.put("shouldShuffle", false);
                    carousel.put("items", data);
                    TvUtils.addSectionItem(this.activity, carousel, items);
                    noSectionShown = false;
                }
            }

            // The bottom margin item is added whenever any section flag is on, even if every
            // enabled group turned out empty. It is left out only when all four flags are off.
            boolean allSectionsHidden = !this.showRecentPlays && !this.showFavorites && !this.showInterest && !this.showReminders;
            if (!allSectionsHidden) {
                items.add(new MarginItem(this.activity));
            }

            if (this.campaignEnabled) {
                // upperSeparateLine is assigned in onCreateView before the first refresh. The
                // separator hides when no section was added.
                this.upperSeparateLine.setVisibility(noSectionShown ? View.GONE : View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Also reached after a JSONException, so partial results are still shown.
        this.items = items;
        this.adapter.setItems(items);
    }

    /**
     * Returns the cached interests unchanged when there are none. Otherwise it returns a new array
     * that starts with an interestsPage tile, followed by the interests in reverse stored order,
     * each retyped as "interest". For cached [X, Y] the result is [tile, Y, X].
     */
    public final JSONArray getInterestItems() {
        JSONArray data = LocalDataCache.getInterests(this.activity);
        if (data.length() == 0) {
            return data;
        }

        JSONArray array = new JSONArray();

        try {
            JSONObject appearance = new JSONObject();
            appearance.put("mainTitle", this.activity.getString(R.string.message_interests_add_more));
            JSONObject interestsPage = new JSONObject();
            interestsPage.put("type", "interestsPage");
            interestsPage.put("appearance", appearance);
            // Putting at index 0 of the empty array places the tile first; each later put appends
            // after it.
            array.put(0, interestsPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int i = data.length();

        while (true) {
            --i;
            if (i < 0) {
                return array;
            }

            JSONObject item_interests = data.optJSONObject(i);
            if (item_interests != null) {
                try {
                    item_interests.put("type", "interest");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(item_interests);
            }
        }
    }

    /**
     * Keeps only reminders whose ChannelItem reports them visible, sorts them with
     * PersonalComparator, then keeps those whose sort time is still in the future. It tags those
     * and saves them back as the stored reminders, so past or hidden reminders are removed from
     * storage by every call, including each refresh.
     */
    public final JSONArray getReminderItems() {
        org.json.JSONArray reminder = new org.json.JSONArray();

        try {

            org.json.JSONArray reminderItems = LocalDataCache.getReminders(this.activity);
            ArrayList<org.json.JSONObject> list = TvUtils.jsonArrayToList(reminderItems);
            ArrayList<org.json.JSONObject> remitems = new ArrayList<>();

            int i;
            for(i = 0; i < list.size(); ++i) {
                if ((new ChannelItem((org.json.JSONObject)list.get(i))).isVisible(this.activity)) {
                    remitems.add(list.get(i));
                }
            }

            Collections.sort(remitems, new PersonalComparator(this));

            for(i = 0; i < remitems.size(); ++i) {
                ContentItem c_item = new ChannelItem(remitems.get(i));
                // Compared with the current wall-clock time in milliseconds. An item whose sort
                // time is not later than now is dropped.
                if (c_item.getSortTime(this.activity) > System.currentTimeMillis()) {
                    c_item.data.put("vectorName", "reminder");
                    reminder.put(c_item.data);
                }
            }

            // Runs only when no JSONException occurred above. On an exception the stored list is
            // left as it was and the partial result is returned.
            LocalDataCache.saveReminders(this.activity, reminder);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reminder;
    }

    /**
     * Requests a local image of any type from the system content chooser with request code 500.
     * The request starts from the activity, so the result goes to the activity's onActivityResult,
     * not to this fragment.
     */
    public final void openImagePicker() {
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.setType("image/*");
        i.putExtra("android.intent.extra.LOCAL_ONLY", true);
        safeStartActivityForResult(this.activity, i, 500);
    }

    /**
     * Treats the argument as a file path. When the file exists, the avatar photo is shown
     * circle-cropped. Otherwise the photo is hidden and the edit hint and a placeholder built from
     * the nickname are shown.
     */
    public final void loadAvatar(String uriString) {
        new ArrayList<>().add(new ImageTransformation());

        java.io.File file = new java.io.File(uriString);
        String.valueOf(file.exists());

        if (file.exists()) {
            this.avatarEditText.setVisibility(View.GONE);
            this.nicknameIconText.setVisibility(View.GONE);
            this.avatarImage.setVisibility(View.VISIBLE);
            // The signature is the current time, so each load gets a new cache key. A file
            // rewritten at the same path is then read again instead of served from Glide's cache.
            com.bumptech.glide.Glide.with(this.avatarImage).load(file).circleCrop()
                    .apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .into(this.avatarImage);
        } else {
            this.avatarEditText.setVisibility(View.VISIBLE);
            this.nicknameIconText.setVisibility(View.VISIBLE);
            this.avatarImage.setVisibility(View.GONE);
            String nickname = UserSettings.getNickname(this.activity);
            TvUtils.setAvatarPlaceholder(this.nicknameIconText, nickname);
        }
    }

    /**
     * Switches the embedded email block to display mode once an email is saved. The send button
     * hides but keeps its space, the edit icon shows, and the field is disabled and filled with
     * the prefix plus the address. With no saved email nothing changes, so the block keeps its
     * current state.
     */
    public final void showEmailEdit() {
        String userEmail = UserSettings.getEmail(this.activity);
        if (!userEmail.equals("")) {
            String text = this.activity.getString(R.string.email_content_after_edit) + userEmail;
            this.embeddedEmailSendButton.setVisibility(View.INVISIBLE);
            this.embeddedEmailEditIcon.setVisibility(View.VISIBLE);
            this.embeddedEmailEditText.setTextColor(ContextCompat.getColor(this.activity, R.color.white));
            this.embeddedEmailEditText.setBackground(ContextCompat.getDrawable(this.activity, live.free.tv_jp.R.drawable.abc_edit_text_material));
            this.embeddedEmailEditText.setBackgroundTintList(ColorStateList.valueOf(-1));
            this.embeddedEmailEditText.setEnabled(false);
            this.embeddedEmailEditText.setText(text);
            // Clicks on the read-only field go to a PersonalDialogListener that holds this
            // fragment.
            this.embeddedEmailEditText.setOnClickListener(new PersonalDialogListener(this, 0));
        }
    }

    /**
     * Fills the ticket campaign panel from the cached campaign config: reward amounts, daily login
     * and invite progress, the redeem button, referral code actions and optional text overrides.
     * It reads headerView and fennetiaRewardTicketView, so onCreateView calls it only after
     * assigning both.
     */
    public final void loadFenneTiaCampaign() {

        CampaignConfigCache.getInstance();
        FragmentActivity ctx = this.activity;
        JSONObject config = CampaignConfigCache.getConfig(ctx);
        JSONObject campaignInfo = config.optJSONObject("campaignInfo");

        // campaignJson is null when the config has no campaignInfo or no entry under this key. The
        // reward labels and text overrides are then skipped, but the progress drawn from the
        // config itself still applies.
        JSONObject campaignJson = campaignInfo != null ? campaignInfo.optJSONObject("fbox2042") : campaignInfo;

        View ticketLayout = this.headerView.findViewById(R.id.fragment_personal_fennetia_reward_ticket_cl);
        TextView enterButton = (TextView) this.headerView.findViewById(R.id.fragment_personal_fennetia_enter_tv);

        ImageView dailyDivider = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_divider_iv);
        ImageView inviteDivider = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_friend_divider_iv);
        ImageView shareDivider = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_share_context_divider_iv);


        ConstraintLayout day1 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day1_cl);
        ConstraintLayout day2 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day2_cl);
        ConstraintLayout day3 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day3_cl);
        ConstraintLayout day4 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day4_cl);
        ConstraintLayout day5 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day5_cl);
        ConstraintLayout day6 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day6_cl);
        ConstraintLayout day7 = this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day7_cl);
        TextView dayTicket1 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket1_tv);
        TextView dayTicket2 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket2_tv);
        TextView dayTicket3 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket3_tv);
        TextView dayTicket4 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket4_tv);
        TextView dayTicket5 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket5_tv);
        TextView dayTicket6 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket6_tv);
        TextView dayTicket7 = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_ticket7_tv);
        ImageView inviterFirst = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_first_friend_iv);
        ImageView inviterSecond = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_second_friend_iv);
        ImageView inviterThird = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_third_friend_iv);
        TextView inviterFirstTicket = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_first_friend_ticket_tv);
        TextView inviterSecondTicket = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_second_friend_ticket_tv);
        TextView inviterThirdTicket = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_third_friend_ticket_tv);
        TextView redeemButton = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_redeem_coffee_tv);
        TextView referralCodeText = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_tv);
        ImageView copyButton = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_copy_iv);
        TextView shareButton = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_share_button_tv);
        TextView enterReferralButton = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_enter_button_tv);
        TextView referralCodeRuleText = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_rule_tv);
        ImageView shareRuleIv = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_share_context_rule_iv);


        ticketLayout.setVisibility(View.VISIBLE);
        // The ticket count comes from the SDK, not from the config.
        this.updateFennetiaEntryCount();
        enterButton.setOnClickListener(new PersonalFeatureListener(this, 6));

        int themeIndex = UserSettings.getThemeIndex(this.activity);
        Drawable dailyDrawable;
        Drawable inviteDrawable;
        Drawable shareDrawable;
        // Theme index 1 keeps the layout's own divider images; every other index gets the light
        // variants.
        if (themeIndex != 1) {
            dailyDrawable = this.activity.getResources().getDrawable(R.drawable.fennetia_daily_login_divider_theme_light);
            dailyDivider.setImageDrawable(dailyDrawable);
            inviteDrawable = this.activity.getResources().getDrawable(R.drawable.fennetia_invite_friend_divider_theme_light);
            inviteDivider.setImageDrawable(inviteDrawable);
            shareDrawable = this.activity.getResources().getDrawable(R.drawable.fennetia_share_context_theme_light);
            shareDivider.setImageDrawable(shareDrawable);
        }

        try {
            if (campaignJson != null) {

                // The daily array needs at least seven ints and the invite array at least two. A
                // shorter array makes getInt throw, the catch ends the filling, and labels already
                // set stay.
                JSONArray dailyLoginReward = campaignJson.getJSONArray("dailyLoginReward");
                dayTicket1.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(0)));
                dayTicket2.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(1)));
                dayTicket3.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(2)));
                dayTicket4.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(3)));
                dayTicket5.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(4)));
                dayTicket6.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(5)));
                dayTicket7.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), dailyLoginReward.getInt(6)));


                JSONArray inviteFriendReward = campaignJson.getJSONArray("inviteFriendReward");
                inviterFirstTicket.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), inviteFriendReward.getInt(0)));
                inviterSecondTicket.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), inviteFriendReward.getInt(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int daysSinceInstall = config.optInt("onDay");
        ArrayList<View> dailyDayViews = new ArrayList<>();
        dailyDayViews.add(day1);
        dailyDayViews.add(day2);
        dailyDayViews.add(day3);
        dailyDayViews.add(day4);
        dailyDayViews.add(day5);
        dailyDayViews.add(day6);
        dailyDayViews.add(day7);
        int i = 0;

        // Makes the first min(onDay, 7) day cells opaque. For example, onDay 3 lights days 1 to 3,
        // while onDay 10 lights all seven. Later cells keep the layout's alpha.
        while (i < daysSinceInstall && i < 7) {
            dailyDayViews.get(i).setAlpha(1.0F);
            ++i;
        }

        int inviterCount = config.optInt("inviteeCount");
        ArrayList<ImageView> inviterImageViews = new ArrayList<>();
        inviterImageViews.add(inviterFirst);
        inviterImageViews.add(inviterSecond);
        inviterImageViews.add(inviterThird);

        ArrayList<TextView> inviterTicketViews = new ArrayList<>();
        inviterTicketViews.add(inviterFirstTicket);
        inviterTicketViews.add(inviterSecondTicket);
        inviterTicketViews.add(inviterThirdTicket);

        // Each of the first min(inviteeCount, 3) slots gets its invite icon, and its reward label
        // is hidden. INVISIBLE keeps the label's space, so the row does not shift.
        for (i = 0; i < inviterCount && i < 3; ++i) {
            int iconRes = CampaignConfigCache.inviteIcons[i];
            Drawable icon = this.activity.getDrawable(iconRes);
            inviterImageViews.get(i).setImageDrawable(icon);
            inviterTicketViews.get(i).setVisibility(View.INVISIBLE);
        }

        boolean redeemed = config.optBoolean("redeemed");
        // The redeem button is activated only after three invitees and while the reward is not yet
        // redeemed. Otherwise it keeps its layout styling, and no listener is set here.
        if (inviterCount >= 3 && !redeemed) {
            redeemButton.setBackgroundResource(R.drawable.bg_capsule_fennetia_dark_blue);
            redeemButton.setTextColor(this.activity.getResources().getColor(R.color.white));
            redeemButton.setOnClickListener(new PersonalPreferenceListener(this, 5));
        }

        String referralCode = config.optString("referralCode");
        // Shows a fixed label followed by the referral code. The copy and share actions below
        // receive the same code string.
        referralCodeText.setText(String.format("招待コード: %s", referralCode));
        copyButton.setOnClickListener(new ClickDispatcher(4, this, referralCode));

        String shareButtonText;
        // optString returns an empty string for a missing key, so each override applies only when
        // the config supplies non-empty text.
        if (campaignJson != null) {
            shareButtonText = campaignJson.optString("shareReferralButton");
            if (!shareButtonText.equals("")) {
                shareButton.setText(shareButtonText);
            }

            shareButtonText = campaignJson.optString("enterReferralButton");
            if (!shareButtonText.equals("")) {
                enterReferralButton.setText(shareButtonText);
            }

            shareButtonText = campaignJson.optString("referralCodeDescription");
            if (!shareButtonText.equals("")) {
                referralCodeRuleText.setText(shareButtonText);
            }

            shareButtonText = campaignJson.optString("redeemCoffeeButton");
            if (!shareButtonText.equals("")) {
                redeemButton.setText(shareButtonText);
            }
        }

        shareButton.setOnClickListener(new ActionClickListener(10, this, referralCode));
        String inviter = config.optString("inviter");
        // The enter-referral button stays only when no inviter is recorded and
        // TvUtils.getDaysSince is below 3. Otherwise it is removed from the layout.
        boolean showEnterReferral = inviter.isEmpty() && TvUtils.getDaysSince(this.activity) < 3;
        if (showEnterReferral) {
            enterReferralButton.setOnClickListener(new PersonalDialogListener(this, 7));
        } else {
            enterReferralButton.setVisibility(View.GONE);
        }

        int shareCount = config.optInt("shareCount");
        // At ten or more shares, the share reward marker is dimmed to 40% opacity.
        if (shareCount >= 10) {
            shareRuleIv.setAlpha(0.4F);
        }

        // The panel is made visible only after all its parts are filled.
        this.fennetiaRewardTicketView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the saved email under the nickname when there is one. Without one, the email line is
     * removed and the bottom of the nickname block is pinned to the bottom of the avatar
     * container.
     */
    public final void updateNicknameLayout() {
        String userEmail = UserSettings.getEmail(this.activity);
        if (!userEmail.equals("")) {
            String text = this.activity.getString(R.string.email_content_after_edit) + userEmail;
            this.profileEmailText.setVisibility(View.VISIBLE);
            this.profileEmailText.setText(text);
        } else {
            this.profileEmailText.setVisibility(View.GONE);
            ConstraintLayout l = this.headerView.findViewById(R.id.fragment_personal_edit_nickname_cl);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) l.getLayoutParams();
            params.bottomToBottom = this.avatarContainerView.getId();
            l.setLayoutParams(params);
        }
    }

    /**
     * Picks the account row from two inputs: the "loginEnable" flag in the cached
     * personalSettings, and whether a login id is stored. Enabled with no id shows the login row,
     * enabled with an id shows the logout row, and disabled hides both titles. Settings that are
     * not cached read as "{}", so loginEnable is false.
     */
    public final void updateLoginLogoutSection() {
        String userEmail = UserSettings.getEmail(this.activity);
        String mbid = UserSettings.getLoginId(this.activity);

        JSONObject settings = SettingsCache.getJsonObject(this.activity, "personalSettings", "{}");
        Boolean loginEnabled = settings.optBoolean("loginEnable");

        if (loginEnabled && mbid.isEmpty()) {
            this.logoutTitleLayout.setVisibility(View.GONE);
            this.loginTitleLayout.setVisibility(View.VISIBLE);
            this.loginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Analytics.postActivityEvent(PersonalFragment.this.activity, "login");
                    // Static fields on LoginActivity record where the login started and set
                    // pendingFinish before the activity is launched.
                    LoginActivity.pendingFinish = true;
                    LoginActivity.loginSource = "personalSettings";
                    safeStartActivity(PersonalFragment.this, new Intent(PersonalFragment.this.activity, LoginActivity.class));
                }

                // Logs the call, then does nothing for a null intent; otherwise it starts the
                // activity from the given fragment.
                public static void safeStartActivity(Fragment fragment, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }

                    fragment.startActivity(intent);
                }
            });
        } else if (loginEnabled) {
            this.loginTitleLayout.setVisibility(View.GONE);
            this.logoutLayout.setVisibility(View.VISIBLE);
            // The current email and login id are captured now, so a failed logout can write them
            // back.
            this.logoutLayout.setOnClickListener(new LogoutClickListener(this, userEmail, mbid));
        } else if (!loginEnabled) {
            this.logoutTitleLayout.setVisibility(View.GONE);
            this.loginTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Day 7 gets its own message; every other day uses the generic one. When the fragment is not
     * attached, the request is saved as the "shouldShowDailyLoginNotification" flag instead.
     * onCreateView reads that flag, shows the banner and clears the flag when the points block is
     * enabled.
     */
    public final void showDailyLoginNotification(int day, Context ctx) {
        if (this.isAdded()) {
            if (day == 7) {
                this.mDailyLoginNotificationTextView.setText(ctx.getString(R.string.seven_days_login_notification));
            } else {
                this.mDailyLoginNotificationTextView.setText(ctx.getString(R.string.daily_login_notification));
            }

            this.mDailyLoginNotificationRelativeLayout.setVisibility(View.VISIBLE);
            this.mDailyLoginNotificationRelativeLayout.startAnimation(this.slideAnimation);
        } else {
            HashMap<String, Double> numberCache = UserSettings.numberCache;
            SettingsCache.putBoolean(ctx, "shouldShowDailyLoginNotification", true);
        }
    }

    /**
     * Shows a check-in balloon under the reward campaign entry at most once per 24 hours, and only
     * while that row is visible. Onboarding status 0 gets a balloon with no timed dismissal.
     * Otherwise a balloon appears only once the daily check-in expiry has passed, and is dismissed
     * after 6 seconds. The timestamp is saved only when a balloon appears, so a skipped check is
     * retried on the next resume or unhide.
     */
    public final void showCheckInBalloon() {
        if (this.rewardCampaignEnterView == null) {
            return;
        }

        if (this.rewardCampaignLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        long now = System.currentTimeMillis();

        PointsStore.getInstance();
        long lastShown = PointsStore.getTimestamp(this.activity, "balloonCheckInReminder");

        long oneDayMs = 86400000L;
        // 86,400,000 ms is 24 hours. A showing 23 hours ago is inside that window and returns; one
        // 25 hours ago passes.
        if (now - lastShown <= oneDayMs) {
            return;
        }

        PointsStore.getInstance();
        JSONObject pointsObj = PointsStore.loadPoints(this.activity);
        // The stored expiry is in seconds and is scaled to milliseconds to compare with now. A
        // missing value reads as 0, which is always in the past.
        long expireMs = pointsObj.optLong("dailyCheckInExpireTimestamp") * 1000L;

        PointsStore.getInstance();
        int status = PointsStore.getOnboardingStatus(this.activity);

        Balloon b;
        if (status == 0) {
            b = BalloonHelper.getInstance().createBalloon(5, this.activity);
            b.showAlignBottom(this.rewardCampaignEnterView);
            PointsStore.getInstance();
            PointsStore.saveTimestamp(this.activity, "balloonCheckInReminder");
        } else if (now >= expireMs) {
            b = BalloonHelper.getInstance().createBalloon(4, this.activity);
            b.showAlignBottom(this.rewardCampaignEnterView);
            b.dismissWithDelay(6000L);
            PointsStore.getInstance();
            PointsStore.saveTimestamp(this.activity, "balloonCheckInReminder");
        }
    }

    /**
     * Builds the option lists that the pickers use, chooses the default country, loads the
     * notification animation and may prefetch the campaign config. It runs before onCreateView,
     * which relies on these lists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this.getActivity();
        this.countryCodes.add("us");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_us), "item"));
        this.countryCodes.add("es_us");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_es_us), "item"));
        this.countryCodes.add("jp");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_jp), "item"));
        this.countryCodes.add("tw");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_tw), "item"));
        this.countryCodes.add("cn");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_cn), "item"));
        this.countryCodes.add("gb");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_gb), "item"));
        this.countryCodes.add("th");
        this.countryNames.add(Pair.create(this.getString(R.string.settings_country_option_th), "item"));
        // language is the device language code; locale is the device country code, lowercased with
        // the default locale.
        String language = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
        String defaultCountry;

        // Spanish speakers in the US get "es_us"; otherwise the device country if listed, else "us".
        if (language.equals("es") && locale.equals("us")) {
            defaultCountry = "es_us";
        } else {
            defaultCountry = "us";

            // For example, a device set to Japan picks "jp", while a device set to Germany matches
            // no entry and keeps "us".
            for (int i = 0; i < this.countryCodes.size(); ++i) {
                String code = this.countryCodes.get(i);
                if (locale.equals(code)) {
                    defaultCountry = code;
                    break;
                }
            }
        }

        // The default country goes to the top of the list.
        int index = this.countryCodes.indexOf(defaultCountry);
        // Removing an entry and inserting it at 0 in both lists keeps them parallel. With "jp"
        // chosen, the order becomes jp, us, es_us, tw, cn, gb, th.
        String countryCode = this.countryCodes.remove(index);
        String countryName = this.countryNames.remove(index).first;
        this.countryCodes.add(0, countryCode);
        this.countryNames.add(0, Pair.create(countryName, "item"));

        // RemoteAssets.profileBackgroundFiles must hold at least 14 names; the option index equals the
        // index into that array, which is also what "userProfileBackground" stores.
        for (int i = 0; i < 14; ++i) {
            String imageUrl = "https://static.media.example/personal_profile_background/" + RemoteAssets.profileBackgroundFiles[i];
            this.backgroundOptions.add(Pair.create(imageUrl, "image"));
        }

        this.themeOptions.add(Pair.create(this.activity.getString(R.string.theme_store_light_title), "item"));
        this.themeOptions.add(Pair.create(this.activity.getString(R.string.theme_store_dark_title), "item"));
        this.autoplayOptions.add(Pair.create(this.getString(R.string.settings_autoplay_option_on), "item"));
        this.autoplayOptions.add(Pair.create(this.getString(R.string.settings_autoplay_option_off), "item"));
        this.autoplayOptions.add(Pair.create(this.getString(R.string.settings_autoplay_option_wifi_only), "item"));
        // Each entry is split on runs of commas and spaces and must yield at least three parts.
        // Parts 0 and 2 form the option pair and part 1 is the region, so indexes in
        // prefectureOptions and prefectureRegions match.
        String[] prefectures = this.activity.getResources().getStringArray(R.array.japan_prefecture);

        for (int i = 0; i < prefectures.length; ++i) {
            String[] parts = prefectures[i].split("[, ]+");
            this.prefectureOptions.add(Pair.create(parts[0], parts[2]));
            this.prefectureRegions.add(parts[1]);
        }

        this.slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_down_then_slide_up);
        this.slideAnimation.setAnimationListener(new DailyLoginNotificationAnimationListener(this));
        // Prefetches the campaign config early so that loadFenneTiaCampaign in onCreateView is
        // more likely to find it cached.
        if (TvUtils.isRewardTicketEnabled(this.activity)) {
            CampaignConfigCache.getInstance();
            CampaignConfigCache.prefetch(this.activity);
        }
    }

    /**
     * Inflates the list layout plus separate header and footer views, binds and configures every
     * row, then attaches header, footer and adapter and fills the body with onRefresh2. Many
     * public fields are first assigned here, so code that reads them must not run before this.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, parent, false);
        // ButterKnife binds the annotated fields from the inflated layout; the notification banner
        // below is one of them.
        ButterKnife.bind(this, view);
        // The header is inflated with a null parent because it is handed to
        // ListView.addHeaderView, not attached to a container.
        this.headerView = inflater.inflate(R.layout.fragment_personal_header, null);
        this.profileBackgroundIcon = (ImageView) this.headerView.findViewById(R.id.fragment_personal_profile_background_iv);
        FragmentActivity bgCtx = this.activity;
        HashMap<String, Double> numberCache = UserSettings.numberCache;
        // The stored background index defaults to 0 and selects the file name, so it must fall
        // within RemoteAssets.profileBackgroundFiles.
        int selectedIndex = SettingsCache.getInt(0, bgCtx, "userProfileBackground");
        String bgUrl = "https://static.media.example/personal_profile_background/" + RemoteAssets.profileBackgroundFiles[selectedIndex];
        TvUtils.loadImageInto(this.activity, bgUrl, this.profileBackgroundIcon, -1, null, null);
        this.headerView.findViewById(R.id.fragment_personal_edit_profile_background_iv)
                .setOnClickListener(new PersonalSettingsListener(this, 0));
        this.avatarContainerView = this.headerView.findViewById(R.id.fragment_personal_avatar_container_cv);
        this.avatarContainerView.setOnClickListener(new PersonalClickListener(this, 1));
        this.avatarImage = (ImageView) this.headerView.findViewById(R.id.fragment_personal_avatar_iv);
        this.avatarEditText = (TextView) this.headerView.findViewById(R.id.fragment_personal_avatar_edit_tv);
        this.nicknameIconText = (TextView) this.headerView.findViewById(R.id.fragment_personal_nickname_icon_iv);
        ((ImageView) this.headerView.findViewById(R.id.fragment_personal_edit_nickname_iv))
                .setOnClickListener(new PersonalFeatureListener(this, 3));

        // The saved avatar path decides between the photo and the nickname placeholder.
        String avatarUri = SettingsCache.getString(this.activity, "userAvatarUri", "");
        this.loadAvatar(avatarUri);
        this.editNicknameText = (TextView) this.headerView.findViewById(R.id.fragment_personal_edit_nickname_tv);
        String nickname = UserSettings.getNickname(this.activity);
        this.editNicknameText.setText(nickname);
        this.editNicknameText.setOnClickListener(new PersonalDialogListener(this, 5));
        JSONObject vcSettings = UserSettings.getVirtualCurrencySettings(this.activity);
        boolean vcEnabled = vcSettings.optBoolean("enable");
        this.vcLayout = (ViewGroup) this.headerView.findViewById(R.id.fragment_personal_vc_cl);
        // The full points block shows when the virtual currency feature is enabled. The else-if
        // branch below can still show a reduced version.
        this.vcLayout.setVisibility(vcEnabled ? View.VISIBLE : View.GONE);
        if (vcEnabled) {
            JSONObject pointsInfo = UserSettings.getPointsInfo(this.activity);
            this.vcPointsText = (TextView) this.headerView.findViewById(R.id.fragment_personal_vc_points_tv);
            this.vcPointsText.setText(pointsInfo.optString("points", "0"));

            // A notification requested while the view did not exist is shown now and its flag
            // cleared. Otherwise the banner starts hidden.
            boolean showNotification = SettingsCache.getBoolean(this.activity, "shouldShowDailyLoginNotification", false);
            if (showNotification) {
                FragmentActivity notifCtx = this.activity;
                int continueLoginDay = SettingsCache.getInt(0, notifCtx, "userContinueLoginDay");
                this.showDailyLoginNotification(continueLoginDay, notifCtx);
                SettingsCache.putBoolean(this.activity, "shouldShowDailyLoginNotification", false);
            } else {
                this.mDailyLoginNotificationRelativeLayout.setVisibility(View.GONE);
            }

            // Requests fresh points. Until the reply arrives, the label shows the cached value set
            // above.
            this.fetchPoints();
            this.headerView.findViewById(R.id.fragment_personal_vc_earn_point_tv)
                    .setOnClickListener(new PersonalFeatureListener(this, 5));
            this.headerView.findViewById(R.id.fragment_personal_vc_change_theme_tv)
                    .setOnClickListener(new PersonalPreferenceListener(this, 4));
        } else if (TvUtils.isFirstLaunchBefore(this.activity) && !TvUtils.isRewardTicketEnabled(this.activity)) {
            this.vcLayout.setVisibility(View.VISIBLE);
            JSONObject pointsInfo2 = UserSettings.getPointsInfo(this.activity);
            this.vcPointsText = (TextView) this.headerView.findViewById(R.id.fragment_personal_vc_points_tv);
            this.vcPointsText.setText(pointsInfo2.optString("points", "0"));
            View getPointsBtn = this.headerView.findViewById(R.id.fragment_personal_vc_earn_point_tv);
            getPointsBtn.setVisibility(View.GONE);
            View changeThemeBtn = this.headerView.findViewById(R.id.fragment_personal_vc_change_theme_tv);
            changeThemeBtn.setOnClickListener(new PersonalLinkListener(this, 6));
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) changeThemeBtn.getLayoutParams();
            lp.setMargins(0, TvUtils.dpToPx(this.activity, 10), 0, 0);
            changeThemeBtn.setLayoutParams(lp);
        }

        this.rewardCampaignLayout = this.headerView.findViewById(R.id.fragment_personal_reward_campaign_cl);
        // Visibility depends only on the timezone check here; onEvent(InviterSetEvent) can later
        // force the row visible.
        this.rewardCampaignLayout.setVisibility(TvUtils.isFeatureEnabledForTimezone(this.activity) ? View.VISIBLE : View.GONE);
        TextView pointsTextView = this.rewardCampaignPointsText = (TextView) this.headerView.findViewById(R.id.fragment_personal_reward_campaign_points_tv);

        Object[] pointsArgs = new Object[1];
        PointsStore.getInstance();
        FragmentActivity pointsCtx = this.activity;
        long pts;
        // The balance is read under PointsStore.lock. A missing "currentBalance" object reads as
        // 0.
        synchronized (PointsStore.lock) {
            JSONObject balance = PointsStore.loadPoints(pointsCtx).optJSONObject("currentBalance");
            pts = (balance == null ? new JSONObject() : balance).optLong("gcc2025");
        }
        pointsArgs[0] = pts;
        // Locale.US grouping renders 1234567 as "1,234,567" whatever the device locale.
        String formattedPoints = String.format(Locale.US, "%,d", pointsArgs);
        pointsTextView.setText(formattedPoints);
        this.rewardCampaignEnterView = this.headerView.findViewById(R.id.fragment_personal_reward_campaign_enter_ll);
        // This entry view is also the anchor for showCheckInBalloon.
        this.rewardCampaignEnterView.setOnClickListener(new PersonalClickListener(this, 4));
        this.fennetiaRewardTicketView = this.headerView.findViewById(R.id.fennetia_reward_ticket_v);
        this.fennetiaTicketCountText = (TextView) this.headerView.findViewById(R.id.fragment_personal_fennetia_reward_ticket_tv);
        // fennetiaRewardTicketView and fennetiaTicketCountText must be assigned before this
        // call, because loadFenneTiaCampaign reads both.
        if (TvUtils.isRewardTicketEnabled(this.activity)) {
            this.campaignEnabled = true;
            this.loadFenneTiaCampaign();
        }

        this.profileEmailText = (TextView) this.headerView.findViewById(R.id.fragment_personal_profile_email_tv);
        // profileEmailText must be assigned first, because updateNicknameLayout writes to it.
        this.updateNicknameLayout();
        // The footer is also inflated without a parent, for addFooterView; the fields below hold
        // its rows.
        View footerView = inflater.inflate(R.layout.fragment_personal_footer, null);

        this.upperSeparateLine = footerView.findViewById(R.id.fragment_personal_upper_separate_line_v);
        this.announcementLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_announcement_ll);
        this.announcementText = (TextView) footerView.findViewById(R.id.fragment_personal_announcement_tv);
        this.belroViaLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_push_center_ll);
        this.belroViaIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_push_center_icon_iv);
        this.belroViaBadgeText = (TextView) footerView.findViewById(R.id.fragment_personal_push_center_badge_tv);
        this.commentCenterLayout = (LinearLayout) footerView.findViewById(R.id.fragment_comment_center_ll);
        this.rateLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_rate_ll);
        this.rateIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_rate_iv);
        this.feedbackLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_feedback_ll);
        this.feedbackIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_feedback_iv);
        LinearLayout zipCodeLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_edit_zip_code_ll);
        this.editZipCodeIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_edit_zip_code_iv);
        this.editZipCodeText = (TextView) footerView.findViewById(R.id.fragment_personal_edit_zip_code_tv);
        this.selectCountryLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_select_country_ll);
        this.selectCountryIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_select_country_iv);
        this.selectCountryText = (TextView) footerView.findViewById(R.id.fragment_personal_select_country_tv);
        this.selectPrefectureLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_select_prefecture_ll);
        this.selectPrefectureIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_select_prefecture_iv);
        this.selectPrefectureText = (TextView) footerView.findViewById(R.id.fragment_personal_select_prefecture_tv);
        this.sleepLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_sleep_ll);
        this.sleepIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_sleep_iv);
        this.sleepText = (TextView) footerView.findViewById(R.id.fragment_personal_sleep_tv);
        this.autoplayModeLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_select_autoplay_mode_ll);
        this.autoplayModeIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_select_autoplay_mode_iv);
        this.autoplayModeText = (TextView) footerView.findViewById(R.id.fragment_personal_select_autoplay_mode_tv);
        this.notificationSettingsLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_notification_settings_ll);
        this.notificationSettingsIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_notification_settings_iv);
        this.themeLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_theme_ll);
        this.themeIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_theme_iv);
        this.themeText = (TextView) footerView.findViewById(R.id.fragment_personal_theme_tv);
        this.faqLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_faq_ll);
        this.faqIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_faq_iv);
        this.termsOfUseLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_terms_of_use_ll);
        this.termsOfUseIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_terms_of_use_iv);
        this.privacyPolicyLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_privacy_policy_ll);
        this.privacyPolicyIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_privacy_policy_iv);
        this.copyrightLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_copyright_ll);
        this.copyrightIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_copyright_iv);
        this.newsSourcesLayout = footerView.findViewById(R.id.fragment_personal_news_sources_ll);
        this.newsSourcesIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_news_sources_iv);
        this.facebookPageLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_facebook_page_ll);
        this.twitterPageLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_twitter_page_ll);
        this.twitterPageIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_twitter_page_iv);
        this.instagramPageLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_instagram_page_ll);
        this.shareLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_share_ll);
        this.shareIcon = (ImageView) footerView.findViewById(R.id.fragment_personal_share_iv);
        this.creatorLayout = (LinearLayout) footerView.findViewById(R.id.fragment_personal_creator_ll);
        this.emailLayout = (ConstraintLayout) footerView.findViewById(R.id.fragment_personal_email_cl);
        this.embeddedEmailErrorText = (TextView) footerView.findViewById(R.id.embedded_email_error_msg_tv);
        this.embeddedEmailTitleText = (TextView) footerView.findViewById(R.id.embedded_email_title_tv);
        this.embeddedEmailMessageText = (TextView) footerView.findViewById(R.id.embedded_email_message_tv);
        this.embeddedEmailEditText = (EditText) footerView.findViewById(R.id.embedded_email_et);
        this.embeddedEmailSendButton = (Button) footerView.findViewById(R.id.embedded_email_send_btn);
        this.embeddedEmailEditIcon = (ImageView) footerView.findViewById(R.id.embedded_email_edit_iv);
        this.embeddedEmailHeaderIcon = (ImageView) footerView.findViewById(R.id.embedded_email_header_icon_iv);
        this.enterReferralCodeView = footerView.findViewById(R.id.fragment_personal_enter_referral_code_ll);
        this.loginTitleLayout = (LinearLayout) footerView.findViewById(R.id.fragment_login_title_ll);
        this.loginLayout = (LinearLayout) footerView.findViewById(R.id.fragment_login_ll);
        this.logoutTitleLayout = (LinearLayout) footerView.findViewById(R.id.fragment_logout_title_ll);
        this.logoutLayout = (LinearLayout) footerView.findViewById(R.id.fragment_logout_ll);
        ImageView logoutImage = (ImageView) footerView.findViewById(R.id.fragment_logout_image);
        logoutImage.setImageDrawable(this.activity.getDrawable(R.drawable.baseline_logout_black_36));
        // The logout icon is tinted with the color resolved from the theme's primary text
        // attribute.
        int color = this.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, this.activity));

        logoutImage.setColorFilter(color);
        // Needs loginTitleLayout, loginLayout, logoutTitleLayout and logoutLayout, which are
        // assigned just above.
        this.updateLoginLogoutSection();
        boolean showAnnouncement = AcpsManager.isAnnounceVisible(this.activity);
        this.announcementLayout.setVisibility(showAnnouncement ? View.VISIBLE : View.GONE);
        if (showAnnouncement) {
            this.announcementText.setText(AcpsManager.getAnnounceText(this.activity));
            this.announcementLayout.setOnClickListener(new PersonalDialogListener(this, 6));
        }

        // A non-empty "rateButtonText" replaces the rate row's label; otherwise the layout text
        // stays.
        String rateText = SettingsCache.getString(this.activity, "rateButtonText", "");
        if (!rateText.isEmpty()) {
            TextView rateLabel = (TextView) this.rateLayout.findViewById(R.id.fragment_personal_rate_tv);
            rateLabel.setText(rateText);
        }

        this.rateLayout.setOnClickListener(new PersonalMenuClickListener(this, 4));
        this.feedbackLayout.setOnClickListener(new PersonalFeatureListener(this, 0));
        JSONObject belroViaConfig = AppConfig.getBelroViaConfig(this.activity);
        // The footer row appears only when the config flag is false and "belroVia" is not in the
        // page order. Either one being true hides the row. A missing flag defaults to true, which
        // hides it.
        boolean shouldShowBelroVia = belroViaConfig.optBoolean("shouldShowBelroVia", true);
        if (!shouldShowBelroVia) {
            JSONArray pages_order = AppConfig.getPageConfig(this.activity).optJSONArray("order");
            if (pages_order != null) {
                for(int i = 0; i < pages_order.length(); ++i) {
                    if (pages_order.optString(i).equals("belroVia")) {
                        shouldShowBelroVia = true;
                        break;
                    }
                }
            }
        }

        this.belroViaLayout.setVisibility(shouldShowBelroVia ? View.GONE : View.VISIBLE);
        if (!shouldShowBelroVia) {
            // Applies any badge count that setBelroViaBadge stored before the view existed.
            this.setBelroViaBadge(this.belroViaCount);
            this.belroViaLayout.setOnClickListener(new PersonalPreferenceListener(this, 0));
        }

        this.commentCenterLayout.setOnClickListener(new PersonalLinkListener(this, 1));
        CampaignConfigCache.getInstance();
        FragmentActivity cfgCtx = this.activity;
        String inviter = CampaignConfigCache.getConfig(cfgCtx).optString("inviter");
        // Same rule as the enter button in the ticket panel, plus the reward ticket feature must
        // be on: no inviter recorded and TvUtils.getDaysSince below 3.
        boolean showEnterReferralButton = TvUtils.isRewardTicketEnabled(this.activity) && inviter.isEmpty() && !(TvUtils.getDaysSince(this.activity) >= 3);
        this.enterReferralCodeView.setVisibility(showEnterReferralButton ? View.VISIBLE : View.GONE);
        if (showEnterReferralButton) {
            this.enterReferralCodeView.setOnClickListener(new PersonalDialogListener(this, 1));
        }

        JSONObject personalSettings = UserSettings.getEmbeddedEmailSettings(this.activity);
        // personalEnabled needs a "personal" object whose enable flag is true; a missing object
        // counts as false.
        this.personalEnabled = personalSettings.optJSONObject("personal") != null && personalSettings.optJSONObject("personal").optBoolean("enable");

        if (this.personalEnabled) {
            this.embeddedEmailSendButton.setText(AppConfig.getEmailPositiveMessage(this.activity, "personal"));
            this.embeddedEmailTitleText.setText(AppConfig.getEmailTitle(this.activity, "personal"));
            this.embeddedEmailMessageText.setText(AppConfig.getEmailMessage(this.activity, "personal"));
            String headerIconName = AppConfig.getHeaderImage(this.activity, "personal");
            if (!headerIconName.isEmpty()) {
                // The header image is looked up by resource name among the drawables. An id of 0
                // means no such drawable exists, and the icon is hidden.
                int resId = this.activity.getResources().getIdentifier(headerIconName, "drawable", this.activity.getPackageName());
                if (resId != 0) {
                    Drawable iconDrawable = this.activity.getDrawable(resId);
                    this.embeddedEmailHeaderIcon.setImageDrawable(iconDrawable);
                    String iconColorHex = AppConfig.getHeaderImageColor(this.activity, "personal");
                    if (!iconColorHex.isEmpty()) {
                        // Color strings must be valid for Color.parseColor, which throws
                        // IllegalArgumentException otherwise. The same holds for the button color
                        // below.
                        int iconColor = Color.parseColor(iconColorHex);
                        TvUtils.tintImage(this.embeddedEmailHeaderIcon, iconColor);
                    }

                    this.embeddedEmailHeaderIcon.setVisibility(View.VISIBLE);
                } else {
                    this.embeddedEmailHeaderIcon.setVisibility(View.GONE);
                }
            } else {
                this.embeddedEmailHeaderIcon.setVisibility(View.GONE);
            }

            this.emailLayout.setVisibility(View.VISIBLE);
            this.showEmailEdit();
            String buttonColorHex = AppConfig.getPositiveColor(this.activity, "personal");
            if (!buttonColorHex.isEmpty()) {
                // The old filter is cleared first, then the button background is recolored with
                // SRC_IN so only its shape takes the new color.
                this.embeddedEmailSendButton.getBackground().clearColorFilter();
                this.embeddedEmailSendButton.getBackground().setColorFilter(Color.parseColor(buttonColorHex), PorterDuff.Mode.SRC_IN);
            }

            this.embeddedEmailSendButton.setOnClickListener(new PersonalMenuClickListener(this, 0));
            this.embeddedEmailEditIcon.setOnClickListener(new PersonalSettingsListener(this, 1));
        } else {
            // Without the email block, the nickname block is pinned to the bottom of the avatar
            // container, as updateNicknameLayout does when no email is saved.
            ConstraintLayout l = this.headerView.findViewById(R.id.fragment_personal_edit_nickname_cl);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) l.getLayoutParams();
            params.bottomToBottom = this.avatarContainerView.getId();
            l.setLayoutParams(params);
        }

        this.notificationSettingsLayout.setOnClickListener(new PersonalFeatureListener(this, 1));
        String selectedCountryCode = UserSettings.getCountry(this.activity);
        // The stored country must be one of the seven codes. indexOf returns -1 otherwise, and the
        // get call would throw.
        int countryIndex = this.countryCodes.indexOf(selectedCountryCode);
        String selectedCountryName = (String) this.countryNames.get(countryIndex).first;
        String countryText = this.getString(R.string.settings_btn_select_country) + ":  " + selectedCountryName;
        this.selectCountryText.setText(countryText);
        this.selectCountryLayout.setOnClickListener(new PersonalPreferenceListener(this, 1));
        this.selectPrefectureLayout.setVisibility(View.VISIBLE);
        this.selectPrefectureLayout.setOnClickListener(new PersonalDialogListener(this, 2));
        List<String> selectedPrefectures = UserSettings.getPrefectures(this.activity);
        String prefecturePlaceholder = this.getString(R.string.settings_prefecture_btn);
        String prefectureText;
        // A null or empty prefecture list shows only the button label; otherwise the selected
        // names are joined after it.
        if (selectedPrefectures != null && selectedPrefectures.size() != 0) {
            prefectureText = new StringBuilder(prefecturePlaceholder).append(":  ")
                    .append(TvUtils.joinPairNames(this.prefectureOptions, this.prefectureRegions, selectedPrefectures)).toString();
        } else {
            prefectureText = prefecturePlaceholder;
        }

        this.selectPrefectureText.setText(prefectureText);
        int selectedTheme = UserSettings.getThemeIndex(this.activity);
        // The theme index selects a title from DefaultThemeProvider.titleIds, so it must fall
        // inside that array.
        String themeLabel = this.activity.getString(R.string.settings_btn_select_theme) + ":  " + this.activity.getString(DefaultThemeProvider.titleIds[selectedTheme]);
        this.themeText.setText(themeLabel);
        this.themeLayout.setOnClickListener(new PersonalMenuClickListener(this, 1));
        String sleepOffText = this.getString(R.string.settings_off);
        // The sleep row always starts with the off label.
        String sleepLabel = this.getString(R.string.settings_btn_sleep_timer) + ":  " + sleepOffText;
        this.sleepText.setText(sleepLabel);
        this.sleepLayout.setOnClickListener(new PersonalSettingsListener(this, 2));
        JSONObject autoplaySettings = SettingsCache.getJsonObject(this.activity, "autoplayConfig", "{}");
        boolean autoplayEnabled = autoplaySettings.optBoolean("enable");
        this.autoplayModeLayout.setVisibility(autoplayEnabled ? View.VISIBLE : View.GONE);
        if (autoplayEnabled) {
            // The stored mode defaults to 0 and indexes autoplayOptions, so it must be 0, 1 or 2.
            int selectedAutoplayMode = SettingsCache.getInt(0, this.activity, "autoPlayMode");
            String autoplayModeName = (String) this.autoplayOptions.get(selectedAutoplayMode).first;
            String autoplayText = this.getString(R.string.settings_btn_select_autoplay_mode) + ":  " + autoplayModeName;
            this.autoplayModeText.setText(autoplayText);
            this.autoplayModeLayout.setOnClickListener(new PersonalFeatureListener(this, 2));
        }

        JSONObject fanPageConfig = SettingsCache.getJsonObject(this.activity, "facebookFanPageSettings", "{}");
        boolean fbEnabled = fanPageConfig.optBoolean("enable");
        this.facebookPageLayout.setVisibility(fbEnabled ? View.VISIBLE : View.GONE);
        // The listener is attached even when the row is hidden, and it receives the whole fan page
        // config.
        this.facebookPageLayout.setOnClickListener(new RoomClickListener(1, this, fanPageConfig));
        this.twitterPageLayout.setOnClickListener(new PersonalLinkListener(this, 3));
        // The Instagram and creator rows are hidden here but still get listeners.
        this.instagramPageLayout.setVisibility(View.GONE);
        this.instagramPageLayout.setOnClickListener(new PersonalClickListener(this, 2));
        this.shareLayout.setOnClickListener(new PersonalDialogListener(this, 3));
        this.creatorLayout.setVisibility(View.GONE);
        this.creatorLayout.setOnClickListener(new PersonalMenuClickListener(this, 2));
        this.faqLayout.setOnClickListener(new PersonalSettingsListener(this, 3));
        this.termsOfUseLayout.setOnClickListener(new PersonalPreferenceListener(this, 2));
        this.privacyPolicyLayout.setOnClickListener(new PersonalLinkListener(this, 4));
        this.copyrightLayout.setOnClickListener(new PersonalClickListener(this, 3));
        this.newsSourcesLayout.setOnClickListener(new PersonalDialogListener(this, 4));
        View developContainer = footerView.findViewById(R.id.fragment_personal_develop_ll);
        // The develop container is hidden, but its rows are still filled and wired below.
        developContainer.setVisibility(View.GONE);

        this.developUserModeText = (TextView) footerView.findViewById(R.id.fragment_personal_develop_user_mode_tv);
        // Each develop row shows its stored value, or a fixed fallback when nothing is stored.
        String developUserMode = SettingsCache.getString(this.activity, "developUserMode", "(unset)");
        this.developUserModeText.setText("User Mode: " + developUserMode);
        footerView.findViewById(R.id.fragment_personal_develop_user_mode_ll).setOnClickListener(new PersonalMenuClickListener(this, 3));

        this.developApiVersionText = (TextView) footerView.findViewById(R.id.fragment_personal_develop_api_version_tv);
        String defaultEndpoint = "prod";
        String developApiVersion = SettingsCache.getString(this.activity, "developApiVersion", defaultEndpoint);
        this.developApiVersionText.setText("API Version: " + developApiVersion);
        footerView.findViewById(R.id.fragment_personal_develop_api_version_ll).setOnClickListener(new PersonalSettingsListener(this, 4));

        this.developGroupText = (TextView) footerView.findViewById(R.id.fragment_personal_develop_group_tv);
        String developGroup = SettingsCache.getString(this.activity, "developGroup", "(unset)");
        this.developGroupText.setText("Group: " + developGroup);
        footerView.findViewById(R.id.fragment_personal_develop_group_ll).setOnClickListener(new PersonalFeatureListener(this, 4));

        this.developOnDayText = (TextView) footerView.findViewById(R.id.fragment_personal_develop_on_day_tv);
        String developOnDay = SettingsCache.getString(this.activity, "developOnDay", "(unset)");
        this.developOnDayText.setText("On Day: " + developOnDay);
        footerView.findViewById(R.id.fragment_personal_develop_on_day_ll).setOnClickListener(new PersonalPreferenceListener(this, 3));

        this.developAppVersionText = (TextView) footerView.findViewById(R.id.fragment_personal_develop_app_version_tv);
        String developAppVersion = SettingsCache.getString(this.activity, "developAppVersion", "(unset)");
        this.developAppVersionText.setText("App Version: " + developAppVersion);
        footerView.findViewById(R.id.fragment_personal_develop_app_version_ll).setOnClickListener(new PersonalLinkListener(this, 5));
        String versionText = "v 11.36";
        TextView versionView = (TextView) footerView.findViewById(R.id.fragment_personal_version_number_tv);
        versionView.setText(versionText);
        // The version label carries a Boolean.TRUE tag and has separate click and long-click
        // handlers.
        versionView.setTag(Boolean.TRUE);
        versionView.setOnClickListener(new ActionClickListener(9, this, versionView));
        versionView.setOnLongClickListener(new UuidCopyListener(this));
        TextView firebaseTokenText = (TextView) footerView.findViewById(R.id.fragment_personal_firebase_token_tv);
        firebaseTokenText.setVisibility(View.GONE);
        // Pull-to-refresh is routed through UiCallbackBridge, which is given this fragment.
        this.mSwipeRefreshLayout.setOnRefreshListener(new UiCallbackBridge(this, 8));
        JSONObject pageConfig = AppConfig.getPageConfig(this.activity);

        // All five flags come from the "personal" object. If it is missing, the first
        // getJSONObject throws and every flag keeps its field default.
        try {
            this.showRecentPlays = pageConfig.getJSONObject("personal").optBoolean("showRecentPlays", true);
            this.showFavorites = pageConfig.getJSONObject("personal").optBoolean("showFavorites", true);
            this.showInterest = pageConfig.getJSONObject("personal").optBoolean("showInterest", true);
            this.showReminders = pageConfig.getJSONObject("personal").optBoolean("showReminders", true);
            this.buttonDesignerIconEnable = pageConfig.getJSONObject("personal").optBoolean("buttonDesignerIconEnable", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter starts with the current items list; onRefresh2 then gives it a new list.
        this.adapter = new ItemAdapter(this.activity, this.items);
        // Header and footer are added before setAdapter, the order ListView requires on older
        // Android releases.
        this.mListView.addHeaderView(this.headerView);
        this.mListView.addFooterView(footerView);
        this.mListView.setAdapter(this.adapter);
        // Fills the body now that the adapter exists and the section flags are loaded.
        this.onRefresh2();
        // Designer icons replace the footer row icons listed below, each tinted with the theme's
        // primary text color.
        if (this.buttonDesignerIconEnable) {
            FragmentActivity attrCtx = this.activity;
            int themeAttr = TvUtils.resolveThemeAttr(R.attr.textColorPrimary, attrCtx);
            int iconColor = ContextCompat.getColor(attrCtx, themeAttr);
            this.rateIcon.setImageDrawable(this.activity.getDrawable(R.drawable.rate_designer_icon));
            this.rateIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.belroViaIcon.setImageDrawable(this.activity.getDrawable(R.drawable.push_center_designer_icon));
            this.belroViaIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.feedbackIcon.setImageDrawable(this.activity.getDrawable(R.drawable.feedback_designer_icon));
            this.feedbackIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.editZipCodeIcon.setImageDrawable(this.activity.getDrawable(R.drawable.select_prefecture_designer_icon));
            this.editZipCodeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.selectPrefectureIcon.setImageDrawable(this.activity.getDrawable(R.drawable.select_prefecture_designer_icon));
            this.selectPrefectureIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.notificationSettingsIcon.setImageDrawable(this.activity.getDrawable(R.drawable.notification_settings_designer_icon));
            this.notificationSettingsIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.selectCountryIcon.setImageDrawable(this.activity.getDrawable(R.drawable.select_country_designer_icon));
            this.selectCountryIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.themeIcon.setImageDrawable(this.activity.getDrawable(R.drawable.select_theme_designer_icon));
            this.themeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.autoplayModeIcon.setImageDrawable(this.activity.getDrawable(R.drawable.select_autoplay_designer_icon));
            this.autoplayModeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.sleepIcon.setImageDrawable(this.activity.getDrawable(R.drawable.sleep_designer_icon));
            this.sleepIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.twitterPageIcon.setImageDrawable(this.activity.getDrawable(R.drawable.twitter_designer_icon));
            this.twitterPageIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.shareIcon.setImageDrawable(this.activity.getDrawable(R.drawable.share_designer_icon));
            this.shareIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.faqIcon.setImageDrawable(this.activity.getDrawable(R.drawable.faq_designer_icon));
            this.faqIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.termsOfUseIcon.setImageDrawable(this.activity.getDrawable(R.drawable.terms_of_use_designer_icon));
            this.termsOfUseIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.privacyPolicyIcon.setImageDrawable(this.activity.getDrawable(R.drawable.privacy_policy_designer_icon));
            this.privacyPolicyIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.copyrightIcon.setImageDrawable(this.activity.getDrawable(R.drawable.copyright_designer_icon));
            this.copyrightIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            this.newsSourcesIcon.setImageDrawable(this.activity.getDrawable(R.drawable.copyright_designer_icon));
            this.newsSourcesIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        return view;
    }

    /**
     * Updates the nickname text and reloads the avatar, because the placeholder shown without a
     * photo is derived from the nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NicknameChangedEvent event) {
        TvUtils.setTextOrHide(this.editNicknameText, event.nickname);
        FragmentActivity ctx = this.activity;
        HashMap<String, Double> numberCache = UserSettings.numberCache;
        String uri = SettingsCache.getString(ctx, "userAvatarUri", "");
        this.loadAvatar(uri);
    }

    /**
     * When the fragment becomes visible again, this checks the balloon, claims invite entries and
     * re-applies the email-dependent layout, since a show transaction does not call onResume.
     * onResume does the first two steps only while the fragment is not hidden.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.showCheckInBalloon();
            this.claimInviteFriendEntries();
            if (this.personalEnabled) {
                this.showEmailEdit();
            }

            this.updateNicknameLayout();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.isHidden()) {
            this.showCheckInBalloon();
            this.claimInviteFriendEntries();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events reach the onEvent methods only between onStart and onStop. On registration, a
        // pending sticky AvatarChangedEvent is delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Does nothing unless the fragment is attached and the campaign is enabled. It triggers a
     * campaign info fetch. If the cached config marks unreceived invite tickets, it earns that
     * many entries through the SDK, logs an analytics event, then clears both fields and saves
     * under the cache lock, so the same entries are not earned twice. The ticket count label is
     * refreshed on every pass.
     */
    public final void claimInviteFriendEntries() {
        if (this.isAdded() && this.campaignEnabled) {
            CampaignInfoFetcher.fetchCampaignInfo(this.activity);
            CampaignConfigCache.getInstance();
            FragmentActivity ctx = this.activity;
            JSONObject config = CampaignConfigCache.getConfig(ctx);
            if (config.optBoolean("shouldEarnUnreceivedInviteFriendTicket")) {
                int unreceivedEntryNum = config.optInt("unreceivedEntryNum");
                FenneTiaSdk.earnEntry(ctx, unreceivedEntryNum, 0, 0, null, null);
                ArrayMap paramMap = android.support.v4.media.session.e_2.b("task", "inviteFriend", "status", "inviter");
                paramMap.put("entryNum", unreceivedEntryNum);
                Analytics.postMappedEvent(ctx, "fboxJp2042EarnEntry", paramMap);
                synchronized(CampaignConfigCache.lock) {
                    // The config is read again under the lock before it is changed, so the save
                    // writes the object currently cached.
                    JSONObject config2 = CampaignConfigCache.getConfig(ctx);

                    try {
                        config2.put("shouldEarnUnreceivedInviteFriendTicket", false);
                        config2.put("unreceivedEntryNum", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    CampaignConfigCache.save(ctx);
                }
            }

            this.updateFennetiaEntryCount();
        }
    }

    /**
     * Requests the points info from the API. On failure the label falls back to the cached
     * pointsInfo. On success, a present "getPointsInfo" object updates the label and replaces the
     * cached pointsInfo. The label is touched only if vcPointsText was assigned.
     */
    public final void fetchPoints() {
        if (!this.isAdded()) {
            return;
        }

        FragmentActivity ctx = this.activity;
        ApiCallback listener = new ApiCallback(ctx, true) {
            @Override
            public final void notifyFailure(Request request, Response response, String responseString, Throwable t) {
                super.notifyFailure(request, response, responseString, t);
                JSONObject pointsInfo = UserSettings.getPointsInfo(PersonalFragment.this.activity);
                if (PersonalFragment.this.vcPointsText != null) {
                    PersonalFragment.this.vcPointsText.setText(pointsInfo.optString("points"));
                }
            }

            @Override
            public final void onSuccess(String responseBody, Response response) {
                try {
                    // A body without "getPointsInfo" changes nothing, and invalid JSON is caught
                    // and logged.
                    JSONObject info = (new JSONObject(responseBody)).optJSONObject("getPointsInfo");
                    if (info != null) {
                        TextView pointsText = PersonalFragment.this.vcPointsText;
                        if (pointsText != null) {
                            pointsText.setText(info.optString("points"));
                        }

                        FragmentActivity fragmentActivity = PersonalFragment.this.activity;
                        HashMap<String, Double> numberCache = UserSettings.numberCache;
                        SettingsCache.putJsonObject(fragmentActivity, "pointsInfo", "{}", info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        OkHttpClient client = ApiClient.HTTP_CLIENT;
        // The function name is appended as a query parameter to the base URL that ApiClient
        // builds.
        ApiClient.getRequest(ApiClient.buildBaseUrl(ctx) + "&funcs=getPointsInfo", null, listener);
    }

    /**
     * Stores the count before the attachment check, so onCreateView can apply it later. Zero hides
     * the badge; any other value, negative included, is shown as text.
     */
    public final void setBelroViaBadge(int count) {
        this.belroViaCount = count;
        if (!this.isAdded()) {
            return;
        }

        if (count == 0) {
            this.belroViaBadgeText.setVisibility(View.GONE);
        } else {
            this.belroViaBadgeText.setText(String.valueOf(count));
            this.belroViaBadgeText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Formats the SDK's remaining entry count with the shared reward amount string.
     * fennetiaTicketCountText must already be assigned.
     */
    public final void updateFennetiaEntryCount() {
        int entryNum = FenneTiaSdk.getRemainEntryNum(this.activity);
        String countText = String.format(this.activity.getString(R.string.fennetia_reward_amount), entryNum);
        this.fennetiaTicketCountText.setText(countText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZipCodeChangedEvent event) {
        String zipCode = event.zipCode;
        String zipCodeLabel = this.getString(R.string.settings_btn_edit_zip_code);
        String zipCodeText;
        // An empty zip code shows only the row label; otherwise the label, a separator and the
        // code are passed to a_2.e to build the text.
        if (!zipCode.isEmpty()) {
            zipCodeText = androidx.concurrent.futures.a_2.e(zipCodeLabel, ":  ", zipCode);
        } else {
            zipCodeText = zipCodeLabel;
        }

        TvUtils.setTextOrHide(this.editZipCodeText, zipCodeText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrefectureChangedEvent event) {
        List<String> prefectureCodes = event.prefectures;
        String joinedNames = TvUtils.joinPairNames(this.prefectureOptions, this.prefectureRegions, prefectureCodes);
        String prefectureLabel = this.getString(R.string.settings_prefecture_btn);
        String prefectureText;
        // Mirrors the prefecture label built in onCreateView: an empty list shows only the label.
        if (prefectureCodes.size() != 0) {
            prefectureText = androidx.concurrent.futures.a_2.e(prefectureLabel, ":  ", joinedNames);
        } else {
            prefectureText = prefectureLabel;
        }

        TvUtils.setTextOrHide(this.selectPrefectureText, prefectureText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BalanceChangedEvent event) {
        // Only balance changes for "gcc2025" are shown, in the same US-grouped format as the
        // header.
        if (!event.campaignId.equals("gcc2025")) {
            return;
        }

        String formattedBalance = String.format(Locale.US, "%,d", Long.valueOf(event.balance));
        this.rewardCampaignPointsText.setText(formattedBalance);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        // Redraws the current sections without rebuilding them. The adapter is null before
        // onCreateView.
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListRefreshEvent event) {
        // Both refresh events rebuild the body the same way.
        this.onRefresh2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        this.onRefresh2();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarChangedEvent event) {
        // The sticky event is removed once handled, so the next registration in onStart does not
        // apply it again.
        EventBus.getDefault().removeStickyEvent(AvatarChangedEvent.class);
        this.loadAvatar(event.path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviterSetEvent event) {
        // Once an inviter is set, the enter-code row and the points block hide and the reward
        // campaign row shows.
        this.enterReferralCodeView.setVisibility(View.GONE);
        this.vcLayout.setVisibility(View.GONE);
        this.rewardCampaignLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EntryEarnedEvent event) {
        if (!this.isAdded()) {
            return;
        }

        // event.type picks which part of the ticket panel to update, and event.value serves as a
        // count or flag. Unknown types are ignored.
        String entryType = event.type;
        boolean isDailyLogin = entryType.equals("onDay");
        int count = event.value;
        if (isDailyLogin) {
            String.valueOf(count);
            ArrayList<View> dailyDayViews = new ArrayList<>();
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day1_cl));
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day2_cl));
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day3_cl));
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day4_cl));
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day5_cl));
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day6_cl));
            dailyDayViews.add(this.fennetiaRewardTicketView.findViewById(R.id.fennetia_daily_login_day7_cl));
            // Value 1 starts a new run: day 1 lights and days 2 to 7 drop back to 40%. Any other
            // value lights only that day, so 4 lights the fourth cell. The value must stay within
            // 1 to 7 to index the list.
            if (count == 1) {
                (dailyDayViews.get(0)).setAlpha(1.0F);

                for(int i = 1; i < 7; ++i) {
                    (dailyDayViews.get(i)).setAlpha(0.4F);
                }
            } else {
                (dailyDayViews.get(count - 1)).setAlpha(1.0F);
            }
        } else if (entryType.equals("inviteFriend")) {
            String.valueOf(count);
            ArrayList<ImageView> inviterImageViews = new ArrayList<>();
            inviterImageViews.add((ImageView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_first_friend_iv));
            inviterImageViews.add((ImageView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_second_friend_iv));
            inviterImageViews.add((ImageView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_third_friend_iv));
            ArrayList<TextView> inviterTicketViews = new ArrayList<>();
            inviterTicketViews.add((TextView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_first_friend_ticket_tv));
            inviterTicketViews.add((TextView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_second_friend_ticket_tv));
            inviterTicketViews.add((TextView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_invite_third_friend_ticket_tv));
            // Same capping as in loadFenneTiaCampaign: at most three invitee slots are marked.
            for(int i = 0; i < count && i < 3; ++i) {
                (inviterImageViews.get(i)).setImageDrawable(this.activity.getDrawable(CampaignConfigCache.inviteIcons[i]));
                (inviterTicketViews.get(i)).setVisibility(View.INVISIBLE);
            }
        } else if (entryType.equals("redeem")) {
            TextView redeemButton = (TextView)this.fennetiaRewardTicketView.findViewById(R.id.fennetia_redeem_coffee_tv);
            // Zero makes the redeem button neutral and removes its listener; any other value
            // activates it.
            if (count == 0) {
                redeemButton.setBackgroundResource(R.drawable.bg_capsule_neutral);
                redeemButton.setTextColor(this.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorSecondary, this.activity)));
                redeemButton.setOnClickListener(null);
            } else {
                redeemButton.setBackgroundResource(R.drawable.bg_capsule_fennetia_dark_blue);
                redeemButton.setTextColor(this.activity.getResources().getColor(R.color.white));
                redeemButton.setOnClickListener(new PersonalLinkListener(this, 0));
            }
        } else if (entryType.equals("shareMedia")) {
            View rewardAvailable = (ImageView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_share_context_rule_iv);
            // Zero dims the share reward marker; any other value restores full opacity.
            if (count == 0) {
                rewardAvailable.setAlpha(0.4F);
            } else {
                rewardAvailable.setAlpha(1.0F);
            }
        } else if (entryType.equals("enterReferralButton")) {
            TextView hideEnterReferralCode = (TextView) this.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_enter_button_tv);
            hideEnterReferralCode.setVisibility(View.GONE);
        } else if (entryType.equals("onEntryEarned")) {
            // Sets the ticket count straight from the event value instead of asking the SDK.
            this.fennetiaTicketCountText.setText(String.format(this.activity.getString(R.string.fennetia_reward_amount), count));
        } else if (entryType.equals("enableCampaign")) {
            // Turns the campaign on at runtime: fetches and prefetches the config, then posts a
            // DispatchRunnable 500 ms later. new Handler() binds to the main looper because this
            // handler runs on the main thread.
            this.campaignEnabled = true;
            CampaignInfoFetcher.fetchCampaignInfo(this.activity);
            CampaignConfigCache.getInstance();
            CampaignConfigCache.prefetch(this.activity);
            (new Handler()).postDelayed(new DispatchRunnable(this, 9), 500L);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbeddedAdEvent event) {
        // Re-applies the email display and the nickname block layout, which both depend on the
        // saved email.
        this.showEmailEdit();
        this.updateNicknameLayout();
    }

    /**
     * Logs the call, then does nothing for a null intent; otherwise it starts the given activity
     * for a result with the code provided.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int code) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        activity.startActivityForResult(intent, code);
    }
}
