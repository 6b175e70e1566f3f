package app.draritra.vlive.ui.dialogs;

/**
 * Main-thread task chosen by kind. Kind 6 takes a message the server accepted (target: the forum,
 * reply or thread fragment; payload: the message JSON) and gives its id and image to the row
 * already shown for that post (ActionRunnable kind 6).
 */
public final class DialogTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                new ActionRunnable(6, target, payload).run();
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
