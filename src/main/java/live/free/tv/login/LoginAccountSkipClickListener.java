/*
 * Handles the fast-pass skip button. It logs an onboarding/fastpass/skip event, looks up the
 * fragment's NavController and navigates to the email login destination.
 */
package live.free.tv.login;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.ads.tracking.Analytics;

import live.free.tv_jp.R;

// Login account 跳過
public final class LoginAccountSkipClickListener implements View.OnClickListener {
    public final LoginAccountFragment fragment;

    public LoginAccountSkipClickListener(LoginAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Analytics.postEventWithThreeStrings(fragment.mContext,
                "onboarding",
                "fastpass",
                "skip");
        // 跳到 email 登入流程
        NavController navController = NavHostFragment.findNavController(fragment);
        // Null options and a null argument bundle navigate with the graph's own defaults and pass
        // no extra data. findNavController throws IllegalStateException if the fragment is not
        // hosted under a NavHostFragment.
        NavOptions navOptions = null;
        Bundle navArguments = null;
        navController.navigate(
                R.id.loginEmailFragment,
                navArguments,
                navOptions
        );
    }
}
