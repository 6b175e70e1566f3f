/*
 * Single callback object that implements several listener interfaces and forwards each callback to
 * a static helper or a method on the stored target. The target is typed Object and cast in each
 * method, so it must match the interface that will actually be called. A mismatch fails with
 * ClassCastException at call time. Only onRefresh consults kind.
 */
package listeners2;

import app.balloon.BalloonCallback;

import android.view.MenuItem;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fennetia.sdk.winlist.WinListFragment;

import comment.ui.CommentSendView;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;

import live.free.tv.fragments.PersonalFragment;
import live.free.tv.login.LoginRetryFragment;


import api.CallbackFragment;

public final class UiCallbackBridge implements SwipeRefreshLayout.OnRefreshListener, p_2.a_2, SynchronizationGuard.CriticalSection, BreadcrumbSource, BalloonCallback, CallbackFragment.MarkerListener, Observer {
    
    /**
     * Selects the onRefresh branch: 1 means a WinListFragment target, and any other value means a
     * PersonalFragment.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onTrigger() {
        CommentSendView view = (CommentSendView) this.target;
        view.getClass();
        throw null;
    }

    public UiCallbackBridge(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object input) {
        // Both the stored target and the incoming value are cast before being passed on to q.
        com.applovin.exoplayer2.a.a_2.q((com.applovin.exoplayer2.a.b_2.a_2) target, (com.applovin.exoplayer2.a.b_2) input);
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 1:
                WinListFragment.refreshList((WinListFragment) target);
                break;
            default:
                PersonalFragment.reload((PersonalFragment) target);
                break;
        }
    }

    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        ((AnalyticsDeferredProxy) target).getDeferredBreadcrumbSource().registerBreadcrumbHandler(handler);
    }

    @Override
    public final Object execute() {
        // Runs cleanUp on the event store and returns its result as the critical section's value.
        return ((EventStore) target).cleanUp();
    }

    @Override
    public final void onChanged(Object value) {
        // The observed value is cast to Boolean, so the observed data must hold Boolean values; a
        // null passes the cast unchanged.
        LoginRetryFragment.setLoading((LoginRetryFragment) target, (Boolean) value);
    }
}
