/*
 * Turns a tap on a feed row into the action its JSON describes, and logs the tap. The handler
 * keeps its own copy of the row's data, except for tweets, which are shared; setData refreshes
 * that copy when a view is reused. onClick first checks the connection, the data and its type,
 * then logs each trace.onClick event and seeds the click's log parameters from trace.itemClick and
 * the current page. It then branches on type to open a URL, play media, show a fragment and start
 * its load, or open a comment thread. Most branches end by posting one ItemEvent with the
 * collected parameters, and the context must be a MainPage because it is cast on each click.
 */
package caldador;

import android.content.Context;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.tracking.Analytics;
import app.ads.tracking.ItemEvent;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import api.ApiClient;
import api.BaseWebViewClient;
import api.ChannelItem;
import api.ContentItem;
import api.RelatedVideoPool;
import api.UriSchemeHandler;
import api.UrlItem;
import api.VectorSource;

import content.ContentMapper;

import live.free.tv.MainPage;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.InterestFragment;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv.fragments.SearchResultFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;

import ui.listeners.DialogFactory;

import events.DataChangedEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class ClickHandler implements View.OnClickListener {

    public final Context context;
    /**
     * Stays null until a non-null object is given. Non-tweet objects are deep copies made by a
     * JSON string round trip, so writes in onClick such as isRead or merged play fields land on
     * the copy. Tweets are held by reference, so tweetLevel is written into the caller's object.
     */
    public JSONObject data;

    /**
     * A null baseObject leaves data null. A copy that fails to parse is logged and also leaves
     * data unset.
     */
    public ClickHandler(Context context, JSONObject baseObject) {
        this.context = context;
        if (baseObject != null) {
            if (baseObject.optString("type").equals("tweet")) {
                this.data = baseObject;
            } else {
                try {
                    this.data = new JSONObject(baseObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the tracking info for a play started from a list. launch is "list", feedSource comes
     * from the row's media info, and itemPlay comes from trace.itemPlay when a trace exists.
     * applyLaunchSource then adds the page that MainPage reports as current.
     */
    public final ContentItem.TrackingInfo buildTraceParams() {
        final MainPage mainPage = (MainPage) context;
        final VectorSource source = mainPage.getCurrentVectorData();
        final ContentItem.TrackingInfo param = new ContentItem.TrackingInfo();
        param.launch = "list";
        param.feedSource = ContentMapper.getMediaInfo(data);

        final JSONObject trace = this.data.optJSONObject("trace");
        param.itemPlay = trace != null ? trace.optJSONObject("itemPlay") : null;
        param.applyLaunchSource(source);

        return param;
    }

    /**
     * Uses the same copy rule as the constructor, but a null argument keeps the previous data
     * instead of clearing it.
     */
    public final void setData(JSONObject baseObject) {
        if (baseObject != null) {
            if (baseObject.optString("type").equals("tweet")) {
                this.data = baseObject;
            } else {
                try {
                    this.data = new JSONObject(baseObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        final RecyclerView.RecycledViewPool viewPool = TvUtils.feedViewPool;
        // When offline, a tap only shows the network error dialog; nothing is opened or logged.
        if (!ConnectionChangeReceiver.isConnected) {
            DialogFactory.getNetworkErrorDialog(context).show();
            return;
        }
        // Rows whose data fails TvUtils.isValid, or that have no type, are ignored without
        // logging.
        if (!TvUtils.isValid(data)) {
            return;
        }
        final String type = this.data.optString("type");
        if (!TvUtils.isNotEmpty(type)) {
            return;
        }

        this.data.toString();
        ArrayMap<String, Object> params = new ArrayMap<>();
        final JSONObject trace = this.data.optJSONObject("trace");
        if (trace != null) {
            // Each entry of trace.onClick is logged as its own event, named by its id and using
            // its arguments as parameters, before the action runs.
            if (trace.has("onClick")) {
                final JSONArray array = trace.optJSONArray("onClick");
                for (int n = 0; n < array.length(); n++) {
                    final JSONObject adConfig = array.optJSONObject(n);
                    Analytics.logEvent(this.context, adConfig.optString("id"), TvUtils.jsonToMap(adConfig.optJSONObject("arguments")));
                }
            }

            // When trace.itemClick exists, its map replaces the empty params map and becomes the
            // base of the final ItemEvent.
            if (trace.has("itemClick")) {
                params = TvUtils.jsonToMap(trace.optJSONObject("itemClick"));
            }
        }

        final MainPage mainPage = (MainPage) context;
        final VectorSource source = mainPage.getCurrentVectorData();
        Analytics.putPageParams(params, source);

        // type is put after the itemClick map and the page parameters, so it replaces any type key
        // they carry.
        params.put("type", this.data.optString("type"));
        if (type.equals("card") || type.equals("iaa") || type.equals("display") || type.equals("push") || type.equals("post")) {
            // A post is marked read only on its first click, and DataChangedEvent is posted only
            // then; later clicks skip both steps.
            if (type.equals("post")) {
                if (!this.data.optBoolean("isRead")) {
                    try {
                        this.data.put("isRead", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new DataChangedEvent());
                }
            }

            String actionURL = this.data.optString("actionURL");
            final JSONObject actionObj = this.data.optJSONObject("action");
            // A non-empty actionURL takes priority, and the action object is used only when there
            // is no URL.
            if (TvUtils.isNotEmpty(actionURL)) {
                // Play links get the list tracking info, serialized from buildTraceParams, added
                // as a mediaLogParams query value.
                if (actionURL.startsWith("mbfreetv://play?")) {
                    final String mediaLogParams = buildTraceParams().toString();
                    actionURL = TvUtils.addUrlParameter(actionURL, "mediaLogParams", mediaLogParams);
                }

                // Any URL that handleSpecialUrl does not hand off opens in the in-app web dialog.
                if (!BaseWebViewClient.handleSpecialUrl(this.context, actionURL)) {
                    DialogFactory.createWebViewDialog(context, null, actionURL, "inAppBrowser").show();
                }
                // The logged url includes any mediaLogParams that was added.
                params.put("url", actionURL);
            } else if (actionObj != null) {
                final JSONObject navigateObj = actionObj.optJSONObject("navigate");
                if (navigateObj != null) {
                    String uri = "mbfreetv://navigate?";
                    Iterator<String> it = navigateObj.keys();
                    while (it.hasNext()) {
                        final String key = it.next();
                        final String value = navigateObj.optString(key);
                        uri += Uri.encode(key) + "=" + Uri.encode(value) + "&";
                    }
                    UriSchemeHandler.handleUri(this.context, Uri.parse(uri));
                }
                final JSONObject playObj = actionObj.optJSONObject("play");
                if (playObj != null) {
                    // instantPlay is read from the action object beside play, not from inside it.
                    // Its source and ref, plus the row's title and thumbnail, are written into
                    // playObj before it opens.
                    final JSONObject instantPlay = actionObj.optJSONObject("instantPlay");
                    if (instantPlay != null) {
                        try {
                            final String videoSource = instantPlay.optString("source");
                            final String ref = instantPlay.optString("ref");
                            final String thumbnail = ContentMapper.getThumbnail(data);
                            final String title = ContentMapper.getTitle(data);
                            playObj.put("videoSource", videoSource);
                            playObj.put("videoSourceRef", ref);
                            playObj.put("videoTitle", title);
                            playObj.put("videoThumbnail", thumbnail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    final ContentItem.TrackingInfo param = buildTraceParams();
                    UriSchemeHandler.openFromJson(this.context, playObj, param);
                }
                final JSONObject openObj = actionObj.optJSONObject("open");
                if (openObj != null) {
                    String uri = "mbfreetv://open?";
                    Iterator<String> it = openObj.keys();
                    while (it.hasNext()) {
                        final String key = it.next();
                        final String value = openObj.optString(key);
                        uri += Uri.encode(key) + "=" + Uri.encode(value) + "&";
                    }
                    UriSchemeHandler.handleUri(this.context, Uri.parse(uri));
                }
                // The more object is handled by a new ClickHandler, which copies it, runs the
                // whole onClick on it and posts its own ItemEvent in addition to this one.
                final JSONObject moreObj = actionObj.optJSONObject("more");
                if (moreObj != null) {
                    final ClickHandler clickHandler = new ClickHandler(this.context, moreObj);
                    clickHandler.onClick(v);
                }
                params.put("action", actionObj);
            }
        } else if (type.equals("section")) {
            // section, category and vector all use the VectorFragment returned by
            // showVectorFragment; if it returns null, the click ends without logging. The fragment
            // gets the current tab name and this data as its config before its load starts.
            final VectorFragment fragment = mainPage.showVectorFragment();
            if (fragment == null) {
                return;
            }
            final String ref = this.data.optString("ref");
            final String vectorId = this.data.optString("vectorId");
            final String tabName = TvUtils.getTabName(mainPage.currentTab);
            fragment.config.tab = tabName;
            fragment.setConfig(this.data);
            ApiClient.getSectionPage(this.context, fragment, ref, vectorId, 0);
            params.put("ref", ref);
            params.put("vectorId", vectorId);
        } else if (type.equals("category")) {
            final VectorFragment fragment = mainPage.showVectorFragment();
            if (fragment == null) {
                return;
            }
            final String ref = this.data.optString("ref");
            final String vectorId = this.data.optString("vectorId");
            final String tabName = TvUtils.getTabName(mainPage.currentTab);
            fragment.config.tab = tabName;
            fragment.setConfig(this.data);
            ApiClient.getCategory(this.context, fragment, ref, vectorId, 0);
            params.put("ref", ref);
            params.put("vectorId", vectorId);
        } else if (type.equals("vector")) {
            final VectorFragment fragment = mainPage.showVectorFragment();
            if (fragment == null) {
                return;
            }
            final String ref = this.data.optString("ref");
            final String tabName = TvUtils.getTabName(mainPage.currentTab);
            fragment.config.tab = tabName;
            fragment.setConfig(this.data);
            ApiClient.getVectorPage(this.context, fragment, ref, 30, 0);
            // For vector rows, ref is the vector id, so it is logged under vectorId.
            params.put("vectorId", ref);
        } else if (type.equals("searchResult")) {
            final SearchResultFragment searchResultFragment;
            // A search fragment is created and shown only while mainPage.allowRefresh is true;
            // otherwise the click ends without loading or logging. The interest and interestsPage
            // branches follow the same rule.
            if (!mainPage.allowRefresh) {
                searchResultFragment = null;
            } else {
                searchResultFragment = new SearchResultFragment();
                final boolean shouldAttachToActivity = true;
                mainPage.showFragment(searchResultFragment, shouldAttachToActivity);
            }
            final VectorFragment fragment = searchResultFragment;
            if (fragment == null) {
                return;
            }
            final String category = this.data.optString("category");
            final String q = this.data.optString("q");
            final String pageToken = this.data.optString("pageToken");
            final String tabName = TvUtils.getTabName(mainPage.currentTab);
            fragment.config.tab = tabName;
            fragment.setConfig(this.data);
            ApiClient.searchVideos(this.context, q, category, pageToken, fragment);
            params.put("searchCategory", category);
            params.put("searchQuery", q);
        } else if (type.equals("interest")) {
            final InterestFragment interestFragment;
            if (!mainPage.allowRefresh) {
                interestFragment = null;
            } else {
                interestFragment = new InterestFragment();
                final boolean shouldAttachToActivity = true;
                mainPage.showFragment(interestFragment, shouldAttachToActivity);
            }
            final InterestFragment fragment = interestFragment;
            if (fragment == null) {
                return;
            }
            final String interestId = this.data.optString("_id");
            final String tabName = TvUtils.getTabName(mainPage.currentTab);
            fragment.config.tab = tabName;
            fragment.setConfig(this.data);
            ApiClient.getInterest(this.context, fragment, interestId);
            params.put("interestId", interestId);
            params.put("ref", this.data.optString("ref"));
            params.put("country", this.data.optString("country"));
        } else if (type.equals("interestsPage")) {
            final InterestFragment interestFragment;
            if (!mainPage.allowRefresh) {
                interestFragment = null;
            } else {
                interestFragment = new InterestFragment();
                final boolean shouldAttachToActivity = true;
                mainPage.showFragment(interestFragment, shouldAttachToActivity);
            }
            final InterestFragment fragment = interestFragment;
            if (fragment == null) {
                return;
            }
            final String tabName = TvUtils.getTabName(mainPage.currentTab);
            fragment.config.tab = tabName;
            fragment.setConfig(this.data);
            // The interests page loads with the locally cached interest list.
            ApiClient.getInterestsPage(this.context, fragment, LocalDataCache.getInterests(this.context));
        } else if (type.equals("video")) {
            final UrlItem item = new UrlItem(this.data);
            final ContentItem.TrackingInfo param = new ContentItem.TrackingInfo();
            param.launch = "list";
            // tab and from come from the current page, and a meta.recommend value replaces from
            // with "recommend". For example, tab "home" with recommend "r1" logs from "recommend",
            // tab "home" and recommend "r1".
            if (source != null) {
                param.tab = param.from = source.tab;
                param.tabPage = source.tabPage;
            }
            final JSONObject info = item.meta;
            if (info != null) {
                if (info.has("recommend")) {
                    param.recommend = info.optString("recommend");
                    param.from = "recommend";
                }
            }
            item.mergeTracking(param);
            // Related videos are requested with the row data before playback starts.
            RelatedVideoPool.fetchRelated(this.context, null, "card", this.data);
            final JSONObject playObj = item.data.optJSONObject("play");
            if (playObj != null) {
                try {
                    // The play object is copied so the video's serialized form can be attached as
                    // videoFallback without changing item.data. If that fails, the original play
                    // object opens without a fallback.
                    final JSONObject play = new JSONObject(playObj.toString());
                    play.put("videoFallback", item.toString());
                    UriSchemeHandler.openFromJson(this.context, play, param);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UriSchemeHandler.openFromJson(this.context, playObj, param);
                }
            } else {
                // Without a play object, the video plays directly in the player container.
                mainPage.playerContainer.playVideo(null, item, 0, true, true);
            }

            params.put("episodeTitle", item.getTitle());
            params.put("episodeRef", item.ref);
            params.put("episodeSource", item.source);
            params.put("from", param.from);
            params.put("tab", param.tab);
            params.put("tabPage", param.tabPage);
            // recommend is logged only when meta supplied one.
            if (!param.recommend.isEmpty()) {
                params.put("recommend", param.recommend);
            }
        } else if (TvUtils.isChannelType(type)) {
            final ChannelItem channelItem = new ChannelItem(this.data);
            final ContentItem.TrackingInfo param = new ContentItem.TrackingInfo();
            param.launch = "list";
            if (source != null) {
                param.tab = param.from = source.tab;
                param.tabPage = source.tabPage;
            }
            final JSONObject info = channelItem.meta;
            if (info != null) {
                if (info.has("recommend")) {
                    param.recommend = info.optString("recommend");
                    param.from = "recommend";
                }
            }
            channelItem.mergeTracking(param);

            final boolean shouldShowPlayButton = this.data.optBoolean("shouldShowPlayButton");
            final HashMap<String, Double> numberCache = UserSettings.doubleCache;

            // channelInfoSettings defaults to "{}", so with no stored setting enable is false and
            // the channel goes straight to playChannel.
            final JSONObject settings = UserSettings.getJsonObject(this.context, "channelInfoSettings", "{}");
            // The info page opens only when it is enabled, the channel has one, no play button is
            // requested and there is no play object.
            final boolean showChannelInfo = settings.optBoolean("enable") &&
                    channelItem.infoPage && !shouldShowPlayButton && channelItem.data.optJSONObject("play") == null;
            if (showChannelInfo) {
                final ChannelInfoFragment fragment =
                        mainPage.openChannelInfo(channelItem, null);
                fragment.fromList = true;
                // The info page's tracking gets the current page's tab and tabPage, plus a vector
                // of type channelInfo holding the opened channel's id.
                final VectorSource currentContent = fragment.trackingInfo;
                if (source != null) {
                    currentContent.tab = source.tab;
                    currentContent.tabPage = source.tabPage;
                }

                final JSONObject item = new JSONObject();
                try {
                    item.put("type", "channelInfo");
                    item.put("channelId", fragment.channel.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                currentContent.parseVector(item);
            } else {
                mainPage.playerContainer.playChannel(channelItem);
            }

            // type is overwritten with "channel" so every channel type is logged under one value,
            // with the actual type kept in channelType.
            params.put("type", "channel");
            params.put("channelType", channelItem.type);
            params.put("mainTitle", channelItem.getTitle());
            params.put("subTitle", channelItem.subTitle);
            params.put("ref", channelItem.reference);
            params.put("from", param.from);
            params.put("tab", param.tab);
            params.put("tabPage", param.tabPage);
            if (!param.recommend.isEmpty()) {
                params.put("recommend", param.recommend);
                // fromChannelRef is logged only for recommended channels.
                final String fromChannelRef = this.data.optString("fromChannelRef");
                if (TvUtils.isNotEmpty(fromChannelRef)) {
                    params.put("fromChannelRef", fromChannelRef);
                }
            }
        } else if (type.equals("internal")) {
            final String ref = this.data.optString("ref");
            // Each known ref opens the local-data screen with its own target number, and
            // edit-favorites picks 2 or 1 from the action bar's shouldShowFavorite setting. An
            // unknown ref opens nothing but is still logged.
            if (ref.equals("edit-favorites")) {
                final JSONObject actionBarSettings = SettingsCache2.getActionBarSettings(this.context);
                final boolean shouldShowFavorite = actionBarSettings.optBoolean("shouldShowFavorite", false);
                if (shouldShowFavorite) {
                    int lastTarget = LocalDataFragment.DEFAULT_TARGET;
                    mainPage.showLocalData(2);
                } else {
                    int lastTarget = LocalDataFragment.DEFAULT_TARGET;
                    mainPage.showLocalData(1);
                }
            } else if (ref.equals("edit-recentPlays")) {
                int lastTarget = LocalDataFragment.DEFAULT_TARGET;
                mainPage.showLocalData(3);
            } else if (ref.equals("edit-reminders")) {
                int lastTarget = LocalDataFragment.DEFAULT_TARGET;
                mainPage.showLocalData(4);
            } else if (ref.equals("edit-interests")) {
                int lastTarget = LocalDataFragment.DEFAULT_TARGET;
                mainPage.showLocalData(5);
            }
            params.put("ref", ref);
        } else if (type.equals("forum")) {
            final String forum = this.data.optString("forum");
            mainPage.showForumFragment(forum);
            params.put("forum", forum);
        } else if (type.equals("tweet")) {
            // Tweets are also logged through logJsonEventF with their full data, separately from
            // the ItemEvent posted below.
            Analytics.logJsonEventF(this.context, data);

            final JSONObject extra = data.optJSONObject("extra");
            JSONObject commentThread = null;
            String messageId = "";
            String replyTo = "";
            if (extra != null) {
                commentThread = extra.optJSONObject("commentThread");
                messageId = extra.optString("messageId");
                replyTo = extra.optString("replyTo");
            }
            // A missing extra or commentThread yields an empty thread object, so the calls and the
            // log below always get a non-null thread.
            if (commentThread == null) {
                commentThread = new JSONObject();
            }

            final boolean isChildTweet = data.optBoolean("isChildTweet");
            // A child tweet without replyTo opens as a level-1 reply, with tweetLevel written into
            // the shared data. With replyTo, it opens the reply to that message. A top-level tweet
            // opens its thread unchanged.
            if (isChildTweet) {
                if (!TvUtils.isNotEmpty(replyTo)) {
                    try {
                        data.put("tweetLevel", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mainPage.showCommentReplyFragment(false, data, commentThread, messageId);
                } else {
                    mainPage.openCommentReply(data, commentThread, replyTo);
                }
            } else {
                mainPage.showCommentReplyFragment(false, data, commentThread, messageId);
            }

            params.put("commentThread", commentThread);
            params.put("messageId", messageId);
            if (TvUtils.isNotEmpty(replyTo)) {
                params.put("replyTo", replyTo);
            }
        } else if (type.equals("custom")) {
            this.data.toString();
            final String action = this.data.optString("action");
            final JSONObject actionInfo = this.data.optJSONObject("actionInfo");
            // A custom action needs both a non-empty action and actionInfo. openUrl passes
            // actionInfo.url to the URI scheme handler and openWeb shows it in a web dialog; any
            // other action opens nothing but is still logged.
            if (action != null && actionInfo != null && !action.isEmpty()) {
                final String url = actionInfo.optString("url");
                if (action.equals("openUrl")) {
                    final Uri uri = Uri.parse(url);
                    UriSchemeHandler.handleUri(this.context, uri);
                } else if (action.equals("openWeb")) {
                    DialogFactory.createWebViewDialog(context, "", url, "openWeb").show();
                }
                params.put("customAction", action);
                params.put("customActionInfo", actionInfo);
            }
        }

        // Posted on the Analytics handler with the parameters gathered above; branches that
        // returned early never reach this line.
        Analytics.getHandler(this.context).post(new ItemEvent(context, params, 0));
    }
}
