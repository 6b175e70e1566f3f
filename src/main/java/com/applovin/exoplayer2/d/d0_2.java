package com.applovin.exoplayer2.d;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.tracking.Analytics;
import app.theme2.ThemeRegistry;
import live.free.tv.MainPage;
import tabs.ImageHolder;
import app.storage.settings.RecommendationStore;

/**
 * Kind 2 adds the delta in rating (+5 on favorite, -5 on unfavorite) to the weight of each
 * {vectorId, ref} category link in links, stored in the preferences' "category" list.
 * Kind 3 reports the rating a closed rating dialog ended with (0 when none was given), under the
 * dialog's trigger, as a storeRatingReaction event.
 * Kind 1 builds a new tab's unpressed icon for the page's theme off the main thread and sets it
 * on the tab's icon view from the main thread.
 */
public final class d0_2 implements Runnable {
    public final int rating;
    public final String trigger;
    public final Context context;
    public final JSONArray links;
    public final int kind;
    public final ImageHolder holder;

    public d0_2(int rating, String trigger, Context context, int kind) {
        this.rating = rating;
        this.trigger = trigger;
        this.links = null;
        this.context = context;
        this.kind = kind;
        this.holder = null;
    }

    public d0_2(int delta, JSONArray links, Context context, int kind) {
        this.rating = delta;
        this.trigger = null;
        this.links = links;
        this.context = context;
        this.kind = kind;
        this.holder = null;
    }

    // rating holds the tab id here.
    public d0_2(int tabId, MainPage page, ImageHolder holder, int kind) {
        this.rating = tabId;
        this.trigger = null;
        this.links = null;
        this.context = page;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                MainPage page = (MainPage) context;
                Drawable icon = ThemeRegistry.getTabIcon(page, false, rating, page.currentTabIndex);
                holder.tabIcon.post(() -> holder.tabIcon.setImageDrawable(icon));
                break;
            }
            case 2:
                addCategoryWeights(context, links, rating);
                break;
            case 3:
                Analytics.logEvent(context, "storeRatingReaction",
                        android.support.v4.media.session.e_2.b("trigger", trigger, "rating", rating));
                break;
            default:
                break;
        }
    }

    /**
     * A link not yet listed is added with the delta as its weight; a link whose weight drops to 0
     * or below is removed. The list is kept heaviest first, so the category filter keeps the
     * heaviest ones.
     */
    public static void addCategoryWeights(Context context, JSONArray links, int delta) {
        if (links == null) return;
        synchronized (RecommendationStore.lock) {
            if (RecommendationStore.preferences == null) {
                RecommendationStore.preferences = RecommendationStore.loadPreferences(context);
            }
            JSONArray categories = RecommendationStore.getCategories(context, false);
            List<JSONObject> entries = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject entry = categories.optJSONObject(i);
                if (entry != null) entries.add(entry);
            }
            try {
                for (int i = 0; i < links.length(); i++) {
                    JSONObject link = links.optJSONObject(i);
                    if (link == null) continue;
                    String vectorId = link.optString("vectorId");
                    String ref = link.optString("ref");
                    JSONObject found = null;
                    for (JSONObject entry : entries) {
                        if (ref.equals(entry.optString("ref")) && vectorId.equals(entry.optString("vectorId"))) {
                            found = entry;
                            break;
                        }
                    }
                    if (found == null) {
                        found = new JSONObject();
                        found.put("type", "category");
                        found.put("vectorId", vectorId);
                        found.put("ref", ref);
                        found.put("weight", 0);
                        entries.add(found);
                    }
                    found.put("weight", found.optInt("weight") + delta);
                }
                JSONArray updated = new JSONArray();
                Collections.sort(entries, (a, b) -> Integer.compare(b.optInt("weight"), a.optInt("weight")));
                for (JSONObject entry : entries) {
                    if (entry.optInt("weight") > 0) updated.put(entry);
                }
                RecommendationStore.preferences.put("category", updated);
                RecommendationStore.savePreferences(context, RecommendationStore.preferences);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
