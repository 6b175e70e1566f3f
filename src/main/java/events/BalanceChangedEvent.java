package events;

/**
 * Posted when the current balance of a campaign currency is stored.
 */
public final class BalanceChangedEvent {
    /** The campaign currency, e.g. "gcc2025". */
    public final String campaignId;
    public final long balance;

    public BalanceChangedEvent(String campaignId, long balance) {
        this.campaignId = campaignId;
        this.balance = balance;
    }
}
