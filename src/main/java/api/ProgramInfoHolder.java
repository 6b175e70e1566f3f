/*
 * Pairs a channel item with a program-info object and builds, on first request, a new ChannelItem
 * whose data copies the base's JSON with a "programInfo" key added. Later calls return that same
 * cached item.
 */
package api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgramInfoHolder {
    public final ChannelItem base;
    public final JSONObject programInfo;
    public ChannelItem cached;

    public ProgramInfoHolder(ChannelItem base, JSONObject programInfo) {
        this.base = base;
        this.programInfo = programInfo;
    }

    // Lazily returns a copy of base with "programInfo" injected
    public final ChannelItem withProgramInfo() {
        if (cached == null) {
            JSONObject o = new JSONObject();
            try {
                // Copying by reparsing base.data's string form means the put below leaves the base
                // item's data alone. If reparsing fails, o keeps the empty object created above.
                o = new JSONObject(base.data.toString());
                o.put("programInfo", programInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cached = new ChannelItem(o);
        }
        return cached;
    }
}
