/*
 * Click listener with an empty handler; setting it makes a view clickable without doing anything.
 */
package comment.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
