package androidx.core.view;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import api.ListScrollListener;

import app.ads.tracking.SettingsCache;

import live.free.tv.fragments.LibraryFragment;
import live.free.tv.login.LoginAccountFragment;
import live.free.tv_jp.R;

// Serves several small listener interfaces; kind picks what runs, d is the object it acts on.
// Kind 8 is a feed's scroll-idle listener: ListScrollListener reads the feed from d.
public final class a_2 implements OnCompleteListener<InstanceIdResult>, SwipeRefreshLayout.OnRefreshListener,
        ListScrollListener.ScrollIdleListener, Observer<Boolean> {
    public final int kind;
    public final Object d;

    public a_2(Object d, int kind) {
        this.kind = kind;
        this.d = d;
    }

    // Kind 6: the Firebase instance id is ready; its token is stored as firebaseMessagingToken,
    // which the user push settings send as fcmToken. A failed task stores nothing.
    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            SettingsCache.putString((Context) d, "firebaseMessagingToken", task.getResult().getToken());
        }
    }

    // Kind 7: pulling the library list down rebuilds it.
    @Override
    public final void onRefresh() {
        ((LibraryFragment) d).onRefresh2();
    }

    // Kind 9: the fast pass page's error state; on an error the user types the address instead.
    @Override
    public final void onChanged(Boolean error) {
        if (error != null && error) {
            NavHostFragment.findNavController((LoginAccountFragment) d).navigate(R.id.loginEmailFragment, null, null);
        }
    }
}
