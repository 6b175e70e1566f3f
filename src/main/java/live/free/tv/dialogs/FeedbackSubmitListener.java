/*
 * Handles the feedback dialog's submit click by closing the dialog, reading the chosen problem
 * type and the typed text, and posting a feedback task to the analytics handler. The problem label
 * and id come from two parallel lists indexed by the spinner's selected position. A toast thanks
 * the user as soon as the task is posted, without waiting for it to run.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import app.ads.tracking.Analytics;
import app.ads.tracking.MetadataFeedbackTask;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackDialog dialog;
    public final View view;
    public final Context context;
    public final ArrayList problemLabels;
    public final ArrayList problemValues;

    /**
     * The two lists must be aligned with the spinner entries: position i in the spinner maps to
     * label i and value i.
     */
    public FeedbackSubmitListener(FeedbackDialog dialog, View view, Context context, ArrayList arrayOfStringLabels, ArrayList arrayOfStringValues) {
        this.dialog = dialog;
        this.view = view;
        this.context = context;
        this.problemLabels = arrayOfStringLabels;
        this.problemValues = arrayOfStringValues;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        FeedbackDialog dialog = this.dialog;
        // The dialog is cancelled first; its views are still readable afterwards because they are
        // looked up through the held view reference.
        dialog.cancel();

        // Collect information
        EditText emailEditText = this.view.findViewById(R.id.dialog_feedback_email_et);
        EditText commentEditText = this.view.findViewById(R.id.dialog_feedback_comment_et);
        // If nothing is selected, getSelectedItemPosition returns -1 and the list lookup throws
        // IndexOutOfBoundsException; a non-String entry throws ClassCastException on the cast.
        int index = dialog.mProblemSpinner.getSelectedItemPosition();
        String problemType = (String) this.problemLabels.get(index);
        int index1 = dialog.mProblemSpinner.getSelectedItemPosition();
        String problemTypeId = (String) problemValues.get(index1);
        String email = emailEditText.getText().toString();
        String comment = commentEditText.getText().toString();

        // Post the feedback task and confirm with a toast
        Handler handler = Analytics.getHandler(context);
        // The task runs later on the handler's thread, so the toast below appears before the
        // feedback is actually sent.
        MetadataFeedbackTask task = new MetadataFeedbackTask(context, problemType, problemTypeId, comment, 1);
        handler.post(task);
        TvUtils.showToast(0, context.getString(R.string.dialog_feedback_thanks_message));
    }
}
