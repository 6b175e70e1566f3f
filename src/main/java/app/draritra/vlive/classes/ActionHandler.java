package app.draritra.vlive.classes;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import app.draritra.vlive.ui.live.RoomActivity;

/**
 * Runs the action a launch link carries (mbfreetv://draritra?action=A&k=v) once the user is logged
 * in. Action "open" with a "room" parameter opens that live room; other actions are ignored.
 */
public class ActionHandler {
    public static void handle(Activity activity, String action, JSONObject params) {
        if (activity == null || action == null) {
            return;
        }
        if ("open".equals(action)) {
            String roomId = params != null ? params.optString("room", "") : "";
            // without a room id there is nothing to open
            if (!roomId.isEmpty()) {
                Intent intent = new Intent(activity, RoomActivity.class);
                intent.putExtra(RoomActivity.EXTRA_ROOM_ID, roomId);
                activity.startActivity(intent);
            }
        }
    }
}
