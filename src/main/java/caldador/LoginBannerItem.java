/*
 * Shows a dismissible login banner row built from JSON, reusing a recycled view through a holder
 * kept under a view tag. Title and body come from an "appearance" object, or from the item itself
 * when that is missing, with string resources as defaults. Tapping the action area opens the Play
 * services credential hint picker, started through the context cast to MainPage, and then posts a
 * login analytics map; the close button hides the row. Every getView call also reports an
 * impression to the listener when one is set and posts a banner analytics event.
 */
package caldador;

import android.app.PendingIntent;
import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;

import java.util.Map;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.Analytics;

public final class LoginBannerItem implements CaldaDor {

    /**
     * Holds the banner's child views so a recycled view needs no new lookups; root is the view the
     * close listener hides.
     */
    public static final class LoginBannerViewHolder {

        public ViewGroup root;
        public TextView title;
        public TextView content;
        public RelativeLayout actionLayout;
        public ImageView closeButton;
    }

    public final Context context;
    public final JSONObject data;
    public ItemListener listener;

    public LoginBannerItem(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(LayoutInflater inflater, View child, int position) {

        JSONObject data = this.data;
        if (listener != null) {
            listener.onImpression(data);
        }
        final LoginBannerViewHolder holder;
        if (child == null) {
            holder = new LoginBannerViewHolder();
            child = inflater.inflate(R.layout.caldador_login_banner, null);
            holder.root = child.findViewById(R.id.caldador_login_banner_root_rl);
            holder.content = child.findViewById(R.id.caldador_login_banner_content_tv);
            holder.title = child.findViewById(R.id.caldador_login_banner_title_tv);
            TextView action = child.findViewById(R.id.caldador_login_banner_action_tv);
            holder.closeButton = child.findViewById(R.id.caldador_login_banner_close_iv);
            holder.actionLayout = child.findViewById(R.id.caldador_login_banner_action_rl);
            child.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (LoginBannerViewHolder) child.getTag(R.id.view_tag_holder);
        }

        // Example: {"mainTitle":"Hi"} has no appearance object, so its own fields are read, giving
        // the title "Hi" and the default content string.
        JSONObject appearance = data.optJSONObject("appearance");
        if (appearance == null) {
            appearance = data;
        }

        String title = appearance.optString("mainTitle",
                context.getString(R.string.login_banner_title));
        TvUtils.setText(holder.title, title);

        String content = appearance.optString("content",
                context.getString(R.string.login_banner_content));
        TvUtils.setText(holder.content, content);

        // A new close listener is made on each bind, tied to this holder's root.
        holder.closeButton.setOnClickListener(new CloseClickListener(holder));

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The hint request asks for Google account hints with email identifiers
                    // supported, using a continue prompt and no cancel button.
                    HintRequest hintRequest = new HintRequest.Builder()
                            .setHintPickerConfig(new CredentialPickerConfig.Builder()
                                    .setPrompt(CredentialPickerConfig.Prompt.CONTINUE)
                                    .setShowCancelButton(false)
                                    .build())
                            .setEmailAddressIdentifierSupported(true)
                            .setAccountTypes(IdentityProviders.GOOGLE)
                            .build();

                    // The result goes to MainPage under request code 601; the analytics map is
                    // posted only after startIntentSenderForResult returns without throwing.
                    PendingIntent intent = Credentials.getClient(context).getHintPickerIntent(hintRequest);
                    ((MainPage) context).startIntentSenderForResult(intent.getIntentSender(),
                            601, null, 0, 0, 0, null);

                    Map<String, String> map = new ArrayMap<>();
                    map.put("reaction", "login");
                    map.put("from", "banner");
                    Analytics.postMapTask(context, map);

                } catch (Exception e) {
                    // Any exception in the block, including a ClassCastException when the context
                    // is not a MainPage, is printed and the tap has no further effect.
                    e.printStackTrace();
                }
            }
        });

        // Posted on every bind, so the event repeats each time the banner row is rebound.
        Analytics.postEventWithTwoStrings(context, "banner", "loginBanner");
        return child;
    }

    @Override
    public int getViewType() {
        return 17;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void clear() {

    }

    @Override
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

}
