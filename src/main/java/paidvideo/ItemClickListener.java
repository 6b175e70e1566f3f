package paidvideo;

import android.content.Intent;
import android.net.Uri;

import api.UriSchemeHandler;

import items.PaidVideoItem;

/**
 * Runs once the redirect dialog is confirmed: opens the paid video link. A link the app's own
 * scheme handler does not take is handed to the system as a view intent.
 */
public final class ItemClickListener implements Runnable {
    public final PaidVideoItem item;

    public ItemClickListener(PaidVideoItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.url == null || item.url.isEmpty()) return;
        Uri uri = Uri.parse(item.url);
        if (UriSchemeHandler.handleUri(item.context, uri)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // no activity may handle the link; then nothing opens
        if (intent.resolveActivity(item.context.getPackageManager()) != null) {
            item.context.startActivity(intent);
        }
    }
}
