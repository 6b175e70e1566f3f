/*
 * Runs one of two deferred jobs carried in four untyped slots whose meaning depends on kind. Kind
 * 0 expects a MainPage and three Strings. Any other kind expects a ChannelItem, a Map, a UrlItem
 * and a Context, in that order, and a mismatched type throws ClassCastException when run.
 */
package live.free.tv;

import android.content.Context;
import android.view.View;

import java.util.Map;

import api.ChannelItem;
import api.UrlItem;
import app.ads.tracking.Analytics;

import live.free.tv_jp.R;

public final class MainPageRunnable implements Runnable {

    public final int kind;
    public final Object first, second, third, fourth;

    public MainPageRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainPage mainPage = (MainPage) first;
                String mail = (String) second;
                String address = (String) third;
                String emailTitle = (String) fourth;
                // Kind 0 hides the loading spinner, then opens the fullscreen email screen with
                // the settings key, type and message.
                mainPage.mRootView.findViewById(R.id.main_loading_pb).setVisibility(View.GONE);
                mainPage.showFullscreenEmail(mail, address, emailTitle);
                break;
            default:
                // One map is handed to both parameter helpers and then to the userReport post, so
                // the post sees whatever the helpers put into it.
                Analytics.putChannelParams((ChannelItem) first, (Map) second);
                Analytics.putEpisodeParams((UrlItem) third, (Map) second);
                Analytics.postMappedEvent((Context) fourth, "userReport", (Map) second);
                break;
        }
    }
}
