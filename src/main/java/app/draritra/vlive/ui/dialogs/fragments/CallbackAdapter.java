package app.draritra.vlive.ui.dialogs.fragments;

import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import live.free.tv.login.LoginRetryFragment;
import live.free.tv_jp.R;

/**
 * Watches the retry page's email-sent state: once the new code has been sent, the confirmation
 * page opens. false leaves the page as it is.
 */
public final class CallbackAdapter implements Observer<Boolean> {
    public final LoginRetryFragment fragment;

    public CallbackAdapter(LoginRetryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean sent) {
        if (sent != null && sent) {
            // Cleared first, so coming back to the retry page does not open the confirmation again.
            fragment.viewModel.emailSentState.setValue(false);
            NavHostFragment.findNavController(fragment).navigate(R.id.loginConfirmationFragment, null, null);
        }
    }
}
