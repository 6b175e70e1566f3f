/*
 * Turns each non-empty video ID in the loaded playlist into a youtube-sourced UrlItem whose ref
 * and _id are both the ID. Items are appended in playlist order with no duplicate check.
 */
package live.free.tv.player;

import org.json.JSONArray;
import org.json.JSONObject;

import api.UrlItem;

/**
 * Adds the videos of a playlist the page loaded to the end of the container's episode list.
 */
public final class ContainerListener implements PlayerView.PlayerViewListener {
    public final PlayerContainer container;
    public ContainerListener(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public void onPlaylistLoaded(JSONArray playlist) {
        for (int i = 0; i < playlist.length(); i++) {
            String videoId = playlist.optString(i);
            // Entries that are missing or empty come back from optString as an empty string and
            // are skipped.
            if (videoId.isEmpty()) {
                continue;
            }
            JSONObject item = new JSONObject();
            try {
                item.put("source", "youtube");
                item.put("ref", videoId);
                item.put("_id", videoId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.episodeList.add(new UrlItem(item));
        }
    }
}
