/*
 * Builds an in-app feedback form whose spinner lists problem topics and shows a canned answer
 * under some of them. It also offers a static entry point that prefers an external mail app. Three
 * lists stay aligned by index: problem codes, spinner labels and answer texts, with a placeholder
 * at index 0 in each. Submission goes to FeedbackSubmitListener with the codes and labels.
 * sendFeedbackEmail falls back to this dialog when no mail handler is available.
 */
package live.free.tv.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ui.listeners.VerificationDialog;

import app.ads.tracking.UserSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public class FeedbackDialog extends VerificationDialog {

    @BindView(R.id.dialog_feedback_spinner) Spinner mProblemSpinner;
    @BindView(R.id.dialog_feedback_answer_tv) TextView mAnswerTextView;
    @BindView(R.id.dialog_positive_tv) TextView mPositiveTextView;

    public static final int defaultIndex = 0;

    public FeedbackDialog(final Context context) {
        super(context, "feedback");

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View content = inflater.inflate(R.layout.dialog_feedback, null);
        ButterKnife.bind(this, content);
        setupContentView(content);

        // Codes must stay in the same order as the labels below, because position is the only link
        // between them.
        final ArrayList<String> problemValues = new ArrayList<>();
        {
            problemValues.add("");
            problemValues.add("CNT_NT");
            problemValues.add("VID_LAG");
            problemValues.add("AD_TM");
            problemValues.add("NTF_TM");
            problemValues.add("CAST_NA");
            problemValues.add("OTHER");
        }
        final ArrayList<String> problemLabels = new ArrayList<>();
        {
            problemLabels.add(context.getString(R.string.dialog_feedback_select_topic));
            problemLabels.add(context.getString(R.string.dialog_feedback_CNT_NF));
            problemLabels.add(context.getString(R.string.dialog_feedback_VID_LAG));
            problemLabels.add(context.getString(R.string.dialog_feedback_AD_TM));
            problemLabels.add(context.getString(R.string.dialog_feedback_NTF_TM));
            problemLabels.add(context.getString(R.string.dialog_feedback_CAST_NA));
            problemLabels.add(context.getString(R.string.dialog_feedback_OTHER));
        }
        // There are six answers for seven topics: the last topic, OTHER, has no canned answer and
        // is caught by the size check in the listener.
        final ArrayList<String> answerTexts = new ArrayList<>();
        {
            answerTexts.add("");
            answerTexts.add(context.getString(R.string.dialog_feedback_answer_CNT_NF));
            answerTexts.add(context.getString(R.string.dialog_feedback_answer_VID_LAG));
            answerTexts.add(context.getString(R.string.dialog_feedback_answer_AD_TM));
            answerTexts.add(context.getString(R.string.dialog_feedback_answer_NTF_TM));
            answerTexts.add(context.getString(R.string.dialog_feedback_answer_CAST_NA));
        }

        // The adapter disables position 0 and draws it bold, so the prompt label cannot be picked
        // from the drop-down.
        final ArrayAdapter<String> topicAdapter = new TopicSpinnerAdapter(context, problemLabels);
        final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The answer is hidden for the placeholder at 0, whose text is empty, and for
                // positions past the end of answerTexts, such as 6 for OTHER.
                if (position >= answerTexts.size() || answerTexts.get(position).isEmpty()) {
                    mAnswerTextView.setVisibility(View.GONE);
                } else {
                    mAnswerTextView.setText(answerTexts.get(position));
                    mAnswerTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        topicAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        mProblemSpinner.setAdapter(topicAdapter);
        mProblemSpinner.setOnItemSelectedListener(onItemSelectedListener);

        mPositiveTextView.setOnClickListener(new FeedbackSubmitListener(
            this, content, context, problemValues, problemLabels
        ));
    }

    /**
     * Builds a mail draft and opens a chooser. The body is the localized draft text, then a block
     * of device and app details (install id, SDK level, brand, manufacturer, model, device id, app
     * version and package), then a trailing separator.
     */
    public static void sendFeedbackEmail(final Context context) {
        final String to = "feedback@support.example";
        final String subject = context.getString(R.string.feedback_email_subject);
        final String separator = context.getString(R.string.feedback_email_separator);

        final String draft = context.getString(R.string.feedback_email_draft);
        final String extra = (
                "uuid: " + UserSettings.getUniqueUuid(context) +
                "\ndeviceAndroidVersion: " + Build.VERSION.SDK_INT +
                "\ndeviceBrand: " + Build.BRAND +
                "\ndeviceManufacturer: " + Build.MANUFACTURER +
                "\ndeviceModel: " + Build.MODEL +
                "\ndeviceId: " + TvUtils.getDeviceIdentifier(context) +
                "\nappVer: 1136" +
                "\nappId: live.free.tv_jp"
        ) + "\n\n" + separator;
        final String message = draft + extra;

        Intent intent;
        // ACTION_SENDTO with a bare mailto: URI targets apps that handle mailto:, and the
        // recipient goes in EXTRA_EMAIL as an array.
        intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // If no app resolves, or startActivity throws ActivityNotFoundException, the in-app
            // dialog opens.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // The chooser shows the picker with a localized title instead of going straight to
                // a remembered default app.
                intent = Intent.createChooser(
                    intent,
                    context.getString(R.string.feedback_email_send_with)
                );
                context.startActivity(intent);
            } else {
                new FeedbackDialog(context).show();
            }
        } catch (final ActivityNotFoundException e) {
            new FeedbackDialog(context).show();
            e.printStackTrace();
        }
    }
}
