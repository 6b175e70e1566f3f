/*
 * Logs one of two events when run. Type 0 sends "loginPageShow" with from and page, plus
 * "fastpass" true when AppSettings enables it. Other types send "leaveAppReaction", reusing from
 * as "reaction" and page as "type".
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import config.AppSettings;

public final class LoginEventTask implements Runnable {

    public final int type;
    public final String from;
    public final String page;
    public final Context context;

    public LoginEventTask(int type, Context context, String param1, String param2) {
        this.type = type;
        from = param1;
        page = param2;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final ArrayMap<String, Object> params = android.support.v4.media.session.e_2.b("from", from, "page", page);
                // The flag is read at run time, and when it is false no key is added at all.
                if (AppSettings.fastPassEnabled) {
                    params.put("fastpass", true);
                }
                Analytics.logEvent(context, "loginPageShow", params);
                break;
            default:
                Analytics.logEvent(context, "leaveAppReaction", android.support.v4.media.session.e_2.b("reaction", from, "type", page));
        }
    }
}
