/*
 * Shows an email sign-up prompt row. Its header icon, texts and button color come from AppConfig
 * lookups under the key "vector", not from the item JSON. The JSON is only passed to the listener
 * on impression and returned by getData. Each bind reapplies the theme background, clears the
 * email field, shows the error text according to showError, and attaches a ClickDispatcher with
 * code 8, this item and the holder to the send button.
 */
package caldador;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.ClickDispatcher;
import app.ads.tracking.AppConfig;
import app.ads.tracking.UserSettings;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class EmsPromptItem implements CaldaDor {

    /**
     * Not read for display; it only identifies the item to the listener and to getData callers.
     */
    public final JSONObject json;
    public final Context context;

    /**
     * Null until setListener is called; getView checks for null before reporting an impression.
     */
    public ItemListener listener;
    /**
     * Read only while binding, so a change takes effect the next time the row is bound.
     */
    public boolean showError = false;

    public EmsPromptItem(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    @Override
    public int getViewType() {
        // The constant 25 pairs with the caldador_ems_prompt layout, so a convertView handed back
        // here is cast to EmsPromptHolder.
        return 25;
    }

    @Override
    public JSONObject getData() {
        return this.json;
    }

    @Override
    public void setListener(ItemListener l) {
        this.listener = l;
    }

    @Override
    public void clear() {}

    @Override
    public View getView(final LayoutInflater inflater, View convertView, int position) {
        // The item is reported as shown on every bind, not once per item.
        if (this.listener != null) {
            this.listener.onImpression(this.json);
        }

        EmsPromptHolder h;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldador_ems_prompt, null);
            h = new EmsPromptHolder();
            h.promptContainer = (ConstraintLayout) convertView.findViewById(R.id.caldador_ems_root_v);
            h.headerIcon = (ImageView) convertView.findViewById(R.id.caldador_ems_prompt_header_icon_iv);
            h.titleView = (TextView) convertView.findViewById(R.id.caldador_ems_prompt_title_tv);
            h.contentView = (TextView) convertView.findViewById(R.id.caldador_ems_prompt_content_tv);
            h.emailField = (EditText) convertView.findViewById(R.id.caldador_ems_prompt_email_et);
            h.errorView = (TextView) convertView.findViewById(R.id.caldador_ems_prompt_error_tv);
            h.sendButton = (Button) convertView.findViewById(R.id.caldador_ems_prompt_email_send_btn);
            convertView.setTag(h);
        } else {
            h = (EmsPromptHolder) convertView.getTag();
        }

        final Context context = this.context;

        // Background color depends on the theme
        int index = UserSettings.getThemeIndex(context);
        // Theme index 0 gets the gray93 background; any other index gets gray14.
        if(index != 0) {
            h.promptContainer.setBackgroundColor(context.getResources().getColor(R.color.gray14));
        } else {
            h.promptContainer.setBackgroundColor(context.getResources().getColor(R.color.gray93));
        }

        // Configure header icon
        String headerImage = AppConfig.getHeaderImage(context, "vector");
        if (!headerImage.isEmpty()) {
            // The configured value is a drawable resource name resolved at runtime. getIdentifier
            // returns 0 when there is no such drawable, and the icon is then hidden.
            int resId = context.getResources().getIdentifier(headerImage, "drawable", context.getPackageName());
            if (resId != 0) {
                h.headerIcon.setImageDrawable(context.getDrawable(resId));
                String headerImageColor = AppConfig.getHeaderImageColor(context, "vector");
                if (!headerImageColor.isEmpty()) {
                    // The configured color must be a string that Color.parseColor accepts, such as
                    // #RRGGBB, otherwise the bind throws IllegalArgumentException.
                    TvUtils.tintImage(h.headerIcon, Color.parseColor(headerImageColor));
                }
                h.headerIcon.setVisibility(View.VISIBLE);
            } else {
                h.headerIcon.setVisibility(View.GONE);
            }
        } else {
            h.headerIcon.setVisibility(View.GONE);
        }

        // Configure texts
        String title = AppConfig.getEmailTitle(context, "vector");
        // Each text comes from its own AppConfig entry, so any of the three can be set or left out
        // on its own.
        TvUtils.setTextOrHide(h.titleView, title);
        String message = AppConfig.getEmailMessage(context, "vector");
        TvUtils.setTextOrHide(h.contentView, message);
        String buttonText = AppConfig.getEmailPositiveMessage(context, "vector");
        TvUtils.setTextOrHide(h.sendButton, buttonText);

        // Configure color of the send button
        String positiveColor = AppConfig.getPositiveColor(context, "vector");
        if (!positiveColor.isEmpty()) {
            h.sendButton.getBackground().clearColorFilter();
            // SRC_IN keeps the shape of the button background but replaces its color. The old
            // filter is cleared first so the new color is not layered on it.
            h.sendButton.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
        }

        // Clear email field
        h.emailField.setText("");

        // Configure view visibility
        h.errorView.setVisibility(showError ? View.VISIBLE : View.GONE);

        // Add submission listener
        h.sendButton.setOnClickListener(new ClickDispatcher(8, this, h));

        // Every bind empties the email field, so any text typed into this row is lost whenever the
        // row is rebound, including after showError changes.
        return convertView;
    }

    /**
     * Caches the prompt's child views once per inflated row, so a reused row skips the
     * findViewById lookups.
     */
    public static final class EmsPromptHolder {
        public ImageView headerIcon;
        public TextView titleView;
        public TextView contentView;
        public EditText emailField;
        public TextView errorView;
        public Button sendButton;

        /**
         * The root view of the prompt; its background is set from the theme on each bind.
         */
        public ConstraintLayout promptContainer;
    }
}
