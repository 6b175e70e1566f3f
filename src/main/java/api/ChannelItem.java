/*
 * Wraps a channel's JSON and derives playback data from it. applyJson reads scalar settings,
 * letting values under extra override top-level ones, while getItems and getPrograms build their
 * lists lazily from the stored JSON on first use. Child playable entries inherit channel-wide
 * settings such as source, URL parameters and user agent unless they define their own. The items
 * list and attributions set are created by initTracking, so it must have run before applyJson adds
 * attributions or the second constructor adds its entry.
 */
package api;

import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for channel information.
 */
public final class ChannelItem extends ContentItem {

    public int playingOrder;
    public ArrayList items;
    public ArrayList programs;
    public ArraySet attributions;

    public String tvListId;
    public String hint;
    public String hintImage;
    public boolean flagged = false;
    public boolean playable = true;
    public Boolean isCoupon = Boolean.FALSE;
    // A channel whose entries are channels, each fetched by id when clicked.
    public boolean isChannelList = false;

    public long sortKey = -1L;
    public String reference;

    /**
     * Adds the given entry to items, so getItems returns that single entry instead of parsing the
     * JSON.
     */
    public ChannelItem(JSONObject json, UrlItem urlItem) {
        this(json);
        items.add(urlItem);
    }

    public ChannelItem(JSONObject json) {
        super(json);
    }

    @Override
    public final void applyJson(JSONObject json) {
        super.applyJson(json);
        // Top-level values are read first and act as defaults that extra may override; for example
        // top-level playingOrder 3 with extra playingOrder 2 leaves 2, and a key missing in both
        // yields 1.
        reference = data.optString("ref");
        playingOrder = data.optInt("playingOrder", 1);
        hint = data.optString("hint");
        hintImage = data.optString("hintImage");

        JSONObject extraObj = data.optJSONObject("extra");
        // Only keys present in extra change a field, so a field not mentioned there keeps its
        // top-level or initial value.
        if (extraObj != null) {
            if (extraObj.has("playingOrder")) {
                playingOrder = extraObj.optInt("playingOrder", 1);
            }
            if (extraObj.has("hint")) {
                hint = extraObj.optString("hint");
            }
            if (extraObj.has("hintImage")) {
                hintImage = extraObj.optString("hintImage");
            }
            if (extraObj.has("tvListId")) {
                tvListId = extraObj.optString("tvListId");
            }
            if (extraObj.has("playable")) {
                this.playable = extraObj.optBoolean("playable");
            }
            if (extraObj.has("itemsHeader")) {
                String itemsHeader = extraObj.optString("itemsHeader");
            }
            if (extraObj.has("isChannelList")) {
                isChannelList = extraObj.optBoolean("isChannelList");
            }
            if (extraObj.has("isCoupon")) {
                isCoupon = extraObj.optBoolean("isCoupon");
            }
            if (extraObj.has("attributions")) {
                // Each attribution entry is added as a string; ArraySet drops duplicates, so a
                // list naming the same attribution twice keeps one.
                JSONArray attributionVs = extraObj.optJSONArray("attributions");
                if (attributionVs != null) {
                    for (int index = 0; index < attributionVs.length(); index++) {
                        String attribution = attributionVs.optString(index);
                        attributions.add(attribution);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh list on every call, skipping entries that are not objects; an absent array
     * gives an empty list.
     */
    public final ArrayList getAppearanceEpisodes() {
        ArrayList<UrlItem> appearanceEpisodes = new ArrayList<>();
        JSONArray appearanceEpisodesObj = data.optJSONArray("appearanceEpisodes");
        if (appearanceEpisodesObj != null) {
            for (int i = 0; i < appearanceEpisodesObj.length(); i++) {
                JSONObject episodeObj = appearanceEpisodesObj.optJSONObject(i);
                if (episodeObj != null) {
                    appearanceEpisodes.add(new UrlItem(episodeObj));
                }
            }
        }
        return appearanceEpisodes;
    }

    public final List<UrlItem> getItems() {
        // Returns the cached list only when it already holds entries; a null or empty list
        // triggers a rebuild from the JSON.
        if (items == null || items.size() == 0) {
            items = new ArrayList<UrlItem>();
        } else {
            return items;
        }

        JSONArray itemArray = data.optJSONArray("items");
        // An empty or missing items array falls back to videos; for example items [] with two
        // videos produces two entries.
        if (itemArray == null || itemArray.length() == 0) {
            itemArray = data.optJSONArray("videos");
        }

        if (itemArray != null && itemArray.length() != 0) {
            JSONArray newArray = new JSONArray();
            try {
                // The array is deep-copied through its text form so the inherited keys added below
                // never alter the stored channel JSON; if the copy fails the loop sees an empty
                // array and no entries are added.
                newArray = new JSONArray(itemArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < newArray.length(); i++) {
                JSONObject jsonObject = newArray.optJSONObject(i);
                if (jsonObject != null) {
                    try {
                        // Each child without its own source takes the channel's, which is an empty
                        // string if the channel has none.
                        if (!jsonObject.has("source")) {
                            jsonObject.put("source", this.data.optString("source"));
                        }
                        String typeNew = jsonObject.optString("type");
                        // Video entries get an empty extra object so their inherited settings go
                        // there rather than at top level.
                        if (typeNew.equals("video") && !jsonObject.has("extra")) {
                            jsonObject.put("extra", new JSONObject());
                        }

                        JSONObject extraObj = jsonObject.optJSONObject("extra");
                        // Inherited settings go into extra when the entry has one, otherwise onto
                        // the entry itself; in both cases a key the entry already defines is kept.
                        if (extraObj != null) {
                            if (!extraObj.has("urlParameters")) {
                                extraObj.put("urlParameters", this.data.optJSONObject("urlParameters"));
                            }

                            if (!extraObj.has("userAgent")) {
                                extraObj.put("userAgent", this.data.optJSONObject("userAgent"));
                            }

                            if (!extraObj.has("customLoading")) {
                                extraObj.put("customLoading", this.data.optJSONObject("customLoading"));
                            }

                            if (!extraObj.has("cookieEnabled")) {
                                extraObj.put("cookieEnabled", this.data.optBoolean("cookieEnabled"));
                            }

                            // fromAsset names an object under the channel's assets, whose keys are
                            // copied into extra unless extra already has them. A missing assets
                            // object or key throws, and the catch below still lets the entry be
                            // added with what was merged so far.
                            if (extraObj.has("fromAsset")) {
                                String assetKey = extraObj.optString("fromAsset");

                                JSONObject assets = this.data.getJSONObject("assets");
                                JSONObject targetAsset = assets.getJSONObject(assetKey);

                                Iterator<String> keys = targetAsset.keys();
                                while (keys.hasNext()) {
                                    String keyName = keys.next();
                                    if (!extraObj.has(keyName)) {
                                        Object valueObj = targetAsset.opt(keyName);
                                        extraObj.put(keyName, valueObj);
                                    }
                                }
                            }
                        } else {
                            if (!jsonObject.has("urlParameters")) {
                                jsonObject.put("urlParameters", this.data.optJSONObject("urlParameters"));
                            }

                            if (!jsonObject.has("userAgent")) {
                                jsonObject.put("userAgent", this.data.optJSONObject("userAgent"));
                            }
                            if (!jsonObject.has("customLoading")) {
                                jsonObject.put("customLoading", this.data.optJSONObject("customLoading"));
                            }

                            if (!jsonObject.has("cookieEnabled")) {
                                jsonObject.put("cookieEnabled", this.data.optBoolean("cookieEnabled"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.add(new UrlItem(jsonObject));
                }
            }
        } else {
            // With no usable array the channel JSON itself becomes the single entry.
            items.add(new UrlItem(this.data));
        }
        return items;
    }

    public final List<ProgramInfoHolder> getPrograms() {
        // Built only once: after the first call even an empty result stays cached, unlike
        // getItems.
        if (programs == null) {
            programs = new ArrayList<>();

            JSONArray programArray = data.optJSONArray("programs");
            if (programArray != null) {
                for (int i = 0; i < programArray.length(); i++) {
                    JSONObject programObj = programArray.optJSONObject(i);
                    if (programObj != null) {
                        // Each program keeps a reference to this channel.
                        ProgramInfoHolder program = new ProgramInfoHolder(this, programObj);
                        programs.add(program);
                    }
                }
            }
        }
        return programs;
    }

    public final JSONObject getRecommend() {
        // Returns null when TvUtils.isNotEmptyObject rejects data, otherwise the recommend object,
        // which may itself be null.
        return TvUtils.isNotEmptyObject(this.data) ? this.data.optJSONObject("recommend") : null;
    }

    public final void setTvListId(String tvListId) {
        this.tvListId = tvListId;

        try {
            // Writes the id into extra as well as the field, creating extra if needed, so the
            // stored JSON and the field agree.
            if (!this.data.has("extra")) {
                JSONObject extraVs = new JSONObject();
                this.data.put("extra", extraVs);
            }
            this.data.optJSONObject("extra").put("tvListId", tvListId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void initTracking() {
        // Fresh empty collections replace any existing ones after the base initialization.
        super.initTracking();
        items = new ArrayList();
        attributions = new ArraySet<>();
    }

    public final int getPlayingOrder() {
        return playingOrder;
    }
}
