package app.fennetia.sdk.giftlist;

/**
 * Which of the user's lists a GiftListView shows: the gifts won or the draws entered.
 */
public enum GiftListType {
    WINS,
    ENTRIES
}
