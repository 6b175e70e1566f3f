/*
 * Closes the owning fragment's interest container by hiding it and removing its child views. Then,
 * if a reset is pending, it clears that flag and posts one RecentChangedEvent on the default
 * EventBus.
 */
package listeners;

import android.view.View;

import events.RecentChangedEvent;
import org.greenrobot.eventbus.EventBus;

public final class DismissClickListener implements View.OnClickListener {

    public final NflTeamsCallback owner;

    public DismissClickListener(final NflTeamsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.fragment.interestContainer != null) {
            owner.fragment.interestContainer.setVisibility(View.GONE);
            owner.fragment.interestContainer.removeAllViews();
        }
        if (owner.fragment.interestPendingReset) {
            // The flag is cleared before posting, so a second click posts nothing until something
            // sets the flag again.
            owner.fragment.interestPendingReset = false;
            EventBus.getDefault().post(new RecentChangedEvent());
        }
    }
}
