package push;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Iterator;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push notification: a received remote push, a local one built by the app, or an entry of the
 * stored push history. Built from a history entry or a push payload, it reads the same keys
 * PushUtils reads from the history ("title", "body", "image", "pushId", "pushCategory", ...), and
 * toJson writes them back.
 */
public class PushItem {
    public final Context context;

    public String title = "";
    public String body = "";
    public String imageUrl = "";
    public String pushId = "";
    public String category = "category_unknown";
    public String collapseId = "";
    public String tag = "";
    // Deep link opened by the notification
    public String uri = "";
    // Time the push was built or received, in milliseconds
    public long time;
    public boolean read;
    // The push payload, sent along when the notification is opened
    public JSONObject data;
    // Notification id; 0 until set, see getId
    public int notificationId;
    public int type;
    // True for pushes from the server, false for the app's own
    public boolean isRemote;
    public boolean autoCancel = true;
    public boolean isPersistent;
    public boolean screenOn;
    // Set when the push comes again from the resend cache
    public boolean isResend;

    /*
     * Result of PushUtils.processPush: receiving turns false with a reason when the push must not
     * be shown, and shouldResend asks for it to be kept for a later resend.
     */
    public boolean receiving = true;
    public String reason = "";
    public boolean shouldResend;

    /**
     * json is a history entry or a push payload; null builds an empty local push.
     */
    public PushItem(Context context, JSONObject json) {
        this.context = context;
        this.time = System.currentTimeMillis();
        this.isRemote = json != null;
        if (json != null) {
            readFields(json);
            this.data = json.optJSONObject("data");
        }
    }

    /**
     * Reads the keys json has. Older entries used "content", "picture" and "oneSignalId", and a
     * plain "category" name that is mapped to its "category_" form.
     */
    public final void readFields(JSONObject json) {
        if (json.has("title")) title = json.optString("title");
        String content = json.optString("body");
        if (content.isEmpty()) content = json.optString("content");
        if (!content.isEmpty()) body = content;
        String picture = json.optString("image");
        if (picture.isEmpty()) picture = json.optString("picture");
        if (!picture.isEmpty()) imageUrl = picture;
        String id = json.optString("pushId");
        if (id.isEmpty()) id = json.optString("oneSignalId");
        if (!id.isEmpty()) pushId = id;
        String pushCategory = json.optString("pushCategory");
        if (!pushCategory.isEmpty()) {
            category = pushCategory;
        } else if (json.has("category")) {
            category = mapCategory(json.optString("category", "category_unknown"));
        }
        if (json.has("collapseId")) collapseId = json.optString("collapseId");
        if (json.has("notificationId")) notificationId = json.optInt("notificationId");
        if (json.has("uri")) uri = json.optString("uri");
        if (json.has("time")) time = json.optLong("time");
        if (json.has("isRead")) read = json.optBoolean("isRead");
        if (json.has("tag")) tag = json.optString("tag");
    }

    public final String mapCategory(String name) {
        if (name.equals(context.getString(R.string.push_center_editor_pick)) || name.equals("editor_pick")) {
            return "category_editor_pick";
        } else if (name.equals(context.getString(R.string.push_center_breaking_news)) || name.equals("breaking_news")) {
            return "category_breaking_news";
        } else if (name.equals(context.getString(R.string.push_center_favorite_update)) || name.equals("favorite_update")) {
            return "category_favorite_update";
        } else if (name.equals(context.getString(R.string.push_center_personal_recommend)) || name.equals("personal_recommend")) {
            return "category_personal_recommend";
        } else if (name.equals(context.getString(R.string.push_center_topic_update)) || name.equals("topic_update")) {
            return "category_topic_update";
        } else if (name.equals(context.getString(R.string.push_center_interest_update)) || name.equals("interest_update")) {
            return "category_interest_update";
        } else if (name.equals(context.getString(R.string.push_center_comment_related)) || name.equals("comment_related")) {
            return "category_comment_related";
        }
        return name;
    }

    /**
     * The history entry PushUtils stores and reads back.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("body", body);
            json.put("image", imageUrl);
            json.put("pushId", pushId);
            json.put("pushCategory", category);
            json.put("collapseId", collapseId);
            json.put("notificationId", getId());
            json.put("uri", uri);
            json.put("time", time);
            json.put("isRead", read);
            if (data != null) {
                json.put("data", data);
            }
            json.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The notification id. Without one set, pushes with the same collapse key share an id, so a
     * newer one replaces the older; otherwise the push id decides.
     */
    public int getId() {
        if (notificationId != 0) {
            return notificationId;
        }
        return (collapseId.isEmpty() ? pushId : collapseId).hashCode();
    }

    /**
     * The payload as a map, for analytics and for the intent extras. Empty without a payload.
     */
    public ArrayMap<String, Object> toMap() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, data.opt(key));
            }
        }
        return map;
    }

    public ArrayMap<String, Object> getData() {
        return toMap();
    }

    public ArrayMap<String, Object> getDataMap() {
        return toMap();
    }

    public ArrayMap<String, Object> getAnalyticsParams() {
        return toMap();
    }

    // Action data of the payload, such as an "iaaId" or "unfavoriteId"
    public JSONObject getExtras() {
        return data;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return uri;
    }

    public String getActionUrl() {
        return uri;
    }

    /**
     * The category's label in the push center, or "" for a category without one.
     */
    public String tagText() {
        switch (category) {
            case "category_editor_pick":
                return context.getString(R.string.push_center_editor_pick);
            case "category_breaking_news":
                return context.getString(R.string.push_center_breaking_news);
            case "category_favorite_update":
                return context.getString(R.string.push_center_favorite_update);
            case "category_personal_recommend":
                return context.getString(R.string.push_center_personal_recommend);
            case "category_topic_update":
                return context.getString(R.string.push_center_topic_update);
            case "category_interest_update":
                return context.getString(R.string.push_center_interest_update);
            case "category_comment_related":
                return context.getString(R.string.push_center_comment_related);
            default:
                return "";
        }
    }

    public String getDisplaySubtitle() {
        return tagText();
    }

    public void setId(String id) {
        pushId = id;
    }

    public void setPushId(String id) {
        pushId = id;
    }

    // The notification id a push service gives is the push id
    public void setNotificationId(String id) {
        pushId = id;
    }

    public void setCollapseKey(String key) {
        collapseId = key;
    }

    // The push service's collapse id; a push without one keeps ""
    public void setExtra(String key) {
        collapseId = key == null ? "" : key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        uri = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHighPriority() {
        receiving = true;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setWhen(long time) {
        this.time = time;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Takes data as the payload, and every key it has replaces the field read from it.
     */
    public void applyData(JSONObject data) {
        this.data = data;
        if (data != null) {
            readFields(data);
        }
    }

    // The payload's icon image, shown on the item's background colour when there is no picture
    public String iconUrl() {
        return data == null ? "" : data.optString("icon");
    }

    // The payload's background_color, as the notification view reads it; white when unset or invalid
    public int backgroundColor() {
        String color = data == null ? "" : data.optString("background_color");
        try {
            return color.isEmpty() ? android.graphics.Color.WHITE : android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return android.graphics.Color.WHITE;
        }
    }
}
