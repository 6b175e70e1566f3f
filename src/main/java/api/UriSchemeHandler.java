/*
 * Turns app-scheme and web URIs into in-app actions such as playing a channel, switching tabs,
 * opening fragments, dialogs or share sheets, and sending API requests. handleUri is the entry
 * point: it dispatches on the scheme and then on the host. Play URIs go to handlePlayUri, which
 * fills a ContentItem.Builder and then plays directly, searches local favorites, or first asks the
 * server for a vector id. openFromJson turns a JSON parameter object into a play URI and sends it
 * back through handleUri, so JSON and URI input share one parser. Many branches cast the Context
 * to MainPage, and several overwrite the static Analytics.utmSource and Analytics.initialized
 * fields.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.DraritraSDK;
import app.fennetia.sdk.FenneTiaSdk;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import config.AppSettings;

import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import live.free.tv.MainPageActionRunnable;
import live.free.tv.dialogs.FeedbackDialog;
import live.free.tv.fennetia.FenneTiaOnboardingFreeEntryDialog;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import events.EmailVerifiedEvent;

import api.ContentItem.Builder;
import api.ContentItem.TrackingInfo;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tabs.ImageHolder;

import app.points.PointsStore;

import push.PushUtils;

import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import ui.listeners.DialogDismissClickListener2;
import ui.listeners.DialogFactory;
import ui.listeners.RewardWebPrompt;
import ui.listeners.VerificationDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * Stateless holder of static URI routines. Every method works only on the given Context and URI,
 * plus the static settings and caches it reads or writes.
 */
public final class UriSchemeHandler {

    /**
     * Rebuilds a play URI from JSON so the same parameter parsing in handlePlayUri serves both
     * push payloads and links. For p = {"channel":"abc","video":"v1"}, the URI carries
     * channel=abc, video=v1 and the tracking info as mediaLogParams. A null p is ignored. Each
     * value passes through optString, so numbers and nested objects arrive as their string form.
     */
    public static void openFromJson(final Context context, JSONObject p, TrackingInfo trackInfo) {
        if (p == null) {
            return;
        }
        String scheme = "mbfreetv://play?";
        for (Iterator<String> iter = p.keys(); iter.hasNext();) {
            String key = iter.next();
            scheme = TvUtils.appendParam(scheme, key, p.optString(key));
        }
        // The tracking info travels inside the URI as a string and is parsed back into a
        // TrackingInfo by handlePlayUri.
        scheme = TvUtils.appendParam(scheme, "mediaLogParams", trackInfo.toString());
        UriSchemeHandler.handleUri(context, Uri.parse(scheme));
    }

    /**
     * Returns false only when the channel parameter is missing or empty. Every other path returns
     * true, including the asynchronous server lookup and the favorites miss that only shows a
     * dialog.
     */
    public static boolean handlePlayUri(Context context, Uri uri) {
        String channel = TvUtils.getUriParam(uri, "channel");
        String video = TvUtils.getUriParam(uri, "video");
        String c = TvUtils.getUriParam(uri, "country");
        String vector = TvUtils.getUriParam(uri, "vector");
        String playingOrder = TvUtils.getUriParam(uri, "playingOrder");
        // A missing playingOrder becomes -1, which is stored as the builder position. A value that
        // is present must parse as an integer, because Integer.parseInt below throws otherwise.
        playingOrder = playingOrder == null ? "-1" : playingOrder;
        String videoSource = TvUtils.getUriParam(uri, "videoSource");
        videoSource = videoSource == null ? "" : videoSource;
        String videoSourceRef = TvUtils.getUriParam(uri, "videoSourceRef");
        videoSourceRef = videoSourceRef == null ? "" : videoSourceRef;
        String videoTitle = TvUtils.getUriParam(uri, "videoTitle");
        videoTitle = videoTitle == null ? "" : videoTitle;
        String videoThumbnail = TvUtils.getUriParam(uri, "videoThumbnail");
        videoThumbnail = videoThumbnail == null ? "" : videoThumbnail;
        String videoFallback = TvUtils.getUriParam(uri, "videoFallback");
        videoFallback = videoFallback == null ? "" : videoFallback;
        String mediaLogParams = TvUtils.getUriParam(uri, "mediaLogParams");
        // Without mediaLogParams, the tracking info records a launch through the scheme.
        mediaLogParams = mediaLogParams == null ? "{\"launch\":\"scheme\"}" : mediaLogParams;
        TrackingInfo trackingInfo = new TrackingInfo(mediaLogParams);
        String messageId = TvUtils.getUriParam(uri, "messageId");
        messageId = messageId == null ? "" : messageId;

        String channelInfo = TvUtils.getUriParam(uri, "channelInfo");
        // Boolean.valueOf is true only for "true" in any case, so a missing or malformed byEmail,
        // commentsOn or episodesOn reads as false.
        boolean byEmail = Boolean.valueOf(TvUtils.getUriParam(uri, "byEmail"));
        String utmSource = TvUtils.getUriParam(uri, "utm");
        boolean commentsOn = Boolean.valueOf(TvUtils.getUriParam(uri, "commentsOn"));
        boolean episodesOn = Boolean.valueOf(TvUtils.getUriParam(uri, "episodesOn"));
        // These static analytics fields are overwritten before the channel check, so even a
        // rejected play URI resets them. A URI without utm sets utmSource to null.
        Analytics.initialized = byEmail;
        Analytics.utmSource = utmSource;
        if (!TvUtils.isNotEmpty(channel)) {
            return false;
        }
        Builder builder = new Builder();
        builder.position = Integer.parseInt(playingOrder);
        builder.source = videoSource;
        builder.ref = videoSourceRef;
        builder.mainTitle = videoTitle;
        builder.thumbnail = videoThumbnail;
        builder.itemJson = videoFallback;
        // The commentsOn flag is carried in builder.ended and episodesOn in builder.loaded. Those
        // are the builder fields the player receives.
        builder.ended = commentsOn;
        builder.loaded = episodesOn;
        builder.messageId = messageId;

        // The raw vector parameter and the country are resolved into the id used for the branching
        // below. The branches compare it with "favorites", an empty value, or values containing
        // "data" or "newsfeed".
        vector = TvUtils.resolveVectorId(context, vector, c);
        if (TvUtils.isNotEmpty(channelInfo)) {
            // channelInfo=on bypasses the player entirely. It posts a TrackingTask for the channel
            // and video to the main thread and reports the URI as handled.
            if (channelInfo.equals("on")) {
                GlobalApplication.postToMainThread(new TrackingTask(context, channel, video));
                return true;
            }
        }
        // In the favorites vector, the channel parameter may match either a favorite's data "ref"
        // or its id. The first match in list order is played, and a miss falls through to the
        // not-found dialog.
        if (vector.equals("favorites")) {
            JSONArray arr = LocalDataCache.getFavorites(context);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.optJSONObject(i);
                if (jo != null) {
                    ChannelItem ci = new ChannelItem(jo);
                    if (ci.data.optString("ref").equals(channel) || ci.id.equals(channel)) {
                        ((MainPage) context).playerContainer.playChannel(ci);
                        return true;
                    }
                }
            }
            View dialogView = DialogFactory.createDialogView(
                    context,
                    context.getString(R.string.dialog_channel_not_found_in_favorite_title),
                    context.getString(R.string.dialog_channel_not_found_in_favorite_message),
                    context.getString(R.string.dialog_button_ok),
                    null
            );
            // When no favorite matches, an informational dialog with a single OK button is shown.
            // The method still returns true afterwards.
            VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "channelNotFoundInFavorite", dialogView);
            TextView posBtn = dialogView.findViewById(R.id.dialog_positive_tv);
            // The positive button only dismisses the dialog.
            posBtn.setOnClickListener(new DialogDismissClickListener2(dialog, 0));
            dialog.show();
        } else if (vector.isEmpty() || vector.contains("data") || vector.contains("newsfeed")) {
            ((MainPage) context).playerContainer.playVideo(channel, video, false, builder, trackingInfo);
        } else {
            // Any other vector needs its server id first, so playback is deferred to the getVector
            // response handled by this callback.
            String finalVideo = video;
            ApiCallback apiCallback = new ApiCallback(context) {
                @Override
                public void onSuccess(String str, Response response) {
                    try {
                        JSONObject jObj = new JSONObject(str);
                        // This local vector is the JSON object from the response. It shadows the
                        // outer vector string inside the callback.
                        JSONObject vector = jObj.optJSONObject("getVector");
                        // A response without getVector means the server does not know the channel,
                        // so the user sees the not-found dialog instead of playback.
                        if (vector == null) {
                            DialogFactory.getChannelNotFoundDialog(context).show();
                            return;
                        }
                        // The server's _id for the vector, the requested video, the builder and
                        // the tracking info go to TaskRunnable on the UI thread.
                        String vectorId = vector.optString("_id");
                        ((Activity) context).runOnUiThread(new TaskRunnable(context, vectorId, finalVideo,
                                builder, trackingInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or runtime failure while handling the response is reported to
                        // the user as channel not found, just like a missing vector.
                        DialogFactory.getChannelNotFoundDialog(context).show();
                    }
                }

                @Override
                public void notifyFailure(Request request, Response response, String tag, Throwable exception) {
                    // The base failure handling runs first, then the same not-found dialog used
                    // for a bad response is shown.
                    super.notifyFailure(request, response, tag, exception);
                    DialogFactory.getChannelNotFoundDialog(context).show();
                }
            };
            // The query asks for a channel-type lookup in the resolved vector. The channel
            // parameter is sent as ref, and limit is set to 0.
            ArrayMap<String, Object> params = android.support.v4.media.session.e_2.b("type", "channel", "vectorId",
                    vector);
            params.put("ref", channel);
            params.put("limit", 0);

            // The request goes to the base URL with the getVector function. Results arrive in
            // apiCallback, and this method does not wait for them.
            ApiClient.getRequest(ApiClient.buildBaseUrl(context) + "&funcs=getVector",
                    params, apiCallback);
        }
        return true;
    }

    // Centralizes all uri scheme handling routines
    public static boolean handleUri(Context context, Uri uri) {
        // Returns true when the URI was handled, and false for a null scheme, an unknown scheme or
        // host, missing required parameters, and the openApp and web branches.
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        String host = uri.getHost();
        // Both app schemes share one host dispatch. The http and https schemes are handled after
        // it, and any other scheme falls through to false.
        switch (scheme) {
            case "mbfreetv": // local app page, not url
            case "mbfreetvlogin":
            {
                // A null host is treated as empty, which matches no case and ends in false.
                switch (host == null ? "" : host) {
                    case "play":
                        return handlePlayUri(context, uri);
                    case "navigate":
                        // A missing type, or type page or tab, goes to the page/tab branch in the
                        // else block. Any other type must be section, category, vector, forum or
                        // store, or the URI is rejected.
                        String navigateType = uri.getQueryParameter("type");
                        boolean byEmailNavigate = Boolean.parseBoolean(TvUtils.getUriParam(uri, "byEmail"));
                        String utmNavigate = TvUtils.getUriParam(uri, "utm");
                        // Here byEmail only starts analytics. Unlike the play and open branches,
                        // it does not assign Analytics.initialized.
                        if (byEmailNavigate) {
                            Analytics.startAnalytics(context);
                        }
                        Analytics.utmSource = utmNavigate;
                        if (navigateType != null && !(navigateType.equals("page") || navigateType.equals("tab"))) {
                            if (navigateType.equals("section")) {
                                String sectionRef = uri.getQueryParameter("ref");
                                String sectionVectorId = uri.getQueryParameter("vectorId");
                                // A section needs both ref and vectorId. Without either, the URI
                                // is rejected before any fragment is shown.
                                if (sectionRef != null && sectionVectorId != null) {
                                    JSONObject config = new JSONObject();
                                    try {
                                        config.put("type", "section");
                                        config.put("ref", sectionRef);
                                        config.put("vectorId", sectionVectorId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The section config is attached to the shown vector fragment
                                    // before loading page 0, so the fragment knows what it is
                                    // displaying. A null fragment rejects the URI.
                                    VectorFragment vf = ((MainPage) context).showVectorFragment();
                                    if (vf == null) return false;
                                    vf.setConfig(config);
                                    ApiClient.getSectionPage(context, vf, sectionRef, sectionVectorId, 0);
                                } else {
                                    return false;
                                }
                            } else if (navigateType.equals("category")) {
                                String categoryRef = uri.getQueryParameter("ref");
                                String categoryVectorId = uri.getQueryParameter("vectorId");
                                // A category follows the same rules as a section: ref and vectorId
                                // are both required, then page 0 is requested for the shown
                                // fragment.
                                if (categoryRef != null && categoryVectorId != null) {
                                    JSONObject config = new JSONObject();
                                    try {
                                        config.put("type", "category");
                                        config.put("ref", categoryRef);
                                        config.put("vectorId", categoryVectorId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    VectorFragment vf = ((MainPage) context).showVectorFragment();
                                    if (vf == null) return false;
                                    vf.setConfig(config);
                                    ApiClient.getCategory(context, vf, categoryRef, categoryVectorId, 0);
                                } else {
                                    return false;
                                }
                            } else if (navigateType.equals("vector")) {
                                String vectorRef = uri.getQueryParameter("ref");
                                // A vector needs only ref. Its config carries no vectorId.
                                if (vectorRef != null) {
                                    JSONObject config = new JSONObject();
                                    try {
                                        config.put("type", "vector");
                                        config.put("ref", vectorRef);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    VectorFragment vf = ((MainPage) context).showVectorFragment();
                                    if (vf == null) return false;
                                    vf.setConfig(config);
                                    ApiClient.getVectorPage(context, vf, vectorRef, 30, 0);
                                } else {
                                    return false;
                                }
                            } else if (navigateType.equals("forum")) {
                                // The forum id comes from the forum parameter, not from ref as in
                                // the other navigate types.
                                String forumRef = uri.getQueryParameter("forum");
                                if (forumRef != null) {
                                    ((MainPage) context).showForumFragment(forumRef);
                                } else {
                                    return false;
                                }
                            } else if (navigateType.equals("store")) {
                                // The store opens first. A reward request is sent only when an
                                // action name is given.
                                TvUtils.showStore(context);
                                String eventName = uri.getQueryParameter("action");
                                if (!TextUtils.isEmpty(eventName)) {
                                    // The reward request names the current user's unique uuid as
                                    // target and carries the action. ReferralRewardCallback
                                    // receives the response together with the action name.
                                    ArrayMap<String, Object> sParamMap = new ArrayMap<>();
                                    sParamMap.put("target", UserSettings.getUniqueUuid(context));
                                    sParamMap.put("action", eventName);
                                    ApiClient.getRequest(androidx.appcompat.app.f_2.c(
                                            context, new StringBuilder(), "&funcs=rewardPoints"),
                                            sParamMap, new ReferralRewardCallback(context, context,
                                                    eventName));
                                }
                            } else {
                                return false;
                            }
                        } else {
                            // A page parameter wins over tab. With neither, the URI is rejected,
                            // and a missing tabPage becomes "default".
                            String page = uri.getQueryParameter("page");
                            if (page == null) {
                                page = uri.getQueryParameter("tab");
                                if (page == null) return false;
                            }
                            String tabPage = uri.getQueryParameter("tabPage");
                            tabPage = tabPage == null ? "default" : tabPage;
                            if (context instanceof MainPage) {
                                MainPage mp = (MainPage) context;
                                // Each named page has its own handler. Any other name is treated
                                // as a tab name and must map to a tab present in the main page's
                                // tabMap.
                                if (page.equals("fennetia")) {
                                    final String from = uri.getQueryParameter("from");
                                    // The FenneTia fragment is shown first. From defaults to
                                    // "scheme" when absent.
                                    mp.showFenneTiaFragment(from == null ? "scheme" : from, false);

                                    String isFreeEntry = uri.getQueryParameter("freeParticipate");
                                    // Only freeParticipate=true triggers the free-entry flow, and
                                    // that flow is logged with type push.
                                    if (isFreeEntry != null && isFreeEntry.equals("true")) {
                                        ArrayMap<String, Object> sParamMap = new ArrayMap<>();
                                        sParamMap.put("type", "push");
                                        Analytics.postMappedEvent(context, "fenneTiaFreeEntryClick", sParamMap);
                                        String giftIndexS = uri.getQueryParameter("giftIndex");
                                        // A missing giftIndex becomes -1. A present value must be
                                        // numeric, because Integer.valueOf throws otherwise.
                                        Integer giftIndex = giftIndexS == null ? -1 : Integer.valueOf(giftIndexS);
                                        // When the rule dialog is due, the onboarding dialog is
                                        // shown with the gift index, picture and end time.
                                        // Otherwise a participation event is posted, but only for
                                        // a real gift index.
                                        if (BadgeState.shouldShowFenneTiaRuleDialog(context)) {
                                            BadgeState.setFenneTiaRuleDialogShown(context, false);
                                            String giftPicture = uri.getQueryParameter("giftPicture");
                                            String giftEndTime = uri.getQueryParameter("giftEndTime");
                                            new FenneTiaOnboardingFreeEntryDialog(
                                                    giftIndex, context, giftPicture, giftEndTime).show();
                                        } else if (giftIndex != -1) {
                                            // Posted sticky, so a subscriber that registers after
                                            // this point still receives the participation request.
                                            EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(giftIndex, 1, true));
                                        }
                                    }
                                } else if (page.equals("belroVia")) {
                                    mp.showLandingPage();
                                } else if (page.equals("favorite")) {
                                    mp.refreshTabSelection();
                                    mp.showLocalData(7);
                                } else if (page.equals("personal")) {
                                    JSONObject action = SettingsCache2.getActionBarSettings(context);
                                    // Settings without shouldShowPersonal count as false, and the
                                    // request becomes a tab instruction marked "none" instead of
                                    // opening the personal page.
                                    boolean show = action.optBoolean("shouldShowPersonal", false);
                                    if (show) {
                                        mp.refreshTabSelection();
                                        mp.showPersonal();
                                    } else {
                                        mp.updateTabInstruction(9, tabPage, "none");
                                    }
                                } else if (page.equals("channelInfo")) {
                                    String channelId = uri.getQueryParameter("channelId");
                                    // A null or empty channelId rejects the URI.
                                    if (channelId == null || channelId.equals("")) {
                                        return false;
                                    } else {
                                        mp.openChannelInfoById(channelId, null);
                                        String extraAction = uri.getQueryParameter("extraAction");
                                        // Only addToFavorites and showFavoritePrompt trigger a
                                        // channel fetch. The callback gets the action so it can
                                        // act once the channel data arrives, and other extraAction
                                        // values are ignored.
                                        if (extraAction != null && !extraAction.isEmpty()) {
                                            if (extraAction.equals("addToFavorites") || extraAction.equals("showFavoritePrompt")) {
                                                ApiClient.getChannel(context, channelId, new ChannelCallback(context, context, extraAction));
                                            }
                                        }
                                    }
                                } else if (page.equals("rewardCampaign")) {
                                    String from = uri.getQueryParameter("from");
                                    from = from == null ? "scheme" : from;
                                    // The campaign opens only when the main page allows refresh
                                    // and its activity is valid. Otherwise nothing happens, but
                                    // the URI still counts as handled.
                                    if (mp.allowRefresh && TvUtils.isActivityValid(mp.activity)) {
                                        HashMap<String, Object> eventParams = new HashMap<>();
                                        eventParams.put("pageType", "rewardCampaign");
                                        eventParams.put("from", from);
                                        Analytics.postActivityParams(mp.activity, eventParams);

                                        PointsStore.getInstance();
                                        // The points data is read, changed and saved under
                                        // PointsStore.lock, so the enterBefore flag is written as
                                        // one step with respect to other holders of that lock.
                                        synchronized (PointsStore.lock) {
                                            JSONObject pointsData = PointsStore.getData(mp.activity);
                                            try {
                                                pointsData.put("enterBefore", true);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            PointsStore.save(mp.activity);
                                        }

                                        mp.showFragment(new RewardCampaignFragment(), true);
                                        // Alarm 103 is cancelled each time the campaign opens. It
                                        // is scheduled again only while the user is within 24
                                        // hours of first launch.
                                        PushUtils.getInstance().cancelAlarm(103, mp.activity);
                                        // The first launch time is in seconds, so it is scaled to
                                        // milliseconds. Example: first launch at 1,000 s gives
                                        // 1,000,000 ms. At a current time of 50,000,000 ms the gap
                                        // is 49,000,000, which is under 86,400,000, so the alarm
                                        // is set for 136,400,000 ms.
                                        long installTImeMs = UserSettings.getFirstLaunchTime(mp.activity) * 1000L;
                                        long currentTimeMs = System.currentTimeMillis();
                                        long twentyFourHoursMs = 24 * 60 * 60 * 1000;
                                        if (currentTimeMs - installTImeMs < twentyFourHoursMs) {
                                            PushUtils.getInstance().scheduleAlarm(103, mp.activity, currentTimeMs + twentyFourHoursMs);
                                        }

                                    }
                                } else if (page.equals("userComments")) {
                                    String uuid = uri.getQueryParameter("uuid");
                                    // Without a uuid, the user's own comment history is opened.
                                    uuid = uuid != null ? uuid : UserSettings.getUniqueUuid(context);
                                    mp.openCommentHistory(uuid);
                                } else if (page.equals("commentThread")) {
                                    String commentThreadType = uri.getQueryParameter("commentThreadType");
                                    if(TvUtils.isNotEmpty(commentThreadType)) {
                                        String channel = uri.getQueryParameter("channel");
                                        String video = uri.getQueryParameter("video");
                                        String forum = uri.getQueryParameter("forum");
                                        String messageId = uri.getQueryParameter("messageId");

                                        JSONObject config = new JSONObject();
                                        try {
                                            config.put("type", commentThreadType);
                                            // Each thread type needs its own ids: channel needs
                                            // channel, video needs channel and video, and forum
                                            // needs forum. Any other combination rejects the URI.
                                            if (commentThreadType.equals("channel") && TvUtils.isNotEmpty(channel))  {
                                                config.put("channel", channel);
                                            } else if (commentThreadType.equals("video") && TvUtils.isNotEmpty(channel) && TvUtils.isNotEmpty(video)) {
                                                config.put("channel", channel);
                                                config.put("video", video);
                                            } else if (commentThreadType.equals("forum") && TvUtils.isNotEmpty(forum)) {
                                                config.put("forum", forum);
                                            } else {
                                                return false;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // messageId may be null here, and it is passed through as
                                        // is.
                                        mp.showCommentThreadFragment(config, messageId, false);
                                    } else {
                                        return false;
                                    }
                                } else if (page.equals("commentReply")) {
                                    String commentMessageId = uri.getQueryParameter("replyTo");
                                    String targetId = uri.getQueryParameter("messageId");
                                    // replyTo is required. The fragment opens only when refresh is
                                    // allowed, yet the URI still counts as handled when it is not.
                                    if(TvUtils.isNotEmpty(commentMessageId)) {
                                        if (mp.allowRefresh) {
                                            CommentReplyFragment fragment = new CommentReplyFragment();
                                            fragment.config.tab = TvUtils.getTabName(mp.currentTab);
                                            fragment.messageId = commentMessageId;
                                            // The messageId parameter becomes the reply fragment's
                                            // scrollTo2 target, while replyTo becomes its
                                            // messageId.
                                            fragment.scrollTo2 = targetId;
                                            mp.showFragment(fragment, true);
                                        }
                                    } else {
                                        return false;
                                    }
                                } else {
                                    // The page name is mapped to a tab id, and only tabs
                                    // registered in the main page's tabMap are accepted.
                                    int targetTab = TvUtils.getTabId(page);
                                    if (mp.tabMap.containsKey(targetTab)) {
                                        mp.updateTabInstruction(TvUtils.getTabId(page), tabPage, "scheme");
                                    } else {
                                        return false;
                                    }
                                }
                            } else {
                                return false;
                            }
                        }
                        // Every navigate path that did not return false earlier reports success
                        // here.
                        return true;
                    case "open": {
                        String link = TvUtils.getUriParam(uri, "link");
                        String isExternal = TvUtils.getUriParam(uri, "external");
                        // The open host assigns both static analytics fields, like the play
                        // branch, and also starts analytics when byEmail is true.
                        boolean byEmail = Boolean.parseBoolean(TvUtils.getUriParam(uri, "byEmail"));
                        String utmSource = TvUtils.getUriParam(uri, "utm");
                        Analytics.initialized = byEmail;
                        Analytics.utmSource = utmSource;
                        if (byEmail) {
                            Analytics.startAnalytics(context);
                        }
                        // external=true opens the link in another app through ACTION_VIEW. Any
                        // exception, such as no activity able to handle the link, ends in a
                        // try-again toast.
                        if (isExternal != null && isExternal.equals("true")) {
                            try {
                                startContextActivity(context, new Intent("android.intent.action.VIEW", Uri.parse(link)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                TvUtils.showToast(0, context.getString(R.string.try_again_later));
                            }
                        } else if (Boolean.parseBoolean(TvUtils.getUriParam(uri, "acpsv2Browser"))) {
                            String acpsv2BrowserLink = TvUtils.getUriParam(uri, "link");
                            RewardWebPrompt.INSTANCE.showDialog(context, acpsv2BrowserLink);
                        } else {
                            String channelId = TvUtils.getUriParam(uri, "channelId");
                            boolean forceOpenChannel = Boolean.parseBoolean(TvUtils.getUriParam(uri, "forceOpenChannel"));
                            // forceOpenChannel starts the channel fetch even with an empty
                            // channelId. ChannelFavoriteCallback receives the link and the
                            // original URI for use after the fetch.
                            if (forceOpenChannel || TvUtils.isNotEmpty(channelId)) {
                                ApiClient.getChannel(context, channelId, new ChannelFavoriteCallback(context, link, context, channelId, uri));
                            } else {
                                // With no channel target, the URI is treated as a
                                // push-notification payload.
                                showPushNotification(context, uri, link);
                            }
                        }
                        return true;
                    }
                    case "feedback":
                        FeedbackDialog.sendFeedbackEmail(context);
                        return true;
                    case "changeUserLocation":
                        ArrayList<Pair<String, String>> japanPrefectureArray = new ArrayList<>();
                        ArrayList<String> japanPrefectureCodeArray = new ArrayList<>();
                        String[] prefectureArray = context.getResources().getStringArray(R.array.japan_prefecture);
                        for (String jp : prefectureArray) {
                            // Each prefecture entry is split on runs of commas and spaces and
                            // needs at least three tokens. For example, "A, 01, B" gives the
                            // display pair (A, B) and the code 01. The two lists stay
                            // index-aligned for the picker.
                            String[] tokens = jp.split("[, ]+");
                            japanPrefectureArray.add(Pair.create(tokens[0], tokens[2]));
                            japanPrefectureCodeArray.add(tokens[1]);
                        }
                        DialogFactory.selectPrefecture(context, japanPrefectureArray,
                                japanPrefectureCodeArray, null).show();
                        return true;
                    case "onboardingInterestsSelect":
                        MainPage mp = ((MainPage) context);
                        // The player is closed even when the current tab turns out to be
                        // unsupported and false is returned.
                        mp.playerContainer.close();
                        String currentTab = mp.getCurrentVectorData().tab;
                        // The home tab refreshes tabAccountRegistry, both channels and dramas
                        // refresh tabHomeRegistry, and news refreshes newsAdInfo.
                        if (currentTab.equals("home")) {
                            mp.tabAccountRegistry.refresh();
                        } else if (currentTab.equals("channels")) {
                            mp.tabHomeRegistry.refresh();
                        } else if (currentTab.equals("dramas")) {
                            mp.tabHomeRegistry.refresh();
                        } else if (currentTab.equals("news")) {
                            mp.newsAdInfo.refresh();
                        } else {
                            return false;
                        }
                        return true;
                    case "shareApp": {
                        String defaultShareMessage = context.getString(R.string.dialog_scheme_share_message);
                        JSONObject json = SettingsCache.getJsonObject2(context, "schemeDialogSettings", "{}");
                        // A missing or empty shareMessage in schemeDialogSettings falls back to
                        // the string resource.
                        String text = !json.optString("shareMessage").equals("") ? json.optString("shareMessage") : defaultShareMessage;
                        text = androidx.appcompat.graphics.drawable.a_2.i(text, "\nAndroid: https://app-links.example/android");
                        text = androidx.appcompat.graphics.drawable.a_2.i(text, "\niOS: https://app-links.example/ios");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.setType("text/plain");
                        // The text is sent as text/plain through a chooser, so the user picks the
                        // target app.
                        startContextActivity(context, Intent.createChooser(intent, context.getString(R.string.share_title)));
                        return true;
                    }
                    case "draritra": {
                        String action = uri.getQueryParameter("action");
                        // With an action, every other query parameter is copied as a string into
                        // the JSON passed to the handler. Without an action, the default view is
                        // shown.
                        if (action != null && !action.isEmpty()) {
                            JSONObject params = new JSONObject();
                            for (String paramKey : uri.getQueryParameterNames()) {
                                if (paramKey == null || paramKey.equals("action")) {
                                    continue;
                                }
                                // getQueryParameter returns only the first value, so a repeated
                                // key contributes its first occurrence.
                                String value = uri.getQueryParameter(paramKey);
                                if (value != null) {
                                    try {
                                        params.put(paramKey, value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            DraritraSDK.getInstance().handleAction(context, action, params);
                        } else {
                            DraritraSDK.getInstance().show(context);
                        }
                        return true;
                    }
                    case "auth": {
                        String authType = uri.getQueryParameter("type");
                        // A missing or unknown auth type does nothing, but the URI still counts as
                        // handled.
                        if (authType != null) {
                            switch (authType) {
                                case "emailVerification": {
                                    String code = uri.getQueryParameter("code");
                                    // The global flag is set before the sticky event is posted, so
                                    // any subscriber that sees the event also sees emailVerified
                                    // as true. The code may be null.
                                    AppSettings.emailVerified = true;
                                    EventBus.getDefault().postSticky(new EmailVerifiedEvent(code));
                                    break;
                                }
                                case "confirmEmail":
                                    MainPage tmp = (MainPage) context;
                                    // The main-page action is posted to the main looper with a
                                    // 1000 ms delay instead of running immediately.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new MainPageActionRunnable(tmp, 4), 1000);
                                    break;
                                case "editEmail":
                                    ((MainPage) context).showFullscreenEmail("scheme", "scheme", "");
                                    break;
                            }
                        }
                        return true;
                    }
                    case "openApp": {
                        // openApp only records analytics. It returns false so the caller treats
                        // the URI as not handled.
                        boolean byEmail = Boolean.parseBoolean(TvUtils.getUriParam(uri, "byEmail"));
                        String utmSource = TvUtils.getUriParam(uri, "utm");
                        if (byEmail) {
                            Analytics.startAnalytics(context);
                        }
                        Analytics.utmSource = utmSource;
                        return false;
                    }
                    case "search":
                        // The host matched "search" to reach this case. The query is passed along
                        // when tab 5 exists in tabMap, and the URI counts as handled even if that
                        // tab is missing.
                        if ("search".equals(host)) {
                            String query = TvUtils.getUriParam(uri, "q");
                            MainPage mainPage = (MainPage) context;
                            int tab = 5;
                            if (mainPage.tabMap.containsKey(tab)) {
                                ImageHolder btn = (ImageHolder) mainPage.tabMap.getOrDefault(tab, null);
                                ((MainPage) btn.context).selectTab(btn, "", "scheme", query);
                            }
                            return true;
                        }
                        // The break ends the host switch. The following break then ends the scheme
                        // case, so unmatched hosts return false.
                        break;
                }
                break;
            }

            case "https":
            case "http": {
                // On this one video host, the last path segment names a channel with "-" in place
                // of ":". For example, a last segment "abc-123" plays channel "abc:123".
                if ("www.videohub.example".equals(host) && !uri.getPathSegments().isEmpty()) {
                    final List<String> segments = uri.getPathSegments();
                    scheme = "mbfreetv://play?";
                    scheme = TvUtils.appendParam(scheme, "channel", segments.get(segments.size() - 1).replace("-", ":"));
                    // The play result is ignored, and the web branch returns false as the method's
                    // final value.
                    handlePlayUri(context, Uri.parse(scheme));
                } else {
                    // Other web URLs, and the video host with no path segments, open in the in-app
                    // web view dialog.
                    DialogFactory.createWebViewDialog(context, "", uri.toString(), "inAppBrowser").show();
                }
            }
        }
        return false;
    }

    /**
     * Reads the title, push info id, body and thumbnail from the URI and posts an OpenVideoTask to
     * the main thread together with the link. Parameters that are absent are passed along as
     * returned by getUriParam.
     */
    public static void showPushNotification(Context context, Uri uri, String link) {
        String channelTitle = TvUtils.getUriParam(uri, "title");
        String pushInfoId = TvUtils.getUriParam(uri, "pushInfoId");
        String body = TvUtils.getUriParam(uri, "body");
        String thumbnail = TvUtils.getUriParam(uri, "thumbnail");
        GlobalApplication.postToMainThread(new OpenVideoTask(context, pushInfoId, link, body, channelTitle, thumbnail));
    }

    /**
     * Starts the intent from the given context after logging a fixed debug line. The line is
     * logged even for a null intent, which is then ignored.
     */
    public static void startContextActivity(Context context, Intent i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (i == null) return;
        context.startActivity(i);
    }
}
