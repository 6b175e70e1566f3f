package app.draritra.vlive.events;

/**
 * Sticky; asks OnboardingActivity to finish.
 */
public final class FinishOnboardingActivityEvent {
}
