/*
 * Click handler for a login banner's close button that hides the banner's root view by setting it
 * to GONE.
 */
package caldador;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final LoginBannerItem.LoginBannerViewHolder holder;

    public CloseClickListener(LoginBannerItem.LoginBannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.root.setVisibility(View.GONE);
    }
}
