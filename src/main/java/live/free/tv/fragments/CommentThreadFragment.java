/*
 * Shows one comment thread as a paged list. The thread JSON comes from the config, and pages are
 * requested through CommentHelper. Each page returns through addItems, which sets every TweetItem
 * to level 1 before the base list adds it. The inherited pageToken and pageCursor stop the same
 * page from being requested twice. New comments go on top through prependComment, and after each
 * adapter update the list can scroll to targetCommentId.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import api.CallbackFragment;

import butterknife.ButterKnife;

import app.comments.CommentHelper;

import content.ContentMapper;

import ui.listeners.DialogFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.CommentEvent;
import events.ListRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.ads.tracking.AppConfig;

import comment.ui.FragmentUpdateTask;

import caldador.TweetItem;
import caldador.CaldaDor;

public class CommentThreadFragment extends VectorFragment {

    public static final int DEFAULT_POSITION = 0;
    public JSONObject commentThread;
    public View headerView;
    /**
     * Cleared by scrollToTargetComment when a match is found, so the scroll happens only once.
     */
    public String targetCommentId;
    /**
     * Decides whether refreshCommentThread posts a CommentEvent or shows the promo banner.
     */
    public boolean pendingRefresh;

    @Override
    public final void loadContentByType() {
        // Runs before the load so that the check still sees an empty item list.
        addHeaderIfEmpty();
        CommentHelper.loadCommentThread(activity, this, commentThread, null);
        // The cast assumes the host activity is a MainPage.
        if (!((MainPage) activity).commentPhotoEnabled) {
            refreshCommentThread();
        }
    }

    public final void addHeaderIfEmpty() {
        // The header-count check stops repeated calls from adding the header a second time.
        if (items.isEmpty() && headerView != null && mListView != null && mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(headerView);
        }
    }

    public final void loadComments() {
        // For example, with cursor "A", token "B" loads and sets the cursor to "B". A second call
        // with "B" then does nothing until a new token arrives.
        if (TvUtils.isNotNullOrEmpty(pageToken) && !pageToken.equals(pageCursor)) {
            pageCursor = pageToken;
            CommentHelper.loadCommentThread(activity, this, commentThread, pageToken);
        }
    }

    public final void refreshCommentThread() {
        // The flag is cleared before posting, so each pending refresh sends exactly one
        // CommentEvent.
        if (pendingRefresh) {
            pendingRefresh = false;
            EventBus.getDefault().post(new CommentEvent(commentThread, null, true));
        } else {
            ((MainPage) activity).showPromoBanner(commentThread, null, true);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = createMainView(R.layout.fragment_vector, inflater, container);
        ButterKnife.bind(this, v);

        setupAdapter();

        // Load-more callback. When no token is left there is nothing to fetch, so the load-more
        // view is hidden.
        listener = new CallbackFragment.Listener() {
            @Override
            public void onConfirm() {
                if (TvUtils.isNotNullOrEmpty(pageToken)) {
                    loadComments();
                } else {
                    loadMoreView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancel() {

            }
        };

        return v;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            refreshCommentThread();
        }
    }

    @Override
    public final void addItems(ArrayList commentItems) {
        // Cleared before the isAdded check, so a response that arrives late still resets the flag.
        loading = false;

        if (!isAdded()) {
            return;
        }

        // An empty page that still has a next token is skipped by requesting the next page at
        // once.
        if (commentItems.isEmpty() && TvUtils.isNotNullOrEmpty(pageToken)) {
            loadComments();
        } else {
            for (int i = 0; i < commentItems.size(); i++) {
                Object object = commentItems.get(i);
                if (object instanceof TweetItem) {
                    ((TweetItem) object).setTweetLevel(1);
                }
            }
            super.addItems(commentItems);
        }
    }

    @Override
    public final void updateAdapter(final List<CaldaDor> items) {
        super.updateAdapter(items);
        // FragmentUpdateTask runs 300 ms after the update, and only when a target comment is set.
        if (TvUtils.isNotNullOrEmpty(targetCommentId)) {
            mListView.postDelayed(new FragmentUpdateTask(this, 1), 300);
        }
    }

    public static void scrollToTop(CommentThreadFragment fragment) {
        fragment.mListView.setSelectionFromTop(DEFAULT_POSITION, 0);
    }

    public static void scrollToTargetComment(final CommentThreadFragment fragment) {
        // Compares each TweetItem's ContentMapper id with targetCommentId and stops at the first
        // match. When nothing matches, targetCommentId stays set.
        for (int index = 0; index < fragment.adapter.items.size(); index++) {
            Object item = fragment.adapter.items.get(index);
            if (item instanceof TweetItem && ContentMapper.getId(((TweetItem) item).data).equals(fragment.targetCommentId)) {
                fragment.targetCommentId = null;
                fragment.mListView.smoothScrollToPositionFromTop(index, DEFAULT_POSITION);
                fragment.mListView.postDelayed(new androidx.core.content.res.a_2(11, fragment, item), 300);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setConfig(JSONObject config) {
        super.setConfig(config);
        // optJSONObject gives null when the key is missing or its value is not an object.
        commentThread = config.optJSONObject("commentThread");
    }

    @Override
    public final boolean hasValidConfig() {
        return TvUtils.isNotEmptyObject(commentThread);
    }

    public final void prependComment(JSONObject data) {
        TweetItem tweetItem = new TweetItem(activity, data);
        tweetItem.setTweetLevel(1);
        // Index 0 puts the new comment above the older ones, with the same level as loaded
        // comments.
        items.add(DEFAULT_POSITION, tweetItem);
        onRefresh2();
        mListView.post(new androidx.core.widget.a_2(this, 7));
        // The email dialog appears only when AppConfig enables the "addComment" pop-up.
        if (AppConfig.shouldShowPopUp(activity, "addComment", false)) {
            DialogFactory.showEditEmailDialog(activity, AppConfig.getEmailTitle(activity, "addComment"),
                    AppConfig.getEmailMessage(activity, "addComment"),
                    AppConfig.getEmailPositiveMessage(activity, "addComment"),
                    AppConfig.getEmailNegativeMessage(activity, "addComment"),
                    AppConfig.getDialogImage(activity, "addComment"),
                    AppConfig.isCloseEnabled(activity, "addComment"), "comment").show();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity that every load and every MainPage cast uses.
        activity = getActivity();
    }
}
