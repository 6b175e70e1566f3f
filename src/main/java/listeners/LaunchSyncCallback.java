package listeners;

import android.view.View;
import android.widget.CheckedTextView;

import app.ads.tracking.UserSettings;
import live.free.tv.classes.TvRadioGroupTableLayout;
import live.free.tv.onboarding.OnboardingPage;

/**
 * The onboarding user-info page's button (kind 1): the labels of the checked gender and birth
 * year buttons are stored as the user's gender and birth year, an unchecked group storing "", and
 * the page's next step runs.
 */
public final class LaunchSyncCallback implements View.OnClickListener {
    public final OnboardingPage page;
    public final TvRadioGroupTableLayout genderGroup;
    public final TvRadioGroupTableLayout ageGroup;
    public final Runnable next;
    public final int kind;

    public LaunchSyncCallback(OnboardingPage page, TvRadioGroupTableLayout genderGroup, TvRadioGroupTableLayout ageGroup, Runnable next, int kind) {
        this.page = page;
        this.genderGroup = genderGroup;
        this.ageGroup = ageGroup;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        UserSettings.setUserGender(page.context, checkedLabel(genderGroup));
        UserSettings.setUserBirthYear(page.context, checkedLabel(ageGroup));
        if (next != null) {
            next.run();
        }
    }

    // The label of the group's checked button, or "" when none is checked.
    public final String checkedLabel(TvRadioGroupTableLayout group) {
        int checkedId = group.getCheckedRadioButtonId();
        if (checkedId == -1) {
            return "";
        }
        CheckedTextView button = page.rootView.findViewById(checkedId);
        return button == null ? "" : button.getText().toString();
    }
}
