/*
 * Click listener that runs the wrapped Runnable on every click. The kind value chooses a switch
 * branch, but kind 0 and every other kind both just call run.
 */
package comment.ui;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final int kind;
    public final Runnable action;

    public RunnableClickListener(Runnable r, int k) {
        kind = k;
        action = r;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                action.run();
                break;
            }
            default: {
                action.run();
                break;
            }
        }
    }
}
