package events;

/**
 * Sticky; posted once the ad config has been synced.
 */
public final class AdConfigSyncedEvent {
}
