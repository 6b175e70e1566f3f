package live.free.tv;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * On a device the manifest's content providers (FirebaseInitProvider, FacebookInitProvider) are
 * created before the application's onCreate runs; Robolectric does not create them
 * (robolectric#8461). This creates them, as the device does, when GlobalApplication.onCreate
 * calls super.onCreate(), before its own code.
 */
@Implements(Application.class)
public class ProvidersFirstShadow extends ShadowApplication {
    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        try {
            ProviderInfo[] providers = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                @SuppressWarnings("unchecked")
                Class<ContentProvider> type = (Class<ContentProvider>) Class.forName(info.name);
                Robolectric.buildContentProvider(type).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
