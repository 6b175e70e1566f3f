package events;

import org.json.JSONArray;

/**
 * Posted when the stored point history (rewards and expenditures) has been replaced.
 */
public final class HistoryUpdatedEvent {
    public final JSONArray rewards;
    public final JSONArray expenditures;

    public HistoryUpdatedEvent(JSONArray rewards, JSONArray expenditures) {
        this.rewards = rewards;
        this.expenditures = expenditures;
    }
}
