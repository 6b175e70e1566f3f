package requests;

/**
 * Common base of the Volley JSON requesters in this package; each sends through
 * RequestQueueProvider.
 */
public abstract class BaseRequester {
}
