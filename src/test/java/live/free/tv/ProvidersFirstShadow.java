package live.free.tv;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * On a device FirebaseInitProvider, from the manifest, starts Firebase before the application's
 * onCreate runs; Robolectric creates manifest providers only after it (robolectric#8461). This
 * does that step when GlobalApplication.onCreate calls super.onCreate(), before its own code.
 */
@Implements(Application.class)
public class ProvidersFirstShadow extends ShadowApplication {
    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        FirebaseApp.initializeApp(application);
    }
}
