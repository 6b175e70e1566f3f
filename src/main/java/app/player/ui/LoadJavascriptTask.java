/*
 * Runnable that loads a script into the player by prefixing the stored text with javascript:, so
 * "play()" becomes "javascript:play()".
 */
package app.player.ui;

import live.free.tv.player.LivestreamPlayer;

public final class LoadJavascriptTask implements Runnable {
    public final LivestreamPlayer player;
    public final String url;

    public LoadJavascriptTask(LivestreamPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String urlJs = "javascript:" + this.url;
        this.player.loadUrl(urlJs);
    }
}
