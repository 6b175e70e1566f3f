package app.data.query;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

/**
 * The query handler to execute the query to the content provider asynchronously.
 */
public final class ContentQueryHandler extends AsyncQueryHandler {

    /**
     * Create this on a thread with a Looper; AsyncQueryHandler delivers completions there.
     */
    public ContentQueryHandler(ContentResolver cr) {
        super(cr);
    }
}
