// Stand-in for a view of the player UI bundled in the AppLovin SDK (not available here). The SDK
// posts two of the view's delayed steps through the app's shared runnables (DispatchRunnable kind 3,
// OnboardingRunnable kind 4). No AppLovin player UI is shown here, so no such view is made and its
// steps have nothing to update.
package com.applovin.exoplayer2.ui;

public class f_2 {

    // A delayed step of the view; with no player UI there is nothing to change.
    public void b() {
    }

    // The other delayed step, posted with the view; likewise nothing to change.
    public static void u(f_2 view) {
    }
}
