package com.applovin.exoplayer2.callback;

import androidx.lifecycle.Observer;

import live.free.tv.login.LoginConfirmationFragment;

/**
 * Watches the confirmation page's confirmed state, which is cleared when the verification reply
 * is in: the page's loading indicator follows it.
 */
public final class FragmentCallback implements Observer<Boolean> {
    public final LoginConfirmationFragment fragment;

    public FragmentCallback(LoginConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean loading) {
        if (loading != null) {
            LoginConfirmationFragment.updateLoadingIndicator(fragment, loading);
        }
    }
}
