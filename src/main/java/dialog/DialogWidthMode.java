/*
 * Two width choices for a dialog: fill the parent or wrap the content.
 */
package dialog;

public enum DialogWidthMode {

    MATCH_PARENT(),
    WRAP_CONTENT()

}
