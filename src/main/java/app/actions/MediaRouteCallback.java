/*
 * Refreshes the MainPage cast button whenever a media route is added or removed, after the base
 * callback has run.
 */
package app.actions;

import androidx.mediarouter.media.MediaRouter;

import live.free.tv.MainPage;

public final class MediaRouteCallback extends MediaRouter.Callback
{
    public final MainPage mainPage;
    
    public MediaRouteCallback(final MainPage mainPage) {
        super();
        this.mainPage = mainPage;
    }
    
    @Override
    public final void onRouteAdded(final MediaRouter mediaRouter, final MediaRouter.RouteInfo routeInfo) {
        // The base handling runs first, then the button is updated for the new route set.
        super.onRouteAdded(mediaRouter, routeInfo);
        routeInfo.toString();
        this.mainPage.updateCastButton();
    }
    
    @Override
    public final void onRouteRemoved(final MediaRouter mediaRouter, final MediaRouter.RouteInfo routeInfo) {
        super.onRouteRemoved(mediaRouter, routeInfo);
        routeInfo.toString();
        this.mainPage.updateCastButton();
    }
}
