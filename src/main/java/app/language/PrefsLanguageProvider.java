/*
 * Returns the stored language preference, or "en" when the key is absent; the lookup goes through
 * the static accessor rather than the prefs field.
 */
package app.language;

import androidx.annotation.NonNull;

import com.onesignal.e4_2;
import com.onesignal.o3_2;

public final class PrefsLanguageProvider implements LanguageProvider {
  public final o3_2 prefs;

  public PrefsLanguageProvider(o3_2 prefs) {
    this.prefs = prefs;
  }

  @Override
  public @NonNull String getLanguage() {
    return e4_2.f(e4_2.a, "PREFS_OS_LANGUAGE", "en");
  }
}
