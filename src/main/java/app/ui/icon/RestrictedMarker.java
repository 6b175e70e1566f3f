/*
 * An empty class whose use RestrictTo limits to its own library group.
 */
package app.ui.icon;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RestrictedMarker {}
