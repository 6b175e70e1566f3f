/*
 * Builds a notification settings screen with an overall toggle and three lists of switches:
 * breaking-news topics, favorite channels and push reference groups. onCreateView parses each
 * source (cached push settings from PushUtils, favorites from LocalDataCache) into ItemInfo lists,
 * inflates one switch row per item, and sets each switch on only when overall notifications are
 * enabled and the item's own stored flag allows it. The item lists are state shared with the
 * listeners, which receive the fragment and an item, and with onPause. onPause reads the items'
 * isPinned flags to send merged push settings through ApiClient and to rewrite each favorite's
 * updatePushDisabled flag before saving. The activity field set in onCreate must exist before any
 * of this runs.
 */
package live.free.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import live.free.tv.classes.TvScrollView;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.CallbackFragment;
import api.ChannelItem;
import api.ItemInfo;

import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PushSettingsTask;
import app.ads.tracking.SettingsCache;

import imaging.ImageTransformation;

import listeners.NotificationToggleListener;

import push.PushUtils;

public class NotificationSettingsFragment extends CallbackFragment {

    /**
     * The overall section's visibility comes from the cached belroViaSettings object in
     * onCreateView; the switch inside it reflects the PushUtils enabled state.
     */
    @BindView(R.id.overall_notification_section) RelativeLayout   mOverallNotificationSection;    
    @BindView(R.id.overall_notification_switch) Switch   mOverallNotificationSwitch;

    /**
     * Each of the three sections uses the same trio of views: a container shown or hidden as a
     * whole, a group that receives one inflated switch row per item, and a message text view.
     */
    @BindView(R.id.breaking_news_groups_section_view_group) ViewGroup  mBreakingNewsGroupsSectionViewGroup;
    @BindView(R.id.breaking_news_groups_notification_switch_view_group) ViewGroup  mBreakingNewsGroupsNotificationSwitchViewGroup;
    @BindView(R.id.breaking_news_groups_message_text_view) TextView  mBreakingNewsGroupsMessageTextView;
    
    @BindView(R.id.favorite_channels_groups_section_view_group) ViewGroup  mFavoriteChannelsGroupsSectionViewGroup;
    @BindView(R.id.favorite_channels_groups_notification_switch_view_group) ViewGroup  mFavoriteChannelsGroupsNotificationSwitchViewGroup;
    @BindView(R.id.favorite_channels_groups_message_text_view) TextView  mFavoriteChannelsGroupsMessageTextView;

    @BindView(R.id.push_ref_groups_section_view_group) ViewGroup  mPushRefGroupsSectionViewGroup;
    @BindView(R.id.push_ref_groups_notification_switch_view_group) ViewGroup  mPushRefGroupsNotificationSwitchViewGroup;
    @BindView(R.id.push_ref_groups_message_text_view) TextView  mPushRefGroupsMessageTextView;
    

    @BindView(R.id.scroll_view)
    TvScrollView mScrollView;

    /**
     * Each item list is filled in step with its switch list, so index i of a switch list belongs
     * to index i of the matching item list. onCreateView clears these lists and then appends to
     * them.
     */
    public final ArrayList<ItemInfo> pushRefItems = new ArrayList<>();
    public final ArrayList<ItemInfo> breakingNewsItems = new ArrayList<>();
    public final ArrayList<ItemInfo> favoriteChannelItems = new ArrayList<>();
    public final ArrayList<Switch> pushRefSwitches = new ArrayList<>();
    public final ArrayList<Switch> breakingNewsSwitches = new ArrayList<>();
    public final ArrayList<Switch> favoriteChannelSwitches = new ArrayList<>();
    /**
     * Starting index for the favorites scan in onPause, so each scan covers the whole favorites
     * array.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Captured in onCreate and used as the Context for every cache read, inflation and API call;
     * onCreate runs before onCreateView and onPause, so it is set by then.
     */
    public FragmentActivity activity;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        ButterKnife.bind(this, rootView);
        // The lists are fields that outlive the view, so a recreated view would otherwise append a
        // second set of items and switches and break the index pairing between each item list and
        // its switch list.
        pushRefItems.clear();
        breakingNewsItems.clear();
        favoriteChannelItems.clear();
        pushRefSwitches.clear();
        breakingNewsSwitches.clear();
        favoriteChannelSwitches.clear();
        // The state is set before the listener is attached, so this initial setChecked does not
        // fire NotificationToggleListener.
        mOverallNotificationSwitch.setChecked(PushUtils.getInstance().isNotificationEnabled(activity));
        mOverallNotificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));

        // A missing key or the "{}" default makes optBoolean return false, which hides the overall
        // section.
        JSONObject pushSettingsJson = SettingsCache.getJsonObject(activity, "belroViaSettings", "{}");

        boolean overallNotificationSectionEnable = pushSettingsJson.optBoolean("overallNotificationSectionEnable");

        if(overallNotificationSectionEnable) {
            this.mOverallNotificationSection.setVisibility(View.VISIBLE);
        }
        else {
            this.mOverallNotificationSection.setVisibility(View.GONE);
        }

        // This flag gates both the breaking-news and favorites sections; when false both are
        // hidden below, while the push reference groups section is decided separately further
        // down.
        boolean enableUpdatePushSettings = PushUtils.getInstance().getSettings(activity).optBoolean("enableUpdatePushSettings");

        if(enableUpdatePushSettings) {
            //Breaking news block start


            try {

                // An absent breakingNewsTopics object is replaced by an empty one, so the
                // getJSONArray call below throws and the catch hides the section.
                JSONObject breakingNewsTopics = PushUtils.getInstance().getSettings(activity).optJSONObject("breakingNewsTopics");
                if(breakingNewsTopics == null) {
                    breakingNewsTopics = new JSONObject();
                }

                // getJSONArray throws when "topics" is missing or not an array; this is the only
                // call in the block that can throw, and it runs before any item is added, so
                // breakingNewsItems stays empty on failure.
                final JSONArray breakingNewsTopicsArray = breakingNewsTopics.getJSONArray("topics");
                if(breakingNewsTopicsArray.length() == 0) {
                    mBreakingNewsGroupsSectionViewGroup.setVisibility(View.GONE);
                }
                else {
                    mBreakingNewsGroupsSectionViewGroup.setVisibility(View.VISIBLE);
                    String message = breakingNewsTopics.optString("message");
                    TvUtils.setText(mBreakingNewsGroupsMessageTextView, message);
                    for(int i = 0, num = breakingNewsTopicsArray.length(); i < num; i++) {
                        // Entries that are not JSON objects are skipped, so breakingNewsItems can
                        // be shorter than the array.
                        JSONObject topicInfo = breakingNewsTopicsArray.optJSONObject(i);
                        if(topicInfo != null) {
                            String title = topicInfo.optString("title");
                            String id = topicInfo.optString("id");
                            String description = topicInfo.optString("description");
                            String thumbnail = topicInfo.optString("thumbnail");
                            ItemInfo item = new ItemInfo(title, id, description, thumbnail);
                            this.breakingNewsItems.add(item);
                        }
                    }

                    // Read once here and combined with each topic's stored flag in the loop below.
                    boolean checkOverall = PushUtils.getInstance().isNotificationEnabled(activity);
                    JSONObject breakingNews = PushUtils.getInstance().getBreakingNewsTopics(activity);

                    for(int i = 0; i < breakingNewsItems.size(); i++) {
                        LayoutInflater inflater2 = LayoutInflater.from(activity);
                        ViewGroup parent = null;
                        // Inflated without a parent and added to the switch group at the end of
                        // the iteration.
                        final View switchView = inflater2.inflate(R.layout.listitem_circle_image_blue_choice_switch, parent);
                        TextView title = switchView.findViewById(R.id.listitem_circle_image_choice_title_tv);
                        ImageView thumbnail = switchView.findViewById(R.id.listitem_circle_image_choice_thumbnail_iv);
                        final Switch switchWidget = (Switch)switchView.findViewById(R.id.listitem_circle_image_choice_switch);

                        ItemInfo item = this.breakingNewsItems.get(i);
                        TvUtils.setText(title, item.key);
                        TvUtils.setText(title, item.key);
                        ArrayList transformations = new ArrayList<>();
                        transformations.add(new ImageTransformation());
                        // The thumbnail is loaded from item.description through a single
                        // ImageTransformation, unlike the favorite rows, which pass no
                        // transformations.
                        TvUtils.loadImage(activity, item.description, thumbnail, -1, transformations, null);

                        // Topics absent from the stored map default to true, so with overall
                        // notifications enabled and a stored map of {"a": false}, topic "a" shows
                        // off and every other topic shows on.
                        boolean checkItem = breakingNews.optBoolean(item.category, true);
                        boolean pinned = false;

                        // If overall notifications are off, every topic switch shows off whatever
                        // its stored flag says.
                        if(checkOverall && checkItem) {
                            pinned = true;
                        }
                        item.isPinned = pinned;
                        // The switch is set before its listener is attached, so this setup does
                        // not trigger NotificationSwitchListener.
                        switchWidget.setChecked(pinned);
                        switchWidget.setOnCheckedChangeListener(new NotificationSwitchListener(this, item));
                        // Adding the switch in the same iteration as its item keeps index i of
                        // breakingNewsSwitches paired with index i of breakingNewsItems.
                        this.breakingNewsSwitches.add(switchWidget);
                        this.mBreakingNewsGroupsNotificationSwitchViewGroup.addView(switchView);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                mBreakingNewsGroupsSectionViewGroup.setVisibility(View.GONE);
            }
            //Breaking news block end

            //Favorites block start
            final JSONArray favorites = LocalDataCache.getFavorites(this.activity);
            // With no stored favorites the whole favorites section is hidden and
            // favoriteChannelItems stays empty.
            if(favorites.length() == 0) {
                mFavoriteChannelsGroupsSectionViewGroup.setVisibility(View.GONE);
            }
            else {
                mFavoriteChannelsGroupsSectionViewGroup.setVisibility(View.VISIBLE);
                String text = this.activity.getString(R.string.onboarding_notification_settings_favorite_channels_title);
                TvUtils.setText(mFavoriteChannelsGroupsMessageTextView, text);

                //Read all data from favorites
                for (int i = favorites.length() - 1; i >= 0; i--) {
                    // The loop walks the array from last to first, so favoriteChannelItems holds
                    // the favorites in reverse of their stored order; entries that are not objects
                    // are skipped.
                    JSONObject channelObject = favorites.optJSONObject(i);
                    if(channelObject != null) {
                        JSONObject appearance = channelObject.optJSONObject("appearance");

                        String title = channelObject.optString("mainTitle");
                        String id = channelObject.optString("id");
                        String description = channelObject.optString("description");
                        String thumbnail = channelObject.optString("thumbnail");

                        // Any top-level title, description or thumbnail that is empty falls back
                        // to the same field in the nested "appearance" object.
                        if(appearance != null) {
                            if(title.equals("")) {
                                title = appearance.optString("mainTitle");
                            }
                            if (description.equals("")) {
                                description = appearance.optString("description");
                            }
                            if (thumbnail.equals("")) {
                                thumbnail = appearance.optString("thumbnail");
                            }
                        }

                        ItemInfo item = new ItemInfo(title, id, description, thumbnail);
                        // A missing updatePushDisabled flag reads as false, so a channel starts
                        // with push enabled unless it was explicitly disabled.
                        boolean enablePush = !channelObject.optBoolean("updatePushDisabled");
                        item.isPinned = enablePush;
                        this.favoriteChannelItems.add(item);
                    }
                }
                boolean checkOverall = PushUtils.getInstance().isNotificationEnabled(activity);
                for(int i = 0; i < this.favoriteChannelItems.size(); i++) {
                    LayoutInflater inflater2 = LayoutInflater.from(this.activity);
                    ViewGroup p = null;
                    final View switchView = inflater2.inflate(R.layout.listitem_rect_image_blue_choice_switch, p);
                    TextView title = switchView.findViewById(R.id.listitem_rect_image_choice_title_tv);
                    ImageView thumbnail = switchView.findViewById(R.id.listitem_rect_image_choice_thumbnail_iv);
                    final Switch switchWidget = (Switch)switchView.findViewById(R.id.listitem_rect_image_choice_switch);

                    ItemInfo item = this.favoriteChannelItems.get(i);
                    TvUtils.setText(title, item.key);
                    TvUtils.loadImage(this.activity, item.description, thumbnail, -1, null, null);

                    boolean pinned = false;
                    // This overwrites isPinned, so while overall notifications are off every
                    // channel is recorded as unpinned, and onPause will write updatePushDisabled
                    // true for each listed channel.
                    if(checkOverall && item.isPinned) {
                        pinned = true;
                    }

                    item.isPinned = pinned;
                    switchWidget.setChecked(pinned);
                    // As with the topic rows, the listener is attached after setChecked, and the
                    // switch is appended in step with its item.
                    switchWidget.setOnCheckedChangeListener(new NotificationChannelSwitchListener(this, item));
                    this.favoriteChannelSwitches.add(switchWidget);
                    this.mFavoriteChannelsGroupsNotificationSwitchViewGroup.addView(switchView);
                }
            }
            //Favorites block end
        }
        else {
            // Without enableUpdatePushSettings, neither list is built, so onPause has no
            // breaking-news items to merge and no favorites to rewrite.
            mBreakingNewsGroupsSectionViewGroup.setVisibility(View.GONE);
            mFavoriteChannelsGroupsSectionViewGroup.setVisibility(View.GONE);
        }


        // A null ref groups array hides the section and returns early, leaving pushRefItems empty;
        // the breaking-news and favorites sections above are already built by then.
        JSONArray refGroups = PushUtils.getInstance().getRefGroups(this.activity);
        if(refGroups == null) {
            this.mPushRefGroupsSectionViewGroup.setVisibility(View.GONE);
            return rootView;
        }
        this.mPushRefGroupsSectionViewGroup.setVisibility(View.VISIBLE);

        // The message falls back to an empty string when the pushRefGroups object is absent.
        JSONObject pushRefGroupsObject = PushUtils.getInstance().getSettings(activity).optJSONObject("pushRefGroups");
        String message = "";
        if(pushRefGroupsObject != null) {
            message = pushRefGroupsObject.optString("message");
        }

        TvUtils.setText(mPushRefGroupsMessageTextView, message);
        for(int i = 0, num = refGroups.length(); i < num; i++) {
            JSONObject group = refGroups.optJSONObject(i);
            if(group != null) {
                String title = group.optString("title");
                String id = group.optString("id");
                String description = group.optString("description");
                // Ref group items use the three-argument constructor, and their rows show a
                // description line from item.url instead of a thumbnail.
                ItemInfo item = new ItemInfo(title, id, description);
                this.pushRefItems.add(item);
            }
        }

        boolean checkOverall = PushUtils.getInstance().isNotificationEnabled(activity);
        JSONObject pushRefGroups = PushUtils.getInstance().getPushRefGroups(activity);
        for(int i = 0; i < pushRefItems.size(); i++) {
            LayoutInflater inflater2 = LayoutInflater.from(this.activity);
            ViewGroup parent = null;
            final View switchView = inflater2.inflate(R.layout.listitem_choice_switch, parent);
            TextView title = (TextView)switchView.findViewById(R.id.listitem_choice_tv);
            TextView description = (TextView)switchView.findViewById(R.id.listitem_choice_description_tv);
            final Switch switchWidget = (Switch)switchView.findViewById(R.id.listitem_choice_switch);

            ItemInfo item = this.pushRefItems.get(i);
            TvUtils.setText(title, item.key);
            TvUtils.setText(description, item.url);

            // The icon flag is read from the settings cache again for every row; when false, the
            // icon view keeps its layout state.
            boolean designerPushIconEnable = SettingsCache.getJsonObject(activity, "belroViaSettings", "{}").optBoolean("designerPushIconEnable");
            String category = item.category;

            if(designerPushIconEnable) {
                ImageView iconView = (ImageView)switchView.findViewById(R.id.listitem_choice_iv);
                Context context = this.activity;
                int imageId;

                // The item's category selects the icon; group_expiration and any unknown category
                // both get the generic push_others_icon.
                if(category.equals("group_weather")) {
                    imageId = R.drawable.push_weather_notification_icon;
                }
                else if(category.equals("group_news")) {
                    imageId = R.drawable.push_topic_update_icon;
                }
                else if(category.equals("group_editor")) {
                    imageId = R.drawable.push_editor_pick_icon;
                }
                else if(category.equals("group_recommendation")) {
                    imageId = R.drawable.push_personal_recommend_icon;
                }
                else if(category.equals("group_update")) {
                    imageId = R.drawable.push_favorite_icon;
                }
                else if(category.equals("group_comment")) {
                    imageId = R.drawable.push_comment_related_icon;
                }
                else if(category.equals("group_expiration")) {
                    imageId = R.drawable.push_others_icon;
                }
                else {
                    imageId = R.drawable.push_others_icon;
                }

                iconView.setImageDrawable(context.getDrawable(imageId));
                iconView.setVisibility(View.VISIBLE);
            }

            // Groups missing from the stored map default to on, and a group shows on only when
            // overall notifications are also enabled, the same rule as the topic rows.
            boolean checkItem = pushRefGroups.optBoolean(category, true);
            boolean pinned = false;
            if(checkOverall && checkItem) {
                pinned = true;
            }

            item.isPinned = pinned;
            switchWidget.setChecked(pinned);
            // The listener is attached after setChecked, and the switch is appended in step with
            // its item so the two ref lists stay index-aligned.
            switchWidget.setOnCheckedChangeListener(new NotificationSubSwitchListener(this, item));
            this.pushRefSwitches.add(switchWidget);
            this.mPushRefGroupsNotificationSwitchViewGroup.addView(switchView);
        }

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Runs on every pause, whether or not any switch changed: the stored group and topic
        // objects are merged with the current item lists, and both the stored and the merged
        // versions are sent to updateUserPushSettings.
        JSONObject pushRefGroupObject = PushUtils.getInstance().getPushRefGroups(activity);
        JSONObject breakingNewsTopicsObject = PushUtils.getInstance().getBreakingNewsTopics(activity);
        JSONObject mergedPushRefGroupObject = PushUtils.getInstance().mergeFields(pushRefGroupObject, this.pushRefItems);
        JSONObject mergedBreakingNewsTopicsObject = PushUtils.getInstance().mergeFields(breakingNewsTopicsObject, this.breakingNewsItems);
        ApiClient.updateUserPushSettings(this.activity, pushRefGroupObject, breakingNewsTopicsObject, mergedPushRefGroupObject, mergedBreakingNewsTopicsObject, "pushSettings");

        //Save favorites
        PushUtils.getInstance();
        // Favorites are reloaded from the cache, changed in place below, and saved back, so
        // entries without a matching item keep their stored values.
        JSONArray favorites = LocalDataCache.getFavorites(this.activity);
        if(this.favoriteChannelItems != null) {
            for(int i = 0; i < this.favoriteChannelItems.size(); i++) {
                final ItemInfo channel = this.favoriteChannelItems.get(i);
                try {
                    // Every favorite is scanned for each item, matching the item's category
                    // against the favorite's "id"; if two favorites share an id, both are updated.
                    for (int j = DEFAULT_INDEX; j < favorites.length(); j++) {
                        JSONObject channelObject = favorites.getJSONObject(j);
                        String id = channel.category;
                        String channelId = channelObject.optString("id");

                        if (id.equals(channelId)) {
                            // The stored flag is "disabled" while isPinned means "enabled", so
                            // equal values mean the state flipped; for example, a stored false
                            // (enabled) with the switch now off (isPinned false) matches and posts
                            // a PushSettingsTask.
                            boolean oldOverallStatus = channelObject.optBoolean("updatePushDisabled");
                            boolean currentOverallStatus = channel.isPinned;

                            if (oldOverallStatus == currentOverallStatus) {
                                Context context = this.activity;
                                final ChannelItem favoriteItem = new ChannelItem(channelObject);
                                Analytics.getHandler(context).post(new PushSettingsTask(context, favoriteItem, currentOverallStatus));
                            }

                            // Stores the inverse of isPinned, so a switch left on saves
                            // updatePushDisabled false.
                            channelObject.put("updatePushDisabled", !channel.isPinned);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error ends the scan only for the current channel; the outer loop
                    // continues with the next one.
                    e.toString();
                }
            }
        }
        // The library update is requested only after the changed favorites are saved locally.
        LocalDataCache.saveFavorites(this.activity, favorites);
        ApiClient.updateUserLibrary(this.activity);
    }

    /**
     * Turns the overall switch on from outside the fragment; views must already be bound, and if
     * the switch was off, setChecked fires the attached NotificationToggleListener.
     */
    public static void checkOverallSwitch(NotificationSettingsFragment fragment) {
        fragment.mOverallNotificationSwitch.setChecked(true);
    }
}
