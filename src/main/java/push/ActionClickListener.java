package push;

import com.onesignal.OneSignal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives the user's OneSignal tags before the attributes are sent again, and deletes the tags
 * this app no longer sends: keys outside PushUtils.settingKeys, other than the "_disabled" topic
 * tags and "mbNewsInstalled".
 */
public final class ActionClickListener implements OneSignal.OSGetTagsHandler {
    @Override
    public final void tagsAvailable(JSONObject tags) {
        if (tags == null) {
            return;
        }
        List<String> staleKeys = new ArrayList<>();
        Iterator<String> keys = tags.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!PushUtils.settingKeys.contains(key) && !key.endsWith("_disabled") && !key.equals("mbNewsInstalled")) {
                staleKeys.add(key);
            }
        }
        if (!staleKeys.isEmpty()) {
            OneSignal.deleteTags(staleKeys);
        }
    }
}
