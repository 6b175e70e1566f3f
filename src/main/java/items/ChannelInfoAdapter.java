package items;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.tracking.AppConfig;
import app.draritra.vlive.ui.DialogActionClickListener2;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import ui.items.ListItem;

/**
 * The embedded email prompt placed after the first episode, in the ad slot (view type 4). Texts
 * and button colour come from AppConfig under the "channelInfo" key. Sending is handled by
 * DialogActionClickListener2 kind 3, which sets hasError.
 */
public final class ChannelInfoAdapter implements ListItem {
    public final FragmentActivity context;
    // Read on every bind to show or hide the error text
    public boolean hasError = false;

    public ChannelInfoAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = convertView;
        ChannelInfoHolder holder;
        // AdItem shares this view type, so only a view holding this prompt is reused
        if (view != null && view.getTag() instanceof ChannelInfoHolder) {
            holder = (ChannelInfoHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.caldador_ems_prompt, null);
            holder = new ChannelInfoHolder();
            holder.title = (TextView) view.findViewById(R.id.caldador_ems_prompt_title_tv);
            holder.content = (TextView) view.findViewById(R.id.caldador_ems_prompt_content_tv);
            holder.input = (EditText) view.findViewById(R.id.caldador_ems_prompt_email_et);
            holder.errorText = (TextView) view.findViewById(R.id.caldador_ems_prompt_error_tv);
            holder.sendButton = (Button) view.findViewById(R.id.caldador_ems_prompt_email_send_btn);
            view.findViewById(R.id.caldador_ems_prompt_header_icon_iv).setVisibility(View.GONE);
            view.setTag(holder);
        }

        TvUtils.setTextOrHide(holder.title, AppConfig.getEmailTitle(context, "channelInfo"));
        TvUtils.setTextOrHide(holder.content, AppConfig.getEmailMessage(context, "channelInfo"));
        TvUtils.setTextOrHide(holder.sendButton, AppConfig.getEmailPositiveMessage(context, "channelInfo"));
        String positiveColor = AppConfig.getPositiveColor(context, "channelInfo");
        if (!positiveColor.isEmpty()) {
            holder.sendButton.getBackground().clearColorFilter();
            holder.sendButton.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
        }
        holder.errorText.setVisibility(hasError ? View.VISIBLE : View.GONE);
        holder.sendButton.setOnClickListener(new DialogActionClickListener2(3, this, holder));
        return view;
    }

    /**
     * Views looked up once per inflated prompt and stored in its tag for reuse.
     */
    public static final class ChannelInfoHolder {
        public TextView title;
        public TextView content;
        public EditText input;
        public TextView errorText;
        public Button sendButton;
    }
}
