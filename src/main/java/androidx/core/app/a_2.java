package androidx.core.app;

import android.content.Context;
import android.view.View;

import app.ads.tracking.SettingsCache;

import java.util.ArrayList;

import live.free.tv.FastpassConfirmListener;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.ResultWebViewClient;

// Runs one deferred action, chosen by kind, on d.
public final class a_2 implements Runnable {
    public final int kind;
    public final Object d;

    public a_2(Object d, int kind) {
        this.kind = kind;
        this.d = d;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                // Application start: the settings cache is read in the background, so the first
                // screen finds it in memory.
                SettingsCache.getSettings((Context) d);
                return;
            case 8:
                // The fast-pass account is restored: the login mask goes away.
                FastpassConfirmListener.hideLoginMask((FastpassConfirmListener) d);
                return;
            case 9: {
                // The replies could not be loaded: an empty list is added before the refresh
                // indicator stops.
                CommentReplyFragment fragment = (CommentReplyFragment) d;
                fragment.addItems(new ArrayList<>());
                fragment.setRefreshingState(false);
                return;
            }
            case 13:
                // The search result page has loaded: the loading spinner hides.
                ((ResultWebViewClient) d).searchFragment.mLoadingProgressBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
