/*
 * Weak reference to a WebView; holding it does not keep it alive.
 */
package app.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(final WebView ref) {
        super(ref);
    }

}
