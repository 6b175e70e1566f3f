/*
 * Bound service that exposes a StubAccountAuthenticator. onCreate builds it once under a shared
 * lock. Each bind resets shouldRecoverAccount to false, marks the account state true and returns
 * the authenticator's binder. Android calls onCreate before any onBind, so the authenticator is
 * already set there.
 */
package live.free.tv.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.ads.tracking.SettingsCache;

public class MixerboxAuthenticatorService extends Service {

    public static final Object LOCK = new Object();

    public StubAccountAuthenticator authenticator = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        synchronized (LOCK) {
            if (authenticator == null) {
                authenticator = new StubAccountAuthenticator(this);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        SettingsCache.setBoolean(this, "shouldRecoverAccount", false);
        SettingsCache.setAccountState(this, true);
        return authenticator.getIBinder();
    }
}
