package app.fennetia.sdk.results;

/**
 * Reply of deadline_gift/participate_v2. remainEntries is the user's entry count after this
 * participation.
 */
public class GiftParticipateResult {
    public String result;
    public int id;
    public int remainEntries;
}
