/*
 * Offers buttons that share the app's invite message through LINE, Twitter and Facebook.
 * onCreateView builds a single text from a string resource plus Android and iOS link lines,
 * URL-encodes it once and places it in the LINE and Twitter intent URLs. Facebook instead gets
 * link content set on a ShareButton, and the visible Facebook row hands its clicks to
 * RoomActionClickListener. Each share path posts a ButtonClickEvent to Analytics, and the
 * Messenger row is hidden.
 */
package live.free.tv.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import api.CallbackFragment;
import app.draritra.vlive.ui.RoomActionClickListener;
import app.ads.tracking.Analytics;
import app.ads.tracking.ButtonClickEvent;
import live.free.tv.classes.TvScrollView;
import live.free.tv_jp.R;

public class InvitationCodeFragment extends CallbackFragment {
    /**
     * Set in onCreate and used later by the click listeners and shareToFacebook, so it is null
     * until onCreate has run.
     */
    public FragmentActivity activity;

    @BindView(R.id.invitation_code_line_share_rl)
    RelativeLayout mShareLineRelativeLayout;

    @BindView(R.id.invitation_code_twitter_share_rl)
    RelativeLayout mShareTwitterRelativeLayout;

    @BindView(R.id.invitation_code_facebook_share_rl)
    RelativeLayout mShareFacebookRelativeLayout;

    @BindView(R.id.invitation_code_facebook_share_btn)
    ShareButton mFacebookShareButton;

    @BindView(R.id.invitation_code_messenger_share_rl)
    RelativeLayout mMessengerShareRelativeLayout;

    @BindView(R.id.fragment_invitation_code_sv)
    TvScrollView mScrollView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_invitation_code, container, false);
        ButterKnife.bind(this, v);

        String appLink = "https://static.example/share_ja.html";

        String androidLink = "Android: https://short.example/android";
        String iosLink = "iOS: https://short.example/ios";

        String text = activity.getString(R.string.share_app_message);
        text += "\n" + androidLink;
        text += "\n" + iosLink;

        // UTF-8 is always supported by Java, so the fallback to the raw text is reached only in
        // theory.
        String encodedText = text;
        try {
            encodedText = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mShareLineRelativeLayout.setVisibility(View.VISIBLE);

        // Anonymous listeners can capture only effectively final locals, and encodedText is
        // reassigned inside the try, so these final copies are needed.
        final String encodedText2 = encodedText;
        mShareLineRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLEncoder turns spaces into '+', and the encoded text is appended to the query
                // unchanged.
                String message = "https://line.me/R/msg/text/?" + encodedText2;
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(message));
                startActivitySafely(activity, uriIntent);
                Analytics.getHandler(activity)
                        .post(new ButtonClickEvent("line", activity, 2));
            }
        });

        final String encodedText3 = encodedText;
        mShareTwitterRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "https://twitter.com/intent/tweet?text=" + encodedText3;
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(message));
                startActivitySafely(activity, uriIntent);
                Analytics.getHandler(activity)
                        .post(new ButtonClickEvent("twitter", activity, 2));
            }
        });

        // The Facebook path shares the app link page, not the composed text message.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(appLink))
                .build();

        mFacebookShareButton.setShareContent(content);

        // The row's click goes to RoomActionClickListener rather than straight to the ShareButton.
        mShareFacebookRelativeLayout.setOnClickListener(new RoomActionClickListener(this, 7));

        mMessengerShareRelativeLayout.setVisibility(View.GONE);

        return v;
    }

    // Logs the call and starts the activity only when an intent is given
    private static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Clicking the ShareButton from code starts its share flow with the content set in
     * onCreateView, so that method must have run first. The analytics event is posted whatever the
     * share outcome.
     */
    static public void shareToFacebook(InvitationCodeFragment fragment) {
        fragment.mFacebookShareButton.performClick();
        Analytics.getHandler(fragment.activity)
                .post(new ButtonClickEvent("fb", fragment.activity, 2));
    }
}
