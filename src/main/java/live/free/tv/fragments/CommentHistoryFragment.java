/*
 * Shows one user's comment history as a paged list under a header with nickname, avatar colour and
 * counts. loadContentByType requests the first page (null cursor) for messageId. Later pages come
 * from loadComments, called both by the load-more confirm callback and by addItems when a page
 * arrives empty. A page token equal to pageCursor is never requested twice. Nickname change
 * events, delivered on the main thread, restyle the header.
 */
package live.free.tv.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import api.ApiClient;
import api.CallbackFragment;

import events.NicknameChangedEvent;

import app.ads.tracking.AppConstants;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentHistoryFragment extends VectorFragment {


    public TextView nicknameIconTextView;
    public TextView nicknameTextView;
    public ImageView nicknameEditImageView;
    public TextView commentCountTextView;
    public TextView likedCountTextView;
    public View emptyTextView;
    public View headerBackgroundView;
    public View nicknameContainerView;
    public View headerView;


    /**
     * The only config value checked: hasValidConfig fails while it is empty. It is also sent with
     * every page request.
     */
    public String messageId;

    @Override
    public final void loadContentByType() {
        ApiClient.getTargetUserMessages(activity, this, messageId, null);
    }

    @Override
    public final boolean hasValidConfig() {
        return TvUtils.isNotNullOrEmpty(messageId);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = createMainView(R.layout.fragment_vector, inflater, container);
        // The header is inflated without a parent, starts INVISIBLE, and is added to the list
        // before setupAdapter runs.
        headerView = inflater.inflate(R.layout.fragment_comment_history_header, null);
        headerView.setVisibility(View.INVISIBLE);
        if (headerView != null) {
            headerBackgroundView = headerView.findViewById(R.id.fragment_comment_history_header_background_v);
            nicknameIconTextView = headerView.findViewById(R.id.fragment_comment_history_header_nickname_icon_tv);
            nicknameContainerView = headerView.findViewById(R.id.fragment_comment_history_header_nickname_cl);
            nicknameTextView = headerView.findViewById(R.id.fragment_comment_history_header_nickname_tv);
            nicknameEditImageView = headerView.findViewById(R.id.fragment_comment_history_header_nickname_edit_iv);
            commentCountTextView = headerView.findViewById(R.id.fragment_comment_history_header_comment_count_tv);
            likedCountTextView = headerView.findViewById(R.id.fragment_comment_history_header_liked_count_tv);
            emptyTextView = headerView.findViewById(R.id.fragment_comment_history_header_empty_tv);
        }
        mListView.addHeaderView(headerView);
        setupAdapter();
        // Load-more confirmation fetches the next page while a token exists; otherwise it hides
        // the load-more view.
        listener = new CallbackFragment.Listener() {
            @Override
            public final void onConfirm() {
                if (TvUtils.isNotNullOrEmpty(pageToken)) {
                    loadComments();
                } else {
                    loadMoreView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onCancel() {

            }
        };
        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NicknameChangedEvent event) {

        String nickname = event.nickname;
        TvUtils.setTextOrHide(nicknameTextView, nickname);
        TvUtils.setAvatarPlaceholder(nicknameIconTextView, nickname);
        View backgroundView = headerBackgroundView;
        if (!nickname.isEmpty())
            nickname.substring(0, 1).toUpperCase();

        // Taking abs of the remainder rather than of the hash keeps the index within 0..7, even
        // for Integer.MIN_VALUE. For example, hash -13 gives -13 % 8 = -5, so index 5. The same
        // nickname always gets the same colour, and the palette needs at least 8 entries.
        int parseColor = Color.parseColor(AppConstants.colorPalette[Math.abs(nickname.hashCode() % 8)]);
        if (backgroundView != null)
            backgroundView.setBackgroundColor(parseColor);

    }

    public final void loadComments() {
        // Prevents re-requesting the page already in flight or already loaded: the token becomes
        // the cursor only when it differs.
        if (TvUtils.isNotNullOrEmpty(pageToken) && !pageToken.equals(pageCursor)) {
            pageCursor = pageToken;
            ApiClient.getTargetUserMessages(activity, this, messageId, pageCursor);
        }
    }

    @Override
    public final void addItems(ArrayList items) {
        // Loading is reset before the isAdded check, so a detached fragment doesn't stay marked as
        // loading.
        loading = false;
        if (!isAdded()) {
            return;
        }
        // An empty page that still has a next token is skipped by fetching the next page at once.
        // If the list is still empty after adding, the header's own empty text is shown. Clearing
        // the ListView empty view keeps the list, and so the header, from being swapped out.
        if (items.isEmpty() && TvUtils.isNotNullOrEmpty(pageToken)) {
            loadComments();
        } else {
            super.addItems(items);
            if (this.items.isEmpty()) {
                emptyTextView.setVisibility(View.VISIBLE);
                if (mMessageViewGroup != null)
                    mMessageViewGroup.setVisibility(View.GONE);
                mListView.setEmptyView(null);
            }
        }
    }


}
