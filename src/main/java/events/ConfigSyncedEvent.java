package events;

/**
 * Posted once the app config has been synced and the startup prompts may run.
 */
public final class ConfigSyncedEvent {
}
