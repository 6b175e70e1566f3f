/*
 * Chooses the language source once, at construction: prefs-backed when the stored language key
 * exists, the device otherwise. Each construction also replaces the static instance.
 */
package app.language;

import com.onesignal.e4_2;
import com.onesignal.o3_2;

/** 依偏好設定選擇語言來源 */
public final class LanguageManager {
  public static LanguageManager instance;
  public final LanguageProvider provider;

  public LanguageManager(o3_2 prefs) {
    instance = this;
    if (e4_2.f(e4_2.a, "PREFS_OS_LANGUAGE", null) != null) {
      provider = new PrefsLanguageProvider(prefs);
    } else {
      provider = new DeviceLanguageProvider();
    }
  }
}
