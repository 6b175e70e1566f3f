/*
 * Builds a single onboarding screen from a JSON page description, picking the layout, texts,
 * colours and click wiring by the page's "type" string, and later turns what the user chose on
 * that screen into background sync and analytics work. The constructor does all view setup and
 * leaves the result in rootView, along with page-level values such as actionText, lowerBound,
 * message and style. getItemCount, collectItems and saveSelections read the user's picks from
 * whichever adapter fields hold them. The constructor itself only creates interestGroups and
 * channelGroups empty and leaves gridAdapter, interestAdapter and tagAdapter null. updateSelection
 * copies one item's selected state into the channel lists through the settings index. The static
 * closeInputPage logs close events and runs a callback after a short delay.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ads.tracking.AppConfig;
import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.BadgeState;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.OnboardingSyncTask;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import app.draritra.vlive.ui.dialogs.ActionRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DataSyncRunnable;
import app.draritra.vlive.ui.live.RoomClickListener;

import listeners.InterestListAdapter;

import api.ApiClient;
import api.ItemInfo;

import com.applovin.exoplayer2.b.e0_2;
import com.zhy.view.flowlayout.TagFlowLayout;

import handlers.FocusChangeListener;
import handlers.ItemCheckedListener;

import imaging.ImageTransformation;

import ui.listeners.ActionClickListener;
import ui.listeners.MultiClickListener;
import ui.listeners.DialogClickListener;
import listeners.LaunchSyncCallback;

import live.free.tv.classes.TvGridRecyclerView;
import live.free.tv.classes.TvRadioGroupTableLayout;
import live.free.tv.dialogs.ClickActionListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.PushUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OnboardingPage {
    public final String tag = OnboardingPage.class.getSimpleName();
    /**
     * Set only for "favorite" pages whose style is not "bubble"; null for every other page type.
     */
    public TvGridRecyclerView recyclerView;
    public OnboardingGridAdapter gridAdapter;
    public InterestListAdapter interestAdapter;
    public View rootView;
    /**
     * Set only for "favorite" pages with style "bubble", where it replaces the recycler view.
     */
    public TagFlowLayout tagFlowLayout;
    /**
     * Empty unless the page is "interests" or "favorite". The value "gridMedium" makes
     * saveSelections read interestAdapter instead of interestGroups.
     */
    public String style = "";
    public TagFlowAdapter tagAdapter;
    /**
     * Only assigned on "favorite" pages, and reset to an empty string there when the page has a
     * non-empty "note".
     */
    public CharSequence message;
    /**
     * Stays -1 unless the page is "favorite" or "interestChannels", where it defaults to 1 when
     * the JSON has no "lowerBound".
     */
    public int lowerBound = -1;
    /**
     * Label for the page's main button. updateButtonText overwrites it with the skip or next
     * string, depending on the current selection count.
     */
    public String actionText;
    public final Context context;
    /**
     * Initialised to false by the constructor and not changed anywhere in this class.
     */
    public boolean loaded;
    public final Runnable onContinue;
    /**
     * May be null; every onLoading call in the constructor is guarded against that.
     */
    public final PageListener listener;
    /**
     * Read from the JSON key "skipEnable", not "skipEnabled", and false when that key is absent.
     */
    public final boolean skipEnabled;
    public final String type;
    public final String buttonColor;
    public final String buttonTextColor;
    public final boolean showIndicator;
    public final boolean rotateIndicator;
    public final boolean overrideIndicator;
    public final String flexboxJustifyContent;
    /**
     * Raw list whose elements are cast to OnboardingInterestAdapter wherever it is read. Because
     * it is final and created in the constructor, it is never null, so the null checks on it never
     * take the null branch.
     */
    public final ArrayList interestGroups;
    /**
     * Each adapter exposes items and selectedItems. updateSelection addresses an adapter here by
     * its list position, taken from "adapterIndex" in settings.
     */
    public final ArrayList<OnboardingListAdapter> channelGroups;
    /**
     * Maps an item "_id" to an array of {adapterIndex, itemIndex} locations in channelGroups.
     * While it is null, updateSelection does nothing.
     */
    public JSONObject settings;
    /**
     * Holds one ItemInfo per push-preference row built by addPreferenceItems. saveSelections
     * merges this list into the stored push settings.
     */
    public final ArrayList preferenceItems;

    /**
     * Reads the shared display keys first, then switches on type; each recognised type inflates
     * its own layout into rootView and returns. A type no branch recognises leaves rootView null.
     * optString returns "" rather than null for a missing "type", so the switch on str cannot fail
     * on a null string.
     */
    public OnboardingPage(OnboardingActivity onboardingActivity, JSONObject jSONObject, Runnable runnable, PageListener pageCallback) {
        ArrayList arrayList = new ArrayList();
        this.preferenceItems = arrayList;
        ArrayList arrayList2 = new ArrayList();
        this.interestGroups = arrayList2;
        ArrayList arrayList3 = new ArrayList();
        this.channelGroups = arrayList3;
        this.context = onboardingActivity;
        this.loaded = false;
        this.onContinue = runnable;
        this.listener = pageCallback;
        boolean optBoolean = jSONObject.optBoolean("skipEnable");
        this.skipEnabled = optBoolean;
        this.type = jSONObject.optString("type");
        this.buttonColor = jSONObject.optString("buttonColor");
        this.buttonTextColor = jSONObject.optString("buttonTextColor");
        this.showIndicator = jSONObject.optBoolean("showIndicator");
        // An explicit false default, which gives the same result as optBoolean without a default
        // when the key is missing.
        this.rotateIndicator = jSONObject.optBoolean("rotateIndicator", false);
        this.overrideIndicator = jSONObject.optBoolean("overrideIndicator", false);
        this.flexboxJustifyContent = jSONObject.optString("flexboxJustifyContent");
        String str = this.type;
        switch (str) {
            case "prefecture":
                // The prefecture page is complete as soon as it is built, so the listener is told
                // that loading has finished before the views are even inflated.
                if (pageCallback != null) {
                    pageCallback.onLoading(false);
                }
                View inflate = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_user_prefecture, null, false);
                this.rootView = inflate;
                TextView textView = (TextView) inflate.findViewById(R.id.onboarding_page_title_tv);
                TextView textView2 = (TextView) this.rootView.findViewById(R.id.onboarding_page_content_tv);
                TextView textView3 = (TextView) this.rootView.findViewById(R.id.onboarding_page_prefecture_button_content_tv);
                TextView textView4 = (TextView) this.rootView.findViewById(R.id.onboarding_page_prefecture_done_tv);
                TextView textView5 = (TextView) this.rootView.findViewById(R.id.onboarding_page_prefecture_skip_tv);
                // The resource fallback is used only when "title" is missing or JSON null; a
                // present empty string is rendered as empty HTML instead.
                textView.setText(Html.fromHtml(jSONObject.optString("title", onboardingActivity.getString(R.string.onboarding_user_prefecture_title))));
                textView2.setText(Html.fromHtml(jSONObject.optString("message", onboardingActivity.getString(R.string.onboarding_user_prefecture_content))));
                ArrayList arrayList4 = new ArrayList();
                ArrayList arrayList5 = new ArrayList();
                String[] stringArray = onboardingActivity.getResources().getStringArray(R.array.japan_prefecture);
                // Every entry must contain at least two ",  " separators (comma and two spaces),
                // or split[2] throws. For "A,  B,  C", the pair list gets (A, C) and the parallel
                // name list gets B, so index i in both lists refers to the same entry.
                for (int i = 0; i < stringArray.length; i++) {
                    String[] split = stringArray[i].split(",  ");
                    arrayList4.add(Pair.create(split[0], split[2]));
                    arrayList5.add(split[1]);
                }
                textView3.setOnClickListener(new app.draritra.vlive.onboarding.DialogClickListener(this, textView3, arrayList4, arrayList5, 4));
                // The done button gets the same text view and both parallel lists as the picker
                // button, plus the activity and the continue runnable.
                textView4.setOnClickListener(new ActionClickListener(textView3, arrayList4, arrayList5, onboardingActivity, runnable));
                textView5.setOnClickListener(new RoomClickListener(3, this, runnable));
                Boolean bool = BadgeState.homeBadgeOff;
                // The flag is written while the page is being built, before the user has picked
                // anything.
                GuidePrefs.putBoolean(onboardingActivity, "isSelectPrefectureFromOnboarding", true);
                return;
            case "userInfo":
                if (pageCallback != null) {
                    pageCallback.onLoading(false);
                }
                View inflate2 = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_user_info_jp, null, false);
                this.rootView = inflate2;
                String optString = jSONObject.optString("title");
                // A missing or empty title or message keeps the text already in the layout rather
                // than blanking it.
                if (!optString.isEmpty()) {
                    ((TextView) inflate2.findViewById(R.id.onboarding_page_title_tv)).setText(optString);
                }
                String optString2 = jSONObject.optString("message");
                if (!optString2.isEmpty()) {
                    ((TextView) inflate2.findViewById(R.id.onboarding_page_content_tv)).setText(optString2);
                }
                TextView textView6 = (TextView) inflate2.findViewById(R.id.onboarding_page_skip_tv);
                String string = onboardingActivity.getString(R.string.onboarding_next);
                // Used as the button label when skipping is off. Without an "action" key it is the
                // onboarding_next string.
                String optString3 = jSONObject.optString("action", string);
                String optString4 = jSONObject.optString("skipText", "Skip");
                TvRadioGroupTableLayout tvRadioGroupTableLayout = (TvRadioGroupTableLayout) inflate2.findViewById(R.id.onboarding_page_gender_rg);
                TvRadioGroupTableLayout tvRadioGroupTableLayout2 = (TvRadioGroupTableLayout) inflate2.findViewById(R.id.onboarding_page_age_rg);
                // A single styler instance listens to both radio groups. Its states map holds one
                // Boolean per group, starting at FALSE.
                InterestChipStyler interestChipStyler = new InterestChipStyler(this, textView6, optString4, optString3);
                ArrayMap states = interestChipStyler.states;
                // The containsKey check ensures a group is registered and its listener attached at
                // most once.
                if (!states.containsKey(tvRadioGroupTableLayout)) {
                    states.put(tvRadioGroupTableLayout, Boolean.FALSE);
                    tvRadioGroupTableLayout.setOnCheckedListener(interestChipStyler);
                }
                if (!states.containsKey(tvRadioGroupTableLayout2)) {
                    states.put(tvRadioGroupTableLayout2, Boolean.FALSE);
                    tvRadioGroupTableLayout2.setOnCheckedListener(interestChipStyler);
                }
                // With skip enabled, the button starts enabled and shows the skip text. Otherwise
                // it shows the action text and starts disabled. Both branches use the same
                // background.
                if (optBoolean) {
                    textView6.setText(optString4);
                    textView6.setBackground(onboardingActivity.getResources().getDrawable(R.drawable.bg_capsule_gray_shadow));
                } else {
                    textView6.setText(optString3);
                    textView6.setBackground(onboardingActivity.getResources().getDrawable(R.drawable.bg_capsule_gray_shadow));
                    textView6.setEnabled(false);
                }
                // The click handler receives both radio groups so it can read the chosen gender
                // and age values when the button is pressed.
                textView6.setOnClickListener(new LaunchSyncCallback(this, tvRadioGroupTableLayout, tvRadioGroupTableLayout2, runnable, 1));
                return;
            case "zipCode":
                if (pageCallback != null) {
                    pageCallback.onLoading(false);
                }
                // Screens shorter than 1280 px get the compact layout. A height of exactly 1280
                // uses the regular one.
                if (SettingsCache2.getDeviceDimensions(onboardingActivity).optInt("height") < 1280) {
                    this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_user_zip_code_small_size, null, false);
                } else {
                    this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_user_zip_code, null, false);
                }
                TextView textView7 = (TextView) this.rootView.findViewById(R.id.onboarding_page_title_tv);
                TextView textView8 = (TextView) this.rootView.findViewById(R.id.onboarding_page_content_tv);
                TextView textView9 = (TextView) this.rootView.findViewById(R.id.onboarding_page_zip_code_button_content_tv);
                TextView textView10 = (TextView) this.rootView.findViewById(R.id.onboarding_page_zip_code_skip_tv);
                textView7.setText(Html.fromHtml(jSONObject.optString("title", onboardingActivity.getString(R.string.onboarding_user_zip_code_title))));
                textView8.setText(Html.fromHtml(jSONObject.optString("message", onboardingActivity.getString(R.string.onboarding_user_zip_code_content))));
                textView9.setOnClickListener(new BackOrExitClickListener(this, runnable, 0));
                // The skip control appears and gets a handler only when skipEnable is true;
                // otherwise it is removed from layout with GONE.
                if (optBoolean) {
                    textView10.setVisibility(View.VISIBLE);
                    textView10.setOnClickListener(new NextOrSkipClickListener(this, runnable, 0));
                } else {
                    textView10.setVisibility(View.GONE);
                }
                // The "show" prompt event is posted when the page object is built, not when it is
                // scrolled into view.
                Analytics.postPromptEvent(onboardingActivity, "show", "", "onboarding");
                return;
            default:
                if (str.equals("interests")) {
                    // Stored for saveSelections, which treats "gridMedium" as the single-adapter
                    // case.
                    this.style = jSONObject.optString("style");
                    if (jSONObject.has("action")) {
                        this.actionText = jSONObject.optString("action");
                    } else {
                        // "action" is checked with has(), so an explicit empty string in the JSON
                        // still replaces the default label.
                        this.actionText = onboardingActivity.getString(R.string.onboarding_interests);
                    }
                    this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_interest_listview, null, false);
                    // A title supplied in the JSON is shown as plain text. Only the resource
                    // fallback goes through Html.fromHtml.
                    CharSequence title = jSONObject.has("title") ? jSONObject.optString("title") : Html.fromHtml(onboardingActivity.getString(R.string.onboarding_choose_favorite_title));
                    TvUtils.setTextOrHide((TextView) this.rootView.findViewById(R.id.onboarding_page_title_tv), title);
                    return;
                }
                if (str.equals("favorite")) {
                    String optString6 = jSONObject.optString("style");
                    this.style = optString6;
                    // "bubble" selects the tag-flow layout. Any other style, including an empty
                    // one, selects the grid recycler view and passes the same style string on as
                    // its render style.
                    if (optString6.equals("bubble")) {
                        View inflate3 = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_tagflow, null, false);
                        this.rootView = inflate3;
                        this.tagFlowLayout = (TagFlowLayout) inflate3.findViewById(R.id.onboarding_page_tf);
                    } else {
                        View inflate4 = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_recyclerview_jp, null, false);
                        this.rootView = inflate4;
                        this.recyclerView = (TvGridRecyclerView) inflate4.findViewById(R.id.onboarding_page_rv);
                        this.recyclerView.setCanScrollVertically(true);
                        this.recyclerView.setRenderStyle(jSONObject.optString("style"));
                    }
                    if (jSONObject.has("action")) {
                        this.actionText = jSONObject.optString("action");
                    } else {
                        this.actionText = onboardingActivity.getString(R.string.onboarding_favorite);
                    }
                    // With no "lowerBound" key, lowerBound becomes 1 here instead of the field's
                    // initial -1.
                    this.lowerBound = jSONObject.optInt("lowerBound", 1);
                    CharSequence title2 = jSONObject.has("title") ? jSONObject.optString("title") : Html.fromHtml(onboardingActivity.getString(R.string.onboarding_choose_favorite_title));
                    TvUtils.setTextOrHide((TextView) this.rootView.findViewById(R.id.onboarding_page_title_tv), title2);
                    // message is only stored in the field here, not placed in a view. A note, when
                    // present, takes its place on screen and empties it.
                    if (jSONObject.has("message")) {
                        this.message = jSONObject.optString("message");
                    } else {
                        this.message = Html.fromHtml(onboardingActivity.getString(R.string.onboarding_choose_favorite_content));
                    }
                    String optString7 = jSONObject.optString("note");
                    TvUtils.setTextOrHide((TextView) this.rootView.findViewById(R.id.onboarding_page_note_tv), optString7);
                    if (!optString7.isEmpty()) {
                        this.message = "";
                    }
                    return;
                }
                if (str.equals("icon")) {
                    // Three height bands pick the layout: below 1280 px small, above 1440 px
                    // large, otherwise regular. For example, 1440 gives the regular layout and
                    // 1441 the large one.
                    int optInt = SettingsCache2.getDeviceDimensions(onboardingActivity).optInt("height");
                    if (optInt < 1280) {
                        this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_icon_small, null, false);
                    } else if (optInt > 1440) {
                        this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_icon_large, null, false);
                    } else {
                        this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_icon, null, false);
                    }
                    ImageView imageView = (ImageView) this.rootView.findViewById(R.id.onboarding_page_icon_iv);
                    TvUtils.setGoogleMaterialIcon(imageView, jSONObject.optString("icon"));
                    // "color" has to be a colour string that Color.parseColor accepts; a missing
                    // key passes "", which it rejects with an exception.
                    TvUtils.tintImage(imageView, Color.parseColor(jSONObject.optString("color")));
                    TextView textView17 = (TextView) this.rootView.findViewById(R.id.onboarding_page_title_tv);
                    TextView textView18 = (TextView) this.rootView.findViewById(R.id.onboarding_page_content_tv);
                    textView17.setText(jSONObject.optString("title"));
                    // Only "content" is rendered as HTML; "title" is set as plain text.
                    textView18.setText(Html.fromHtml(jSONObject.optString("content")));
                    // The extra action button stays in its layout default state unless the JSON
                    // sets "zipCode" to true.
                    if (jSONObject.optBoolean("zipCode")) {
                        TextView textView19 = (TextView) this.rootView.findViewById(R.id.onboarding_page_action_button_tv);
                        textView19.setOnClickListener(new BackOrExitClickListener(this, runnable, 1));
                        textView19.setVisibility(View.VISIBLE);
                    }
                    TextView textView20 = (TextView) this.rootView.findViewById(R.id.onboarding_page_icon_skip_tv);
                    if (optBoolean) {
                        textView20.setVisibility(View.VISIBLE);
                        textView20.setOnClickListener(new NextOrSkipClickListener(this, runnable, 0));
                    } else {
                        textView20.setVisibility(View.GONE);
                    }
                    // Unlike the other self-contained pages, this one reports loading finished
                    // only after all its views are set up.
                    if (pageCallback != null) {
                        pageCallback.onLoading(false);
                    }
                    return;
                }
                // The action label always comes from resources here, whatever the JSON says.
                if (str.equals("intro")) {
                    this.actionText = onboardingActivity.getString(R.string.onboarding_start_customizing);
                    this.rootView = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_image, null, false);
                    // The text block is hidden, so the page shows only the image.
                    this.rootView.findViewById(R.id.onboarding_page_text_rl).setVisibility(View.GONE);
                    ((ImageView) this.rootView.findViewById(R.id.onboarding_page_iv)).setImageResource(jSONObject.optInt("imageId"));
                    return;
                }
                if (str.equals("interestChannels")) {
                    // Uses the two-argument optString, so a JSON null "action" also falls back to
                    // the resource string.
                    this.actionText = jSONObject.optString("action", onboardingActivity.getString(R.string.onboarding_interest_channels_action));
                    View inflate5 = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_interest_listview, null, false);
                    this.rootView = inflate5;
                    ((TextView) inflate5.findViewById(R.id.onboarding_page_title_tv)).setText(jSONObject.optString("title", onboardingActivity.getString(R.string.onboarding_interest_channels_title)));
                    this.lowerBound = jSONObject.optInt("lowerBound", 1);
                    return;
                }
                if (str.equals("pushPreferences")) {
                    View inflate6 = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_page_push_preferences, null, false);
                    this.rootView = inflate6;
                    this.actionText = jSONObject.has("action") ? jSONObject.optString("action") : onboardingActivity.getString(R.string.onboarding_next);
                    String string2 = jSONObject.has("title") ? jSONObject.optString("title") : onboardingActivity.getString(R.string.onboarding_push_preferences_title);
                    String string3 = jSONObject.has("message") ? jSONObject.optString("message") : onboardingActivity.getString(R.string.onboarding_push_preferences_content);
                    TvUtils.setTextOrHide((TextView) inflate6.findViewById(R.id.onboarding_page_title_tv), string2);
                    TvUtils.setTextOrHide((TextView) inflate6.findViewById(R.id.onboarding_page_content_tv), string3);
                    ViewGroup viewGroup = (ViewGroup) inflate6.findViewById(R.id.onboarding_page_push_preferences_ll);
                    PushUtils.getInstance().getClass();
                    // A missing "breakingNewsTopics" object or "topics" array is replaced by an
                    // empty one, so the length sum below is safe.
                    JSONObject optJSONObject = PushUtils.getSettings(onboardingActivity).optJSONObject("breakingNewsTopics");
                    if (optJSONObject == null) {
                        optJSONObject = new JSONObject();
                    }
                    JSONArray optJSONArray = optJSONObject.optJSONArray("topics");
                    if (optJSONArray == null) {
                        optJSONArray = new JSONArray();
                    }
                    PushUtils.getInstance().getClass();
                    JSONArray refGroups = PushUtils.getRefGroups(onboardingActivity);
                    if (refGroups == null) {
                        refGroups = new JSONArray();
                    }
                    // With no topics and no reference groups, the page keeps its title and action
                    // text but adds no rows, and preferenceItems stays empty.
                    if (optJSONArray.length() + refGroups.length() == 0) {
                        return;
                    }
                    PushUtils.getInstance().getClass();
                    // Topic rows are added first and reference-group rows after them. Both go into
                    // the same container and the same preferenceItems list, each checked against
                    // its own saved-state object.
                    JSONObject breakingNewsTopics = PushUtils.getBreakingNewsTopics(onboardingActivity);
                    ArrayList arrayList6 = this.preferenceItems;
                    addPreferenceItems(optJSONArray, breakingNewsTopics, arrayList6, viewGroup);
                    PushUtils.getInstance().getClass();
                    addPreferenceItems(refGroups, PushUtils.getPushRefGroups(onboardingActivity), arrayList6, viewGroup);
                    return;
                }
                if (str.equals("ems")) {
                    // The email page is complete once built, so loading is reported finished
                    // first.
                    if (pageCallback != null) {
                        pageCallback.onLoading(false);
                    }
                    View inflate7 = LayoutInflater.from(onboardingActivity).inflate(R.layout.onboarding_fullscreen_edit_email, null, false);
                    this.rootView = inflate7;
                    RelativeLayout relativeLayout = (RelativeLayout) inflate7.findViewById(R.id.fullscreen_edit_email_root_view);
                    ImageView imageView2 = (ImageView) inflate7.findViewById(R.id.fullscreen_edit_email_header_icon_iv);
                    ImageView imageView3 = (ImageView) inflate7.findViewById(R.id.fullscreen_edit_email_logo_iv);
                    TextView textView22 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_title_tv);
                    TextView textView23 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_subtitle_tv);
                    TextView textView24 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_content_tv);
                    TextView textView25 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_notice_tv);
                    EditText editText = (EditText) inflate7.findViewById(R.id.fullscreen_edit_email_et);
                    TextView textView26 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_error_tv);
                    TextView textView27 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_description_tv);
                    ProgressBar progressBar = (ProgressBar) inflate7.findViewById(R.id.fullscreen_edit_email_loading_pb);
                    ProgressBar progressBar2 = (ProgressBar) inflate7.findViewById(R.id.fullscreen_edit_email_below_loading_pb);
                    TextView textView28 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_send_btn);
                    TextView textView29 = (TextView) inflate7.findViewById(R.id.fullscreen_edit_email_below_send_btn);
                    ImageView imageView4 = (ImageView) inflate7.findViewById(R.id.fullscreen_edit_email_close_btn);
                    LinearLayout linearLayout = (LinearLayout) inflate7.findViewById(R.id.fullscreen_edit_email_content_ll);
                    ImageView imageView5 = (ImageView) inflate7.findViewById(R.id.fullscreen_edit_email_back_btn);
                    boolean z = AppConfig.suppressPopUps;
                    // Every styling value below comes from the "onboarding" object of the email
                    // settings. When that object is missing, each read falls back to "", 0 or
                    // false, except line spacing (1.0) and messageAbove and positiveAbove (true).
                    JSONObject optJSONObject2 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString10 = optJSONObject2 != null ? optJSONObject2.optString("background") : "";
                    JSONObject optJSONObject3 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString11 = optJSONObject3 != null ? optJSONObject3.optString("backgroundColor") : "";
                    String headerImage = AppConfig.getHeaderImage(onboardingActivity, "onboarding");
                    JSONObject optJSONObject4 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    boolean optBoolean2 = optJSONObject4 != null ? optJSONObject4.optBoolean("showLogo") : false;
                    JSONObject optJSONObject5 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString12 = optJSONObject5 != null ? optJSONObject5.optString("hintMessage") : "";
                    String emailTitle = AppConfig.getEmailTitle(onboardingActivity, "onboarding");
                    JSONObject optJSONObject6 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString13 = optJSONObject6 != null ? optJSONObject6.optString("titleColor") : "";
                    JSONObject optJSONObject7 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    int optInt2 = optJSONObject7 != null ? optJSONObject7.optInt("titleFontSize") : 0;
                    JSONObject optJSONObject8 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString14 = optJSONObject8 != null ? optJSONObject8.optString("subtitle") : "";
                    JSONObject optJSONObject9 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString15 = optJSONObject9 != null ? optJSONObject9.optString("subtitleColor") : "";
                    JSONObject optJSONObject10 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    int optInt3 = optJSONObject10 != null ? optJSONObject10.optInt("subtitleFontSize") : 0;
                    String emailMessage = AppConfig.getEmailMessage(onboardingActivity, "onboarding");
                    JSONObject optJSONObject11 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    JSONArray optJSONArray2 = optJSONObject11 != null ? optJSONObject11.optJSONArray("messageList") : null;
                    JSONObject optJSONObject12 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString16 = optJSONObject12 != null ? optJSONObject12.optString("messageListIconColor") : "";
                    JSONObject optJSONObject13 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString17 = optJSONObject13 != null ? optJSONObject13.optString("messageColor") : "";
                    JSONObject optJSONObject14 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    // The default of 1.0 means no change. Only other values are applied later as a
                    // line-spacing multiplier.
                    float optDouble = optJSONObject14 != null ? (float) optJSONObject14.optDouble("messageLineSpacing", 1.0d) : 1.0f;
                    JSONObject optJSONObject15 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    int optInt4 = optJSONObject15 != null ? optJSONObject15.optInt("messageFontSize") : 0;
                    JSONObject optJSONObject16 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    boolean optBoolean3 = optJSONObject16 != null ? optJSONObject16.optBoolean("hideMessage") : false;
                    String emailNotice = AppConfig.getEmailNotice(onboardingActivity, "onboarding");
                    JSONObject optJSONObject17 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString18 = optJSONObject17 != null ? optJSONObject17.optString("noticeColor") : "";
                    JSONObject optJSONObject18 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    int optInt5 = optJSONObject18 != null ? optJSONObject18.optInt("noticeFontSize") : 0;
                    String emailPositiveMessage = AppConfig.getEmailPositiveMessage(onboardingActivity, "onboarding");
                    JSONObject optJSONObject19 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString19 = optJSONObject19 != null ? optJSONObject19.optString("positiveMessageColor") : "";
                    String positiveColor = AppConfig.getPositiveColor(onboardingActivity, "onboarding");
                    JSONObject optJSONObject20 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    int optInt6 = optJSONObject20 != null ? optJSONObject20.optInt("positiveFontSize") : 0;
                    JSONObject optJSONObject21 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString20 = optJSONObject21 != null ? optJSONObject21.optString("negativeColor") : "";
                    JSONObject optJSONObject22 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString21 = optJSONObject22 != null ? optJSONObject22.optString("errorColor") : "";
                    JSONObject optJSONObject23 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString22 = optJSONObject23 != null ? optJSONObject23.optString("inputStrokeColor") : "";
                    JSONObject optJSONObject24 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    int optInt7 = optJSONObject24 != null ? optJSONObject24.optInt("inputStrokeWidth") : 0;
                    boolean isCloseEnabled = AppConfig.isCloseEnabled(onboardingActivity, "onboarding");
                    JSONObject optJSONObject25 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    boolean optBoolean4 = optJSONObject25 != null ? optJSONObject25.optBoolean("messageAbove", true) : true;
                    JSONObject optJSONObject26 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    boolean optBoolean5 = optJSONObject26 != null ? optJSONObject26.optBoolean("positiveAbove", true) : true;
                    JSONObject optJSONObject27 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    boolean optBoolean6 = optJSONObject27 != null ? optJSONObject27.optBoolean("showBackBtn") : false;
                    // A background drawable name takes precedence over a background colour. If
                    // that name matches no drawable, the layout background stays and the colour is
                    // not used either.
                    if (!optString10.isEmpty()) {
                        int identifier = onboardingActivity.getResources().getIdentifier(optString10, "drawable", onboardingActivity.getPackageName());
                        if (identifier != 0) {
                            relativeLayout.setBackground(onboardingActivity.getDrawable(identifier));
                        }
                    } else if (!optString11.isEmpty()) {
                        relativeLayout.setBackgroundColor(Color.parseColor(optString11));
                    }
                    // The header image name is looked up first as a drawable and then as a mipmap.
                    // The image, its tint and its size are applied only when one of the lookups
                    // finds it.
                    if (!headerImage.isEmpty()) {
                        int identifier2 = onboardingActivity.getResources().getIdentifier(headerImage, "drawable", onboardingActivity.getPackageName());
                        if (identifier2 == 0) {
                            identifier2 = onboardingActivity.getResources().getIdentifier(headerImage, "mipmap", onboardingActivity.getPackageName());
                        }
                        if (identifier2 != 0) {
                            imageView2.setImageDrawable(onboardingActivity.getDrawable(identifier2));
                            String headerImageColor = AppConfig.getHeaderImageColor(onboardingActivity, "onboarding");
                            if (!headerImageColor.isEmpty()) {
                                TvUtils.tintImage(imageView2, Color.parseColor(headerImageColor));
                            }
                            JSONObject optJSONObject28 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                            int optInt8 = optJSONObject28 != null ? optJSONObject28.optInt("headerImageSize") : 0;
                            // The size is in dp and applies to both width and height. For example,
                            // 48 becomes dpToPx(48) for each side.
                            if (optInt8 > 0) {
                                imageView2.getLayoutParams().width = TvUtils.dpToPx(onboardingActivity, optInt8);
                                imageView2.getLayoutParams().height = TvUtils.dpToPx(onboardingActivity, optInt8);
                            }
                            imageView2.setVisibility(View.VISIBLE);
                        }
                    }
                    if (optBoolean2) {
                        imageView3.setVisibility(View.VISIBLE);
                    }
                    TvUtils.setTextOrHide(textView22, emailTitle);
                    if (!optString13.isEmpty()) {
                        textView22.setTextColor(Color.parseColor(optString13));
                    }
                    if (optInt2 > 0) {
                        textView22.setTextSize(optInt2);
                    }
                    // Showing a subtitle also changes the title's padding so the two lines sit
                    // together.
                    if (!optString14.isEmpty()) {
                        textView23.setText(optString14);
                        if (!optString15.isEmpty()) {
                            textView23.setTextColor(Color.parseColor(optString15));
                        }
                        if (optInt3 > 0) {
                            textView23.setTextSize(optInt3);
                        }
                        textView23.setVisibility(View.VISIBLE);
                        textView22.setPadding(TvUtils.dpToPx(onboardingActivity, 20), TvUtils.dpToPx(onboardingActivity, 5), TvUtils.dpToPx(onboardingActivity, 20), 0);
                    }
                    // Without a message list, the single message goes either above the input
                    // (content view) or below it (description view), according to messageAbove,
                    // and the list container is hidden. With a list, one row is inflated for each
                    // entry, and both single-message views are hidden.
                    if (optJSONArray2 == null || optJSONArray2.length() <= 0) {
                        if (optBoolean4) {
                            TvUtils.setTextOrHide(textView24, emailMessage);
                            if (!optString17.isEmpty()) {
                                textView24.setTextColor(Color.parseColor(optString17));
                            }
                            // Zero extra spacing plus the configured multiplier; for example, 1.5
                            // gives one and a half times the normal line height.
                            if (optDouble != 1.0f) {
                                textView24.setLineSpacing(0.0f, optDouble);
                            }
                            if (optInt4 > 0) {
                                textView24.setTextSize(optInt4);
                            }
                            textView24.setVisibility(View.VISIBLE);
                            textView27.setVisibility(View.GONE);
                        } else {
                            TvUtils.setTextOrHide(textView27, emailMessage);
                            if (!optString17.isEmpty()) {
                                textView27.setTextColor(Color.parseColor(optString17));
                            }
                            if (optDouble != 1.0f) {
                                textView27.setLineSpacing(0.0f, optDouble);
                            }
                            if (optInt4 > 0) {
                                textView27.setTextSize(optInt4);
                            }
                            textView27.setVisibility(View.VISIBLE);
                            textView24.setVisibility(View.GONE);
                        }
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        for (int i5 = 0; i5 < optJSONArray2.length(); i5++) {
                            // Rows are inflated from the field context, which is the same activity
                            // as onboardingActivity.
                            View inflate8 = LayoutInflater.from(context).inflate(R.layout.layout_ems_content_item, null);
                            TextView textView30 = (TextView) inflate8.findViewById(R.id.ems_content_item_tv);
                            ImageView imageView6 = (ImageView) inflate8.findViewById(R.id.ems_content_item_iv);
                            // Each row shares the colour, size and icon tint settings used for the
                            // single-message views.
                            textView30.setText(optJSONArray2.optString(i5));
                            if (!optString17.isEmpty()) {
                                textView30.setTextColor(Color.parseColor(optString17));
                            }
                            if (!optString16.isEmpty()) {
                                TvUtils.tintImage(imageView6, Color.parseColor(optString16));
                            }
                            if (optInt4 > 0) {
                                textView30.setTextSize(optInt4);
                            }
                            linearLayout.addView(inflate8);
                        }
                        textView24.setVisibility(View.GONE);
                        textView27.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    // This runs after the message layout choice, so hideMessage hides every
                    // message form, whichever one was chosen above.
                    if (optBoolean3) {
                        textView24.setVisibility(View.GONE);
                        textView27.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                    }
                    // The notice view keeps its layout visibility unless the notice text is
                    // non-empty.
                    if (!emailNotice.isEmpty()) {
                        TvUtils.setTextOrHide(textView25, emailNotice);
                        if (!optString18.isEmpty()) {
                            textView25.setTextColor(Color.parseColor(optString18));
                        }
                        if (optInt5 > 0) {
                            textView25.setTextSize(optInt5);
                        }
                        textView25.setVisibility(View.VISIBLE);
                    }
                    // Both send buttons, above and below the input, get the same text, background
                    // tint, text colour and size, so either can be the visible one.
                    TvUtils.setTextOrHide(textView28, emailPositiveMessage);
                    TvUtils.setTextOrHide(textView29, emailPositiveMessage);
                    if (!positiveColor.isEmpty()) {
                        textView28.getBackground().clearColorFilter();
                        // SRC_IN replaces the background's colour while keeping its shape. The
                        // clear call first removes any filter set earlier.
                        textView28.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
                        textView29.getBackground().clearColorFilter();
                        textView29.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
                    }
                    if (!optString19.isEmpty()) {
                        textView28.setTextColor(Color.parseColor(optString19));
                        textView29.setTextColor(Color.parseColor(optString19));
                    }
                    if (optInt6 > 0) {
                        textView28.setTextSize(optInt6);
                        textView29.setTextSize(optInt6);
                    }
                    if (!optString20.isEmpty()) {
                        TvUtils.tintImage(imageView4, Color.parseColor(optString20));
                    }
                    if (!optString21.isEmpty()) {
                        textView26.setTextColor(Color.parseColor(optString21));
                    }
                    // The close icon is removed only when closing is disabled; otherwise its
                    // layout visibility is kept.
                    if (!isCloseEnabled) {
                        imageView4.setVisibility(View.GONE);
                    }
                    // When positiveAbove is false, the lower button replaces the upper one. When
                    // it is true, the lower button keeps whatever visibility the layout gives it.
                    if (!optBoolean5) {
                        textView28.setVisibility(View.GONE);
                        textView29.setVisibility(View.VISIBLE);
                    }
                    if (!optString12.isEmpty()) {
                        editText.setHint(optString12);
                    }
                    if (!optString22.isEmpty()) {
                        // The input background has to be a GradientDrawable for this cast to
                        // succeed.
                        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground();
                        // The configured width is passed to setStroke as pixels. A missing or
                        // non-positive value becomes 1 dp; for example, inputStrokeWidth 3 gives a
                        // 3 px stroke, and 0 gives dpToPx(1).
                        if (optInt7 <= 0) {
                            optInt7 = TvUtils.dpToPx(context, 1);
                        }
                        gradientDrawable.setStroke(optInt7, Color.parseColor(optString22));
                    }
                    // The back arrow is shown only when showBackBtn is set, and its tint comes
                    // from a separate app-level colour.
                    if (optBoolean6) {
                        String onboardingBackButtonColor = AppConfig.getOnboardingBackButtonColor(context);
                        if (!onboardingBackButtonColor.isEmpty()) {
                            TvUtils.tintImage(imageView5, Color.parseColor(onboardingBackButtonColor));
                        }
                        imageView5.setVisibility(View.VISIBLE);
                    }
                    editText.setOnFocusChangeListener(new FocusChangeListener(this));
                    // Each send button gets its own progress bar, along with the shared input
                    // field and error view, so whichever button is visible has a spinner beside
                    // it.
                    textView28.setOnClickListener(new MultiClickListener(this, editText, textView26, progressBar, textView28, runnable));
                    textView29.setOnClickListener(new MultiClickListener(this, editText, textView26, progressBar2, textView29, runnable));
                    imageView4.setOnClickListener(new DialogClickListener(this, runnable, editText));
                    // The back arrow's listener gets the page, the value 2, the "onboarding"
                    // source and the input field.
                    imageView5.setOnClickListener(new ClickActionListener(this, 2, "onboarding", editText));
                    return;
                }
                if (str.equals("emsRetainPage")) {
                    // Like the email page, the retain page reports loading finished before it
                    // builds its views.
                    if (pageCallback != null) {
                        pageCallback.onLoading(false);
                    }
                    View inflate9 = LayoutInflater.from(onboardingActivity).inflate(R.layout.layout_fullscreen_edit_email_retain_page, null, false);
                    this.rootView = inflate9;
                    RelativeLayout relativeLayout2 = (RelativeLayout) inflate9.findViewById(R.id.root_view);
                    ImageView imageView7 = (ImageView) inflate9.findViewById(R.id.header_icon_iv);
                    TextView textView31 = (TextView) inflate9.findViewById(R.id.title_tv);
                    TextView textView32 = (TextView) inflate9.findViewById(R.id.message_tv);
                    TextView textView33 = (TextView) inflate9.findViewById(R.id.positive_btn_tv);
                    TextView textView34 = (TextView) inflate9.findViewById(R.id.negative_btn_tv);
                    boolean z2 = AppConfig.suppressPopUps;
                    JSONObject retainPage;
                    JSONObject optJSONObject29 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    // These values come from the nested "retainPage" object and fall back to ""
                    // when it or "onboarding" is missing. The remaining settings below come from
                    // AppConfig getters.
                    String optString23 = (optJSONObject29 != null && (retainPage = optJSONObject29.optJSONObject("retainPage")) != null) ? retainPage.optString("background") : "";
                    JSONObject optJSONObject30 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString24 = (optJSONObject30 != null && (retainPage = optJSONObject30.optJSONObject("retainPage")) != null) ? retainPage.optString("backgroundColor") : "";
                    JSONObject optJSONObject31 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString25 = (optJSONObject31 != null && (retainPage = optJSONObject31.optJSONObject("retainPage")) != null) ? retainPage.optString("headerImage") : "";
                    JSONObject optJSONObject32 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String retainTitle;
                    // An empty configured title falls back to the default one
                    if (optJSONObject32 != null && (retainPage = optJSONObject32.optJSONObject("retainPage")) != null && !"".equals(retainPage.optString("title"))) {
                        retainTitle = retainPage.optString("title");
                    } else {
                        retainTitle = onboardingActivity.getString(R.string.email_retain_page_title);
                    }
                    JSONObject optJSONObject33 = UserSettings.getEmsSettings(onboardingActivity).optJSONObject("onboarding");
                    String optString26 = (optJSONObject33 != null && (retainPage = optJSONObject33.optJSONObject("retainPage")) != null) ? retainPage.optString("titleColor") : "";
                    int retainTitleFontSize = AppConfig.getRetainPageTitleFontSize(onboardingActivity);
                    String retainMessage = AppConfig.getRetainPageMessage(onboardingActivity);
                    String retainMessageColor = AppConfig.getRetainPageMessageColor(onboardingActivity);
                    int retainMessageFontSize = AppConfig.getRetainPageMessageFontSize(onboardingActivity);
                    boolean isRetainMessageHidden = AppConfig.isRetainPageMessageHidden(onboardingActivity);
                    String retainPositiveMessage = AppConfig.getRetainPagePositiveMessage(onboardingActivity);
                    String retainPositiveMessageColor = AppConfig.getRetainPagePositiveMessageColor(onboardingActivity);
                    String retainPositiveColor = AppConfig.getRetainPagePositiveColor(onboardingActivity);
                    int retainPositiveFontSize = AppConfig.getRetainPagePositiveFontSize(onboardingActivity);
                    String retainNegativeMessage = AppConfig.getRetainPageNegativeMessage(onboardingActivity);
                    String retainNegativeColor = AppConfig.getRetainPageNegativeColor(onboardingActivity);
                    boolean isRetainNegativeShown = AppConfig.isRetainPageCloseEnabled(onboardingActivity);
                    // Same precedence as the email page: a drawable name first, then a colour, and
                    // a name that matches nothing keeps the layout background.
                    if (!optString23.isEmpty()) {
                        int identifier3 = onboardingActivity.getResources().getIdentifier(optString23, "drawable", onboardingActivity.getPackageName());
                        if (identifier3 != 0) {
                            relativeLayout2.setBackground(onboardingActivity.getDrawable(identifier3));
                        }
                    } else if (!optString24.isEmpty()) {
                        relativeLayout2.setBackgroundColor(Color.parseColor(optString24));
                    }
                    // The header image follows the email page's drawable-then-mipmap lookup, but
                    // takes its tint and dp size from the retain-page getters.
                    if (!optString25.isEmpty()) {
                        int identifier4 = onboardingActivity.getResources().getIdentifier(optString25, "drawable", onboardingActivity.getPackageName());
                        if (identifier4 == 0) {
                            identifier4 = onboardingActivity.getResources().getIdentifier(optString25, "mipmap", onboardingActivity.getPackageName());
                        }
                        if (identifier4 != 0) {
                            imageView7.setImageDrawable(onboardingActivity.getDrawable(identifier4));
                            String retainHeaderImageColor = AppConfig.getRetainPageHeaderImageColor(onboardingActivity);
                            if (!retainHeaderImageColor.isEmpty()) {
                                TvUtils.tintImage(imageView7, Color.parseColor(retainHeaderImageColor));
                            }
                            int retainHeaderImageSize = AppConfig.getRetainPageHeaderImageSize(onboardingActivity);
                            if (retainHeaderImageSize > 0) {
                                imageView7.getLayoutParams().width = TvUtils.dpToPx(onboardingActivity, retainHeaderImageSize);
                                imageView7.getLayoutParams().height = TvUtils.dpToPx(onboardingActivity, retainHeaderImageSize);
                            }
                            imageView7.setVisibility(View.VISIBLE);
                        }
                    }
                    TvUtils.setTextOrHide(textView31, retainTitle);
                    if (!optString26.isEmpty()) {
                        textView31.setTextColor(Color.parseColor(optString26));
                    }
                    if (retainTitleFontSize > 0) {
                        textView31.setTextSize(retainTitleFontSize);
                    }
                    TvUtils.setTextOrHide(textView32, retainMessage);
                    if (!retainMessageColor.isEmpty()) {
                        textView32.setTextColor(Color.parseColor(retainMessageColor));
                    }
                    if (retainMessageFontSize > 0) {
                        textView32.setTextSize(retainMessageFontSize);
                    }
                    if (isRetainMessageHidden) {
                        // INVISIBLE, so a hidden message or negative button still
                        // takes its space in the layout.
                        textView32.setVisibility(View.INVISIBLE);
                    }
                    // The positive button's background tint uses SRC_IN, just like the email
                    // page's send buttons.
                    TvUtils.setTextOrHide(textView33, retainPositiveMessage);
                    if (!retainPositiveColor.isEmpty()) {
                        textView33.getBackground().clearColorFilter();
                        textView33.getBackground().setColorFilter(Color.parseColor(retainPositiveColor), PorterDuff.Mode.SRC_IN);
                    }
                    if (!retainPositiveMessageColor.isEmpty()) {
                        textView33.setTextColor(Color.parseColor(retainPositiveMessageColor));
                    }
                    if (retainPositiveFontSize > 0) {
                        textView33.setTextSize(retainPositiveFontSize);
                    }
                    TvUtils.setTextOrHide(textView34, retainNegativeMessage);
                    if (!retainNegativeColor.isEmpty()) {
                        textView34.setTextColor(Color.parseColor(retainNegativeColor));
                    }
                    if (!isRetainNegativeShown) {
                        textView34.setVisibility(View.INVISIBLE);
                    }
                    // The positive and negative buttons reuse the zip-code page's listener
                    // classes, here without the extra mode argument.
                    textView33.setOnClickListener(new BackOrExitClickListener(this, runnable));
                    textView34.setOnClickListener(new NextOrSkipClickListener(this, runnable));
                }
                // Reached only by types that match no branch, which leave rootView null, and by
                // "emsRetainPage" after its setup.
                return;
        }
    }

    /**
     * The page's context must be an OnboardingActivity, because it is cast to one. str is the
     * source label written into both analytics calls.
     */
    public static void closeInputPage(OnboardingPage onboardingPage, String str, Runnable runnable, EditText editText) {
        Context context = onboardingPage.context;
        OnboardingActivity onboardingActivity = (OnboardingActivity) context;
        boolean z = false;
        ViewPager viewPager = onboardingActivity.mViewPager;
        // The next page is checked only when the pager exists and the current page is not the
        // last. For example, with 3 pages and current item 1, it inspects pages.get(2 % 3), which
        // is page 2.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            ArrayList arrayList = onboardingActivity.pages;
            if (currentItem != arrayList.size() - 1) {
                int currentItem2 = currentItem + 1;
                z = ((OnboardingPage) arrayList.get(currentItem2 % onboardingActivity.mViewPager.getAdapter().getCount())).type.equals("emsRetainPage");
            }
        }
        // The close event is logged here only when no retain page follows
        if (!z) {
            Analytics.logCloseEvent(context, str, "fullscreen");
        }
        // The input-close task is posted on every call, whether or not a retain page follows.
        Analytics.postStringTaskThree(context, str, "input", "close");
        // The runnable runs 500 ms later on the calling thread's Looper. The keyboard is hidden
        // right away, before the runnable runs.
        new Handler().postDelayed(new androidx.core.widget.a_2(runnable, 9), 500L);
        TvUtils.hideKeyboard(context, editText);
    }

    /**
     * Sends the page's picks to background work according to type, then, for every type, posts the
     * collected items to the analytics handler when there are any. Other types send nothing
     * type-specific and only reach that final step.
     */
    public final void saveSelections() {
        String str = this.type;
        boolean equals = str.equals("interests");
        Context context = this.context;
        if (equals) {
            InterestListAdapter interestListAdapter;
            // A "gridMedium" interests page with interestAdapter set sends a single task with its
            // selected items. Otherwise one task is queued for each interest group, using that
            // group's placeholders.
            if (this.style.equals("gridMedium") && (interestListAdapter = this.interestAdapter) != null) {
                LocalDataCache.runOnLocalThread(new OnboardingSyncTask(context, interestListAdapter.selectedItems));
            } else {
                for (int i = 0; i < this.interestGroups.size(); i++) {
                    LocalDataCache.runOnLocalThread(new OnboardingSyncTask(context, ((OnboardingInterestAdapter) this.interestGroups.get(i)).placeholders));
                }
            }
        } else if (str.equals("interestChannels")) {
            // One sync task is queued per channel group, and the finished flag is written even
            // when every group has an empty selection.
            for (int i2 = 0; i2 < this.channelGroups.size(); i2++) {
                LocalDataCache.runOnLocalThread(new OnboardingSyncTask(context, ((OnboardingListAdapter) this.channelGroups.get(i2)).selectedItems));
            }
            Boolean bool = BadgeState.homeBadgeOff;
            GuidePrefs.putBoolean(context, "isSelectInterestFinished", true);
        } else if (str.equals("favorite")) {
            // This filters its own copy from collectItems, so the later analytics call still sees
            // the unfiltered items.
            ArrayList collectItems = collectItems();
            Iterator it = collectItems.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = (JSONObject) it.next();
                // Items whose "type" fails TvUtils.isContentType are removed through the iterator,
                // which allows removal during the loop.
                if (!TvUtils.isContentType(jSONObject.optString("type"))) {
                    it.remove();
                }
            }
            LocalDataCache.runOnLocalThread(new DataSyncRunnable(context, "onboarding", 5, collectItems));
        } else if (str.equals("pushPreferences")) {
            PushUtils.getInstance().getClass();
            JSONObject pushRefGroups = PushUtils.getPushRefGroups(context);
            PushUtils.getInstance().getClass();
            JSONObject breakingNewsTopics = PushUtils.getBreakingNewsTopics(context);
            PushUtils.getInstance().getClass();
            // Each stored settings object is merged with the same preferenceItems list. The API
            // call gets both originals and both merged results.
            JSONObject mergeFields = PushUtils.mergeFields(pushRefGroups, this.preferenceItems);
            PushUtils.getInstance().getClass();
            JSONObject mergeFields2 = PushUtils.mergeFields(breakingNewsTopics, this.preferenceItems);
            ApiClient.updateUserPushSettings(this.context, pushRefGroups, breakingNewsTopics, mergeFields, mergeFields2, "onboarding");
            Analytics.getHandler(context).post(new ActionRunnable(13, this.preferenceItems, context));
        }
        // A new list is built here, so the analytics event includes items that the favorite filter
        // removed.
        ArrayList collectItems2 = collectItems();
        if (collectItems2.size() > 0) {
            JSONArray jSONArray = TvUtils.listToJsonArray(collectItems2);
            Analytics.getHandler(context).post(new e0_2(jSONArray, 6, str, context));
        }
    }

    /**
     * Returns the count from the first source that has anything, in this order: interest groups,
     * then channel groups, then gridAdapter, then interestAdapter. For example, interest groups
     * holding 2 and 3 placeholders give 5, whatever gridAdapter has selected.
     */
    public final int getItemCount() {
        ArrayList arrayList = this.interestGroups;
        int i = 0;
        if (arrayList != null && arrayList.size() > 0) {
            int i2 = 0;
            // i is advanced only inside a branch that returns, so it is still 0 when the
            // channel-group loop starts.
            while (i < arrayList.size()) {
                i2 = ((OnboardingInterestAdapter) arrayList.get(i)).placeholders.size() + i2;
                i++;
            }
            return i2;
        }
        ArrayList arrayList2 = this.channelGroups;
        if (arrayList2 != null && arrayList2.size() > 0) {
            int i3 = 0;
            while (i < arrayList2.size()) {
                i3 = ((OnboardingListAdapter) arrayList2.get(i)).selectedItems.size() + i3;
                i++;
            }
            return i3;
        }
        OnboardingGridAdapter onboardingGridAdapter = this.gridAdapter;
        if (onboardingGridAdapter != null) {
            return onboardingGridAdapter.selectedItems.size();
        }
        InterestListAdapter interestListAdapter = this.interestAdapter;
        if (interestListAdapter != null) {
            return interestListAdapter.selectedItems.size();
        }
        return 0;
    }

    /**
     * Returns a new list each call, filled from the same sources in the same order as
     * getItemCount, except that interestAdapter is not consulted. The list is new, but the JSON
     * objects in it are shared with the adapters.
     */
    public final ArrayList collectItems() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = this.interestGroups;
        if (arrayList2 != null && arrayList2.size() > 0) {
            for (int i = 0; i < arrayList2.size(); i++) {
                arrayList.addAll(((OnboardingInterestAdapter) arrayList2.get(i)).placeholders);
            }
        } else {
            ArrayList arrayList3 = this.channelGroups;
            // Grid selections are used only when there are no interest groups and no channel
            // groups.
            if (arrayList3 == null || arrayList3.size() <= 0) {
                OnboardingGridAdapter onboardingGridAdapter = this.gridAdapter;
                if (onboardingGridAdapter != null) {
                    arrayList.addAll(onboardingGridAdapter.selectedItems);
                }
            } else {
                for (int i2 = 0; i2 < arrayList3.size(); i2++) {
                    arrayList.addAll(((OnboardingListAdapter) arrayList3.get(i2)).selectedItems);
                }
            }
        }
        return arrayList;
    }

    /**
     * Copies the "selected" flag of the given item into every channel-list position that settings
     * records for its "_id". For example, settings {"x":[{"adapterIndex":1,"itemIndex":4}]} with
     * input {"_id":"x","selected":false} updates item 4 of channel group 1.
     */
    public final void updateSelection(JSONObject jSONObject) {
        JSONObject jSONObject2 = this.settings;
        if (jSONObject2 != null) {
            try {
                // An "_id" with no entry in settings makes getJSONArray throw. The catch below is
                // outside the loop, so that case, or any malformed location, stops all further
                // updates.
                JSONArray jSONArray = jSONObject2.getJSONArray(jSONObject.optString("_id"));
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    int i2 = jSONObject3.getInt("adapterIndex");
                    int i3 = jSONObject3.getInt("itemIndex");
                    ArrayList arrayList = this.channelGroups;
                    // Out-of-range indexes are skipped, and the stored item must carry the same
                    // "_id", so a stale index never changes a different item.
                    if (i2 < arrayList.size()) {
                        OnboardingListAdapter onboardingListAdapter = (OnboardingListAdapter) arrayList.get(i2);
                        List<JSONObject> items = onboardingListAdapter.items;
                        if (i3 < items.size()) {
                            JSONObject jSONObject4 = items.get(i3);
                            if (jSONObject.optString("_id").equals(jSONObject4.optString("_id"))) {
                                // Deselecting removes the item from selectedItems, but selecting
                                // does not add it; only the item's "selected" flag changes.
                                if (!jSONObject.optBoolean("selected")) {
                                    onboardingListAdapter.selectedItems.remove(jSONObject4);
                                }
                                jSONObject4.put("selected", jSONObject.optBoolean("selected"));
                                // The adapter is refreshed after each matching position so its
                                // view shows the new flag.
                                onboardingListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each entry flagged "onboarding" into a row with a switch, appends it to viewGroup, and
     * records its ItemInfo in the given list. Null entries and entries without that flag are
     * skipped, and rows keep the array's order.
     */
    public final void addPreferenceItems(JSONArray jSONArray, JSONObject jSONObject, ArrayList arrayList, ViewGroup viewGroup) {
        boolean z;
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            if (optJSONObject != null && optJSONObject.optBoolean("onboarding")) {
                String optString = optJSONObject.optString("title");
                String optString2 = optJSONObject.optString("id");
                String optString3 = optJSONObject.optString("description");
                String optString4 = optJSONObject.optString("thumbnail");
                ItemInfo itemInfo = new ItemInfo(optString, optString2, optString3, optString4);
                arrayList.add(itemInfo);
                View inflate = LayoutInflater.from(context).inflate(R.layout.onboarding_page_push_preferences_item, null);
                TextView textView = (TextView) inflate.findViewById(R.id.listitem_circle_image_choice_title_tv);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.listitem_circle_image_choice_thumbnail_iv);
                Switch switchView = (Switch) inflate.findViewById(R.id.listitem_circle_image_choice_switch);
                TvUtils.setTextOrHide(textView, optString);
                TvUtils.setTextOrHide(textView, optString);
                ArrayList arrayList2 = new ArrayList();
                // The thumbnail is loaded with a list holding one ImageTransformation and -1 as
                // the fourth argument.
                arrayList2.add(new ImageTransformation());
                TvUtils.loadImageInto(context, optString4, imageView, -1, arrayList2, null);
                // A saved state is read by the entry's id and defaults to true, so an id that was
                // never saved starts switched on. For example, with saved {"a":false}, id "a"
                // starts off and id "b" starts on.
                if (jSONObject.optBoolean(optString2, true)) {
                    z = true;
                } else {
                    z = false;
                }
                itemInfo.isPinned = z;
                switchView.setChecked(z);
                // The listener is given the same ItemInfo stored in the list, so switch changes
                // are made to the object that saveSelections later merges.
                switchView.setOnCheckedChangeListener(new ItemCheckedListener(itemInfo));
                viewGroup.addView(inflate);
            }
        }
    }

    /**
     * Zero selections, as counted by getItemCount's source order, gives the skip label; one or
     * more gives the next label.
     */
    public final void updateButtonText() {
        if (getItemCount() == 0) {
            this.actionText = this.context.getString(R.string.onboarding_skip);
        } else {
            this.actionText = this.context.getString(R.string.onboarding_next);
        }
    }

    /**
     * Within this class only onLoading is called, always with false, by the constructor for the
     * self-contained page types.
     */
    public interface PageListener {
        void onAction(JSONObject jSONObject);

        void onEvent(JSONObject jSONObject);

        void onLoading(boolean z);
    }
}
