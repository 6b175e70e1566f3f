package androidx.core.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.player.InfoView;
import live.free.tv.player.WebPlayer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import live.free.tv.player.YouTubePlayer;

import live.free.tv.fragments.CommentThreadFragment;

import comment.ui.CommentSendView;

import ui.listeners.FormDialog;

// Runs one deferred action, chosen by kind, on target.
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // The comment was sent: the composer is emptied of its text and photo.
                ((CommentSendView) target).reset();
                return;
            case 6:
                // The form was submitted and its result shown: the form dialog closes.
                ((FormDialog) target).cancel();
                return;
            case 7:
                // A comment was just posted at the top of the thread: the list scrolls up to it.
                CommentThreadFragment.scrollToTop((CommentThreadFragment) target);
                return;
            case 9:
                // The input page was closed: its action runs.
                ((Runnable) target).run();
                return;
            case 10: {
                // The channel is not in the favorites: every header action button offers to add it.
                InfoView infoView = (InfoView) target;
                for (Object button : infoView.actionButtons) {
                    View actionButton = (View) button;
                    ImageView icon = actionButton.findViewById(R.id.action_button_iv);
                    TextView label = actionButton.findViewById(R.id.action_button_tv);
                    TvUtils.setDrawableListener(icon, GoogleMaterial.Icon.gmd_add);
                    label.setText(infoView.context.getString(R.string.favorite));
                }
                return;
            }
            case 12:
                // The web page's player is ready: it starts playing.
                WebPlayer.playVideo((WebPlayer) target);
                return;
            case 13: {
                // The YouTube page asked to be loaded again; when it is ready the episode replays.
                YouTubePlayer player = (YouTubePlayer) target;
                player.loaded = false;
                player.loadUrl(player.assetUrl);
                return;
            }
            default:
                return;
        }
    }
}
