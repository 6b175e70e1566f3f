package g5;

/**
 * Posted when a recovered account has logged in.
 */
public final class AccountRecoverEvent {
}
