/*
 * Per-page configuration for a vector, holding the raw source object, its type, a tag, request
 * params, a cache key, load flags and floating buttons. parseVector reads the source's type and
 * fills tag and params to match, and only the section, category and vector types also build
 * vectorKey. toString serializes just tab, tabPage and vectorSource into a JSON string.
 */
package api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VectorSource {
    /**
     * Stays empty until buildKey runs. Types other than section, category and vector leave
     * whatever value it already had.
     */
    public String vectorKey = "";
    public JSONObject vectorSource;
    public String tab = "";
    public String tabPage = "";
    public String tag = "";
    public String type = "";
    public JSONObject params = new JSONObject();
    public boolean loaded = false;
    public boolean pending = false;
    /**
     * Starts empty, and VectorPageLoader fills it from the first reply that carries buttons.
     */
    public JSONArray floatingButtons = new JSONArray();

    /**
     * With a vectorId the key is type:vectorId:tag, so ("category", "v1", "category:news") gives
     * "category:v1:category:news". With an empty vectorId, a helper is called with type, ":" and
     * tag instead.
     */
    public final void buildKey(String type, String vectorId, String tag) {
        if (!vectorId.equals("")) {
            vectorKey = type + ":" + vectorId + ":" + tag;
        } else {
            vectorKey = androidx.concurrent.futures.a_2.e(type, ":", tag);
        }
    }

    public final void parseVector(JSONObject caldaDor) {
        vectorSource = caldaDor;
        type = vectorSource.optString("type");
        // params is replaced rather than cleared, so a JSONObject handed out earlier keeps its old
        // entries.
        params = new JSONObject();
        try {
            // A type not listed here, or a missing one (empty string), leaves tag as it was and
            // params empty.
            switch (type) {
                case "section":
                    tag = "section:" + caldaDor.optString("ref");
                    params.put("vectorId", caldaDor.optString("vectorId"));
                    params.put("section", caldaDor.optString("section"));
                    buildKey(type, caldaDor.optString("vectorId"), tag);
                    break;
                case "category":
                    tag = "category:" + caldaDor.optString("ref");
                    params.put("vectorId", caldaDor.optString("vectorId"));
                    params.put("category", caldaDor.optString("ref"));
                    buildKey(type, caldaDor.optString("vectorId"), tag);
                    break;
                // This case takes its vectorId param from ref but builds the key from the vectorId
                // field, so the two values can differ.
                case "vector":
                    tag = "vector:" + caldaDor.optString("ref");
                    params.put("vectorId", caldaDor.optString("ref"));
                    buildKey(type, caldaDor.optString("vectorId"), tag);
                    break;
                // From this case onward, tag and params are set but vectorKey is not touched.
                case "interest":
                    tag = "interest:" + caldaDor.optString("ref");
                    params.put("interestId", caldaDor.optString("_id"));
                    params.put("ref", caldaDor.optString("ref"));
                    params.put("country", caldaDor.optString("country"));
                    break;
                case "interestsPage":
                    tag = "freetv_app_interests";
                    params.put("vectorId", "freetv_app_interests");
                    break;
                case "searchResult":
                    // The tag embeds the raw query, so q "news" gives "searchResult:news".
                    tag = "searchResult:" + caldaDor.optString("q");
                    params.put("vectorId", "freetv_app_search");
                    params.put("searchCategory", caldaDor.optString("category"));
                    params.put("searchQuery", caldaDor.optString("q"));
                    break;
                case "channelInfo":
                    tag = "channelInfo:" + caldaDor.optString("channelId");
                    params.put("channelId", caldaDor.optString("channelId"));
                    break;
                case "forum":
                    tag = "forum:" + caldaDor.optString("forum");
                    params.put("vectorId", "freetv_app_forum");
                    params.put("forumId", caldaDor.optString("forum"));
                    break;
                case "commentReply":
                    tag = "commentReply:" + caldaDor.optString("messageId");
                    params.put("vectorId", "freetv_app_forum");
                    params.put("messageId", caldaDor.optString("messageId"));
                    // optJSONObject returns null when commentThread is missing or not an object,
                    // and put with a null value removes the key, so params then lacks
                    // commentThread.
                    params.put("commentThread", caldaDor.optJSONObject("commentThread"));
                    break;
                case "commentThread":
                    // optString on an object value returns its JSON text, so the tag embeds the
                    // whole commentThread object as a string.
                    tag = "commentThread:" + caldaDor.optString("commentThread");
                    params.put("vectorId", "freetv_app_forum");
                    params.put("commentThread", caldaDor.optJSONObject("commentThread"));
                    break;
                case "commentHistory":
                    tag = "commentHistory:" + caldaDor.optString("uuid");
                    params.put("vectorId", "freetv_app_comment_history");
                    params.put("uuid", caldaDor.optString("uuid"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tab", tab);
            obj.put("tabPage", tabPage);
            // vectorSource is null before parseVector runs, and put with null removes the key, so
            // the output then has only tab and tabPage.
            obj.put("vectorSource", vectorSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * parseVector stores such a type from the source but sets no tag or params for it.
     */
    public final boolean isUserList() {
        return type.equals("recentPlays") || type.equals("favorites");
    }

}
