/*
 * Builds a problem-report dialog for a channel and URL item. It lists eight problem types as
 * ItemInfo entries and inflates one checkable row per entry into the dialog's linear layout. Seven
 * entries pair a localized label with a fixed code, and the last has only a label. Each row's
 * click listener and text watcher get that row's ItemInfo, and the positive button's listener gets
 * the whole list. Whatever the rows record on those objects is therefore what the button's
 * listener sees.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.listeners.CommentActionClickListener;
import ui.listeners.VerificationDialog;

import app.acps.bridge.DialogButtonClickListener;

import api.ChannelItem;
import api.ItemInfo;
import api.UrlItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import live.free.tv_jp.R;

public class ProblemReportDialog extends VerificationDialog {
    @BindView(R.id.dialog_positive_tv) TextView mPositiveTextView;
    @BindView(R.id.dialog_ll) LinearLayout mLinearLayout;

    static public final int PLACEHOLDER_CODE = 0;

    public ProblemReportDialog(Context context, ChannelItem channelItem, UrlItem urlItem) {
        super(context, "problemReport");

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_problem_report, null);
        ButterKnife.bind(this, v);
        setDialogView(v);

        ArrayList<ItemInfo> list = new ArrayList<>();
        list.add(new ItemInfo(context.getString(R.string.problem_report_VID_NA), "VID_NA"));
        list.add(new ItemInfo(context.getString(R.string.problem_report_CH_ORD), "CH_ORD"));
        list.add(new ItemInfo(context.getString(R.string.problem_report_CH_VID_CNT), "CH_VID_CNT"));
        list.add(new ItemInfo(context.getString(R.string.problem_report_VID_VOL), "VID_VOL"));
        list.add(new ItemInfo(context.getString(R.string.problem_report_VID_QTY), "VID_QTY"));
        list.add(new ItemInfo(context.getString(R.string.problem_report_VID_LAG), "VID_LAG"));
        list.add(new ItemInfo(context.getString(R.string.problem_report_VID_SUB), "VID_SUB"));
        // Built with the one-argument constructor, so unlike the seven entries above it is given
        // no code.
        list.add(new ItemInfo(context.getString(R.string.problem_report_OTHER)));

        // One checkable row per problem type
        for (int i = 0; i < list.size(); i++) {
            View tmpView = View.inflate(context, R.layout.listitem_choice_check, null);
            RelativeLayout choiceRelativeLayout = tmpView.findViewById(R.id.listitem_choice_root_rl);
            TextView choiceTextView = tmpView.findViewById(R.id.listitem_choice_tv);
            ImageView choiceCheckImageView = tmpView.findViewById(R.id.listitem_choice_check_iv);
            EditText choiceEditText = tmpView.findViewById(R.id.listitem_choice_et);
            final ItemInfo info = list.get(i);
            // Every row starts with its pressed tag set to false before its click listener is
            // attached.
            choiceRelativeLayout.setTag(R.id.view_tag_pressed, false);
            choiceRelativeLayout.setOnClickListener(
                    new CommentActionClickListener(choiceCheckImageView, context, info, choiceEditText, 0));
            choiceTextView.setText(list.get(i).key);
            // Text typed into a row's field is stored, trimmed, in that row's ItemInfo name after
            // each edit.
            choiceEditText.addTextChangedListener(new DescriptionWatcher(info));
            mLinearLayout.addView(tmpView);
        }

        // The same list object is passed on without a copy, so the listener sees every change the
        // rows make to its entries.
        mPositiveTextView.setOnClickListener(new DialogButtonClickListener(
                this, context, list, channelItem, urlItem, 1));
    }
}
