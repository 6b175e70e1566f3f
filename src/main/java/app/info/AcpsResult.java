package app.info;

import org.json.JSONObject;

/**
 * A fetched in-app ad (IAA) as the server sent it.
 */
public final class AcpsResult {
    public final JSONObject data;

    public AcpsResult(JSONObject data) {
        this.data = data;
    }
}
