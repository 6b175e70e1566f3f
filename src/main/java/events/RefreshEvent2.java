package events;

/**
 * Sticky; posted when the push history was saved, so badges and the push list reload.
 */
public final class RefreshEvent2 {
}
