/*
 * Runnable that logs a "termSearch" analytics event whose parameters are the caller's key mapped
 * to its value, plus the userClick flag. A key of "userClick" would be overwritten by the flag,
 * since the flag is put second.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

public final class TermSearchEvent implements Runnable {

    public final String key;
    public final String value;
    public final Context context;
    public final boolean userClick;

    public TermSearchEvent(FragmentActivity context, String key, String value, boolean userClick) {
        this.key = key;
        this.value = value;
        this.userClick = userClick;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put(key,value);
        params.put("userClick",userClick);
        Analytics.logEvent(context,"termSearch",params);
    }
}
