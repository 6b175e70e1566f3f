/*
 * Logs one analytics event when run, chosen by the type given at construction. Type 0 logs
 * screenMirror and any other value logs playbackIssueViewImpression; both carry channel and
 * episode parameters.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;
import api.UrlItem;
import live.free.tv.MainPage;

public final class RecentPlaysCallback implements Runnable {
	public final int type;
	public final ChannelItem channel;
	public final UrlItem url;
	public final Context context;
	
	@Override
    public final void run() {
    	int mode = type;
		Context context = this.context;
		UrlItem link = url;
		ChannelItem channel = this.channel;
		switch (mode) {
			case 0:
				ArrayMap<String, Object> params = new ArrayMap<>();
				if (channel != null) {
					Analytics.putChannelParams(channel, params);
				}
				if (link != null) {
					Analytics.putEpisodeParams(link, params);
				}
				Analytics.logEvent(context, "screenMirror", params);
				break;
			// Unlike case 0, channel and link reach the parameter helpers here without null
			// checks.
			default:
				ArrayMap<String, Object> params1 = new ArrayMap<>();
				Analytics.putChannelParams(channel, params1);
				Analytics.putEpisodeParams(link, params1);
				Analytics.logEvent(context, "playbackIssueViewImpression", params1);				
				break;
		}									
		
    }
	
	public RecentPlaysCallback(ChannelItem CI, UrlItem LI, MainPage MP, int inst) {
		type = inst;
		channel = CI;
		url = LI;
		context = MP;
	}
}
