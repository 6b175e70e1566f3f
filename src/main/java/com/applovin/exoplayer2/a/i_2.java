package com.applovin.exoplayer2.a;

import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import live.free.tv.fragments.VectorFragment;
import live.free.tv.login.LoginAccountFragment;
import live.free.tv_jp.R;

// Serves small listener interfaces; kind picks what runs, target is the object it acts on.
public final class i_2 implements SwipeRefreshLayout.OnRefreshListener, Observer<Boolean> {
    public final Object target;
    public final int kind;

    public i_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // Kind 7: pulling a feed down loads it again.
    @Override
    public final void onRefresh() {
        ((VectorFragment) target).reloadContent();
    }

    // Kind 8: the fast pass page's code request has been sent, so the confirmation page opens.
    @Override
    public final void onChanged(Boolean sent) {
        if (sent != null && sent) {
            // Cleared first, so coming back to this page does not open the confirmation again.
            ((LoginAccountFragment) target).viewModel.loadingState.setValue(false);
            NavHostFragment.findNavController((LoginAccountFragment) target).navigate(R.id.loginConfirmationFragment, null, null);
        }
    }
}
