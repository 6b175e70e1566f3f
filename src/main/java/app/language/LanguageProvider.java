/*
 * Source of the current language code; implementations must not return null.
 */
package app.language;

import androidx.annotation.NonNull;

public interface LanguageProvider {
  @NonNull
  String getLanguage();
}
