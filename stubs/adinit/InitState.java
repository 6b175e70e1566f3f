// Stand-in for the ad-measurement SDK (not available here): whether the SDK was set up.
package adinit;

public class InitState {
    // Set once by the first initialize call; later calls see it and do nothing.
    public boolean initialized;
}
