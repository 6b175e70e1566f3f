/*
 * Opens the player for one item of a vote controller's vector when clicked. It first lets the
 * controller's callback, if one is set, request related content, then collapses and reopens the
 * MainPage player anchored on the stored view, and finally posts a PageRefreshEvent on the default
 * EventBus. All inputs are fixed at construction.
 */
package caldador;

import android.view.View;

import api.ContentItem;

import events.PageRefreshEvent;

import live.free.tv.MainPage;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class ItemClickListener implements View.OnClickListener {
    public final VoteController caldaDor;
    public final View view;
    public final VoteController.VoteItem slot;
    public final int position;
    public final String key;
    public final ContentItem.TrackingInfo info;

    public ItemClickListener(VoteController caldaDor, View view, VoteController.VoteItem slot, int position, String key, ContentItem.TrackingInfo info) {
        this.caldaDor = caldaDor;
        this.view = view;
        this.slot = slot;
        this.position = position;
        this.key = key;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The stored view, not the clicked view passed in, becomes the player's anchor.
        View thumbnailCl = this.view;
        int position = this.position;
        String key = this.key;
        ContentItem.TrackingInfo info = this.info;

        VoteController caldaDor = this.caldaDor;
        CaldaDor.ItemListener callback = caldaDor.callback;
        if (callback != null) {
            JSONObject vectorData = caldaDor.data;
            // The callback is asked for content related to the clicked vector.
            if (vectorData != null) {
                callback.onRelatedRequested(vectorData);
            }
        }

        // The controller's context must be a MainPage; any other host makes this cast throw.
        MainPage page = (MainPage) caldaDor.context;
        page.playerContainer.collapse();
        page.playerContainer.openPlayer(
                thumbnailCl,
                slot.style,
                position,
                caldaDor.data,
                key,
                info);

        EventBus.getDefault().post(new PageRefreshEvent());
    }
}
