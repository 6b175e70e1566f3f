/*
 * Searches adapter.items, starting at the row below a given list position, for the next
 * VoteController card whose previewPlay action has a YouTube source and a non-empty ref. On a
 * match it sets autoPlayPending and smooth-scrolls the fragment's list to that card, so the next
 * autoPlayPreview scan can pick it.
 */
package live.free.tv.fragments;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import caldador.CaldaDor;
import caldador.VoteController;

/** Scrolls to the next card after the given position that has a YouTube preview. */
public final class PreviewScrollTask implements Runnable {

    public final VectorFragment fragment;

    public final int position;

    public PreviewScrollTask(VectorFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        final ArrayList<CaldaDor> items = fragment.adapter.items;
        // position counts the list's header views; adapter items do not.
        final int headers = fragment.mListView.getHeaderViewsCount();
        // Example: with one header, position 5 starts at item 4, and a match at item 6 scrolls to
        // list position 7. Cards without that action are logged and skipped, and with no match
        // nothing happens.
        for (int i = position - headers; i < items.size(); i++) {
            if (items.get(i) instanceof VoteController) {
                try {
                    JSONObject videoItem = new JSONObject(items.get(i).getData().toString());
                    JSONObject previewAction =
                            videoItem.getJSONObject("action").getJSONObject("previewPlay");
                    String previewSource = previewAction.optString("source");
                    String previewRef = previewAction.optString("ref");
                    if (previewSource.equals("youtube")
                            && !previewRef.equals("")) {
                        fragment.autoPlayPending = true;
                        fragment.mListView.smoothScrollToPosition(i + headers);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
