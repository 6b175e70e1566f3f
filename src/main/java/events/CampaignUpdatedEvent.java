package events;

/**
 * Posted when the stored info of a campaign has changed.
 */
public final class CampaignUpdatedEvent {
    public final String campaignId;

    public CampaignUpdatedEvent(String campaignId) {
        this.campaignId = campaignId;
    }
}
