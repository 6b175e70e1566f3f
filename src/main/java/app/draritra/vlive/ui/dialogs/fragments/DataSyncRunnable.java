/*
 * Runs one of several jobs chosen by kind from three untyped fields. Most are short hand-offs or
 * UI updates. Kind 2 blocks while Glide decodes a profile image file into a shared one-element
 * array. The default kind merges new channels into the stored favorites. It logs each addition,
 * queues category and interest weighting on the local-data thread (the interest part as
 * ActionRunnable kind 5), saves the merged list, refreshes the badge and favorite prompt, syncs
 * the user library with the server and refreshes notifications.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArraySet;

import app.actions.DraritraUserInfoProvider;
import api.ApiClient;
import api.ChannelItem;
import app.draritra.vlive.protocol.model.response.ConnectFacebookResponse;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import callbacks.OnboardingLibraryCallback;
import com.applovin.exoplayer2.d.d0_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.MoPubRewardedAdManager;
import org.greenrobot.eventbus.EventBus;
import events.ConfigSyncedEvent;
import push.PushUtils;
import app.storage.settings.RecommendationStore;
import app.storage.settings.SnackbarHelper;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.FavoriteEvent;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import live.free.tv.BadgeUpdater;
import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataSyncRunnable implements Runnable {
    /**
     * The runtime type of each field depends on kind and is cast in run() without checks.
     */
    public final Object first, third;
    public final Object second;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final UserProfileDialogFragment fragment = (UserProfileDialogFragment) first;
                String b64Str = (String) second;
                ConnectFacebookResponse userInit = (ConnectFacebookResponse) third;
                UserProfileDialogFragment.onFacebookConnected(fragment, b64Str, userInit);
                break;
            }
            case 1: {
                MoPubRewardedAdManager.b((AdAdapter) first, (MoPubReward) third, (String) second);
                break;
            }
            case 2: {
                final DraritraUserInfoProvider self = (DraritraUserInfoProvider) first;
                // second is the caller's Bitmap array; the decoded image is handed back through
                // element 0, which keeps its old value if the load fails.
                final Bitmap result[] = (Bitmap[]) second;
                final File naviProfileFile = (File) third;
                try {
                    InitActivity activity = self.activity;
                    // The file is rewritten in place when the avatar changes, so no cached copy is
                    // used.
                    RequestBuilder<Bitmap> glideReq = Glide.with(activity).asBitmap().load(naviProfileFile)
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
                    // The decode is awaited here, so this kind belongs off the UI thread.
                    // blocks until the bitmap is decoded
                    result[0] = glideReq.submit().get();

                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                // Sets the favorited look (outlined pink capsule, hidden hint text, done icon with
                // no background, favorited label), the counterpart of ActionRunnable kind 4.
                ChannelInfoFragment fragment = (ChannelInfoFragment) first;
                ImageView icon = (ImageView) second; TextView text = (TextView) third;

                int color = fragment.activity.getResources().getColor(R.color.freetv_pink);
                fragment.actionButtonLl.setBackgroundResource(R.drawable.bg_capsule_outline_pink);
                fragment.saveToGetUpdateTv.setVisibility(View.INVISIBLE);
                TvUtils.setIcon(icon, "gmd_done");
                TvUtils.setIconColor(icon, color);
                icon.setBackground(null);
                text.setText(fragment.activity.getString(R.string.favorited));
                text.setTextColor(color);
                break;
            }
            case 4: {
                Map<String, Object> params = (Map<String, Object>) first;
                String type = (String) second;
                Context act = (Context) third;
                // A null map is replaced by a new one, so adType is logged either way; a non-null
                // caller map is modified in place.
                if (params == null) {
                    params = new ArrayMap<>();
                }
                params.put("adType", type);
                Analytics.logEvent(act, "adNotReady", params);
                break;
            }
            default: {
                Context act = (Context) first;
                // third holds channel wrappers to favorite and second names where the action came
                // from, such as onboarding.
                List<JSONObject> items = (List<JSONObject>) third;
                String source = (String) second;
                JSONArray favorites = LocalDataCache.getFavorites(act);
                JSONArray newValue = new JSONArray();
                JSONArray tagWeighting = new JSONArray();
                JSONArray catWeighting = new JSONArray();
                ArraySet<String> existingIds = new ArraySet<>();
                // The merged list starts with every stored favorite, and their ids are collected
                // to skip re-adds.
                for (int i = 0; i < favorites.length(); i++) {
                    JSONObject item = favorites.optJSONObject(i);
                    newValue.put(item);
                    existingIds.add(item.optString("_id"));
                }
                for (JSONObject wrapper : items) {
                    // Ids are checked only against the stored favorites, since existingIds is not
                    // updated inside this loop.
                    if (existingIds.contains(wrapper.optString("_id"))) {
                        continue;
                    }
                    JSONObject item = LocalDataCache.toFavoriteEntry(wrapper);
                    newValue.put(item);
                    ChannelItem ch = new ChannelItem(wrapper);
                    Analytics.getHandler(act).post(new FavoriteEvent(ch, source, act, 1));
                    if (ch.meta != null) {
                        try {
                            // getJSONArray throws when category is absent. The exception is
                            // logged, and the interest tags below are still read. Categories
                            // ["a","b"] produce two links, each with this channel's vectorId.
                            JSONArray categories = ch.meta.getJSONArray("category");
                            for (int linkIndex = 0; linkIndex < categories.length(); linkIndex++) {
                                JSONObject link = new JSONObject();
                                link.put("vectorId", ch.vectorId);
                                link.put("ref", categories.optString(linkIndex));
                                catWeighting.put(link);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Interest tags are gathered only for channels whose type starts with
                        // interest.
                        if (ch.type.startsWith("interest")) {
                            JSONArray tags = ch.meta.optJSONArray("interests");
                            if (tags != null && tags.length() > 0) {
                                for (int j = 0; j < tags.length(); j++) {
                                    JSONObject obj = tags.optJSONObject(j);
                                    tagWeighting.put(obj);
                                }
                            }
                        }
                    }
                }
                Object l = RecommendationStore.lock;
                // Both weighting jobs run on the local-data thread. The interest tags go through
                // ActionRunnable kind 5 with reason favorite, which appends them to the stored
                // interest events.
                Runnable insertLinks = new d0_2(5, catWeighting, act, 2);
                LocalDataCache.runOnLocalThread(insertLinks);
                Runnable uptPrefTags = new ActionRunnable(tagWeighting, 5, "favorite", act);
                LocalDataCache.runOnLocalThread(uptPrefTags);
                LocalDataCache.saveFavorites(act, newValue);

                if (act instanceof MainPage) {
                    MainPage m = (MainPage) act;
                    // The badge refresh is posted to the UI thread, which means this method can
                    // run off it.
                    m.runOnUiThread(new BadgeUpdater(m));
                }

                // Outside onboarding, a typed snackbar shows once the favorite spotlight flag is
                // set. Until then a ConfigSyncedEvent is posted instead.
                if (!source.equals("onboarding")) {
                    final Boolean defVal = BadgeState.defaultOffAlias;
                    boolean favSpotPrompted = GuidePrefs.getBoolean2(act, "isShownFavoriteSpotlight", defVal);
                    if (favSpotPrompted) {
                        SnackbarHelper.getInstance();
                        SnackbarHelper.showTypedSnackbar(act, 1, null, 0);
                    } else {
                        EventBus.getDefault().post(new ConfigSyncedEvent());
                    }
                }

                // During onboarding the library sync is posted with local user data and sync=true,
                // and its reply goes to OnboardingLibraryCallback. Elsewhere the standard library
                // update runs.
                if (act instanceof OnboardingActivity) {
                    OnboardingActivity onboard = (OnboardingActivity) act;
                    ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                    ApiClient.putLocalUserData(act, params);
                    params.put("sync", true);
                    String onboardSyncUrl = androidx.appcompat.app.f_2.c(act, new StringBuilder(), "&funcs=updateUserLibrary");
                    ApiClient.postForm(onboardSyncUrl, params, new OnboardingLibraryCallback(onboard, act));
                } else {
                    ApiClient.updateUserLibrary(act);
                }
                PushUtils p = PushUtils.getInstance();
                p.refreshNotifications(act);
                break;
            }
        }
    }

    /**
     * kind sits second here; the other constructor takes a String second and puts kind third. Both
     * fill the same fields.
     */
    public DataSyncRunnable(Object first, int id, Object second, Object third) {
        this.kind = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public DataSyncRunnable(Object first, String second, int id, Object third) {
        this.kind = id;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
