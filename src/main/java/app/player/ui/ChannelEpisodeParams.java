/*
 * Bundles a channel id, an episode id and isPlayedWithInfo set to true into one string-keyed map.
 */
package app.player.ui;

import java.util.HashMap;

public final class ChannelEpisodeParams extends HashMap<String, Object> {

    public ChannelEpisodeParams(String channelId, String episodeId) {
        put("channelId", channelId);
        put("episodeId", episodeId);
        put("isPlayedWithInfo", Boolean.TRUE);
    }
}
