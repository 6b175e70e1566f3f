package events;

/**
 * Asks MainPage to show an interstitial ad.
 */
public final class InterstitialEvent {
}
