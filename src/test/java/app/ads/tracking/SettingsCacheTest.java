package app.ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import live.free.tv_jp.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsCacheTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the app's own start-up work may read settings on its threads; let it finish first
        if (live.free.tv.GlobalApplication.backgroundHandler != null) {
            org.robolectric.Shadows.shadowOf(live.free.tv.GlobalApplication.backgroundHandler.getLooper()).idle();
        }
        drainCacheThread();
        SettingsCache.cache = null;
        SettingsCache.legacyMode = false;
        SettingsCache.editCount = 0;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
    }

    private static void drainCacheThread() {
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(SettingsCache.getHandler().getLooper()).idle();
    }

    @Test
    public void appResourcesResolve() {
        // the aapt pipeline: the app's own R and resources reach Robolectric
        assertEquals("TV", context.getString(R.string.app_name));
    }

    @Test
    public void batchedPutsAreSavedOnlyOnTheFiftiethEditOrWhenForced() {
        SettingsCache.putString(context, "name", "first");
        drainCacheThread();
        assertFalse(prefs().contains("settings"));

        SettingsCache.putLongImmediate(7L, "stamp", context);
        drainCacheThread();
        assertEquals(0, SettingsCache.editCount);

        SettingsCache.cache = null;
        assertEquals("first", SettingsCache.getString2(context, "name", ""));
        assertEquals(7L, SettingsCache.getLong3(0L, "stamp", context));

        for (int i = 0; i < 49; i++) {
            SettingsCache.putInt(i, context, "count");
        }
        assertEquals(49, SettingsCache.editCount);
        SettingsCache.putInt(49, context, "count");
        assertEquals(0, SettingsCache.editCount);
    }

    @Test
    public void legacyVersionFallsBackToSeparateKeys() {
        prefs().edit().putInt("currentAppVersion", 800).putInt("opens", 5)
                .putString("settings", "{\"opens\":3}").commit();

        // the stored JSON has no currentAppVersion: it is dropped, values come from the old keys
        assertEquals(5, SettingsCache.getInt2(0, context, "opens"));
        assertTrue(SettingsCache.legacyMode);
    }

    @Test
    public void throttleLetsOneCallThroughEveryTenSeconds() {
        SettingsCache.lastThrottleTime = 1000L;
        assertTrue(SettingsCache.isThrottled(11000L));
        assertFalse(SettingsCache.isThrottled(11001L));
        assertTrue(SettingsCache.isThrottled(12000L));
    }
}
