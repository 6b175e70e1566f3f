package app.dialog;

import androidx.annotation.RestrictTo;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

import com.afollestad.materialdialogs.utils.ViewsKt;

/**
 * Answers whether a dialog's action area has anything to show: at least one visible button, or a
 * visible checkbox prompt.
 */
public final class DialogButtons {

    // Returns whether the layout has visible buttons or a visible checkbox prompt.
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final boolean shouldShowButtons(DialogActionButtonLayout buttonsLayout) {
        // A missing layout counts as having nothing to show, so callers need no null check of
        // their own.
        if (buttonsLayout == null) {
            return false;
        }
        return buttonsLayout.getVisibleButtons().length != 0 || ViewsKt.isVisible(buttonsLayout.getCheckBoxPrompt());
    }
}
