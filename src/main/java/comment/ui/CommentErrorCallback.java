/*
 * Reacts to the result of a comment request. A success body is handed, with the fragment and
 * context, to an ActionRunnable posted to a background thread. A failure first runs the base
 * handling and then shows a dialog: a rate-limit dialog for HTTP 429 and a generic server-error
 * dialog for anything else, including a null response. When a fragment was given, a
 * DispatchRunnable of kind 7 is then posted to the main thread.
 */
package comment.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.draritra.vlive.ui.dialogs.fragments.ActionRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;

import ui.listeners.DialogFactory;
import ui.listeners.DismissClickListener;
import ui.listeners.VerificationDialog;

import live.free.tv.GlobalApplication;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import api.ApiCallback;

public final class CommentErrorCallback extends ApiCallback {
    public final Fragment fragment;
    public final Context context;

    public CommentErrorCallback(Context a, Fragment f, Context c) {
        super(a);
        fragment = f;
        context = c;
    }

    @Override
    public final void onSuccess(String responseBody, Response response) {
        // The response is handled in the background by ActionRunnable (kind 3).
        GlobalApplication.postToBackground(new ActionRunnable(responseBody, fragment, context));
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        // Base failure handling runs before any dialog is built.
        super.notifyFailure(request, response, body, throwable);

        // 429: the user has posted too many comments
        if (response != null && response.code() == 429) {
            // The content view has only a positive OK label and no negative button; the dialog is
            // then created from it under the "commentLimitReached" tag.
            View content = DialogFactory.createDialogView(context, null, context.getString(R.string.comment_too_much_error_toast), context.getString(R.string.dialog_button_ok), null);
            VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "commentLimitReached", content);
            TextView positiveButton = content.findViewById(R.id.dialog_positive_tv);
            // The positive button gets a DismissClickListener bound to this same dialog, so the
            // dialog must exist before the listener is set.
            positiveButton.setOnClickListener(new DismissClickListener(dialog, 4));
            dialog.show();
        } else {
            DialogFactory.getServerErrorDialog(context).show();
        }

        // The fragment is optional; when it is null, only the dialog is shown.
        if (fragment != null) {
            GlobalApplication.postToMainThread(new DispatchRunnable(fragment, 8));
        }
    }
}
