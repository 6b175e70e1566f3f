package events;

/**
 * Posted when the status of a campaign mission is stored.
 */
public final class MissionUpdatedEvent {
    public final String missionId;
    public final int progress;

    public MissionUpdatedEvent(String missionId, int progress) {
        this.missionId = missionId;
        this.progress = progress;
    }
}
