package app.ui.icon;

import androidx.annotation.RestrictTo;

/**
 * Empty class carrying only the RestrictTo annotation; it has no members.
 */
@RestrictTo
public class RestrictedMarker {}
