/*
 * Shows one comment thread: a locked root comment followed by its paged replies. When no
 * commentThread is known, loadContentByType first fetches the tweet for messageId.
 * bindRootComment2 then builds config from that comment and reloads, which loads the replies.
 * addItems works out the nesting level once, from whether the root has a parent id, and applies it
 * to the root and every reply. A pending-reply state shows the root plus one extra item over a
 * reply footer, with refresh and paging blocked until hideReplyFooter2 restores the normal footer.
 * scrollTo2 marks a message to scroll to after the adapter updates.
 */
package live.free.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import api.CallbackFragment;

import app.draritra.vlive.onboarding.OnboardingRunnable;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;

import app.comments.CommentHelper;

import content.ContentMapper;

import ui.listeners.DialogFactory;

import events.CommentEvent;
import events.FloatingButtonsEvent;
import events.ListRefreshEvent;

import comment.ui.CommentUtils;

import app.ui.tasks.ActionRunnable;
import app.ui.tasks.DispatchRunnable;

import app.ads.tracking.AppConfig;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import caldador.TweetItem;
import caldador.CaldaDor;

public class CommentReplyFragment extends VectorFragment {

    /**
     * While this is empty, loadContentByType fetches the root tweet instead of replies; setConfig
     * fills it.
     */
    public JSONObject commentThread;
    public String messageId;
    public TweetItem rootCommentItem;
    /**
     * The pending reply item, paired with the flag below: the flag diverts the next bound tweet
     * into pendingReplyItem2 and then resets itself.
     */
    public TweetItem pendingReplyItem2;
    public boolean isReplyPending2 = false;
    public View replyFooter2View;
    public boolean needsReload2;

    public FragmentActivity activity2;
    public JSONObject metaData;
    /**
     * Reply level, used until addItems computes it once and sets tweetLevelCalculated.
     */
    public int tweetLevel = 3;
    public boolean tweetLevelCalculated = false;
    /**
     * Message id to scroll to; it is cleared only when a matching item is found.
     */
    public String scrollTo2;

    public static void scrollToBottom2(CommentReplyFragment fragment) {
        fragment.mListView.setSelectionFromTop(fragment.items.size() - 1, 0);
    }

    /**
     * Reverses showReplyFooter: it drops the pending item, re-enables refresh, swaps the normal
     * footer back in and reloads. With no pending item, that reload loads replies again.
     */
    public static void hideReplyFooter2(CommentReplyFragment fragment) {
        fragment.pendingReplyItem2 = null;
        fragment.mSwipeRefreshLayout.setEnabled(true);
        fragment.mListView.removeFooterView(fragment.replyFooter2View);
        fragment.mListView.addFooterView(fragment.footerView);
        fragment.loadContentByType();
    }

    /**
     * Scans the adapter's items (not fragment.items) for the first TweetItem whose message id
     * equals scrollTo2. It clears scrollTo2 so the scroll happens once, scrolls to it, and 300 ms
     * later posts action 12 with that item. With no match, scrollTo2 stays set.
     */
    public static void scrollToReplyTarget(CommentReplyFragment fragment) {
        for (int i = 0; i < fragment.adapter.items.size(); i++) {
            CaldaDor caldaDor = (CaldaDor) fragment.adapter.items.get(i);
            if (caldaDor instanceof TweetItem) {
                TweetItem item = (TweetItem) caldaDor;
                if (ContentMapper.getMessageId(item.data).equals(fragment.scrollTo2)) {
                    fragment.scrollTo2 = null;
                    fragment.mListView.smoothScrollToPositionFromTop(i, 0);
                    fragment.mListView.postDelayed(new DispatchRunnable(12, fragment, caldaDor), 300L);
                    return;
                }
            }
        }
    }

    /**
     * A posted reply is appended locally at the current level, and the root's replyCount is bumped
     * in its JSON (4 becomes 5). The list is then refreshed and action 9 is posted to run after
     * layout. An email prompt may follow when AppConfig enables it for "addComment".
     */
    public final void addReply2(JSONObject reply) {
        TweetItem replyItem = new TweetItem(activity2, reply);
        replyItem.setTweetLevel(tweetLevel);
        items.add(replyItem);

        int replyCount = rootCommentItem.getReplyCount() + 1;

        try {
            rootCommentItem.data.put("replyCount", replyCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onRefresh2();
        mListView.post(new ActionRunnable(this, 9));

        if (AppConfig.shouldShowPopUp(activity2, "addComment", false)) {
            DialogFactory.showEditEmailDialog(activity2,
                    AppConfig.getEmailTitle(activity2, "addComment"),
                    AppConfig.getEmailMessage(activity2, "addComment"),
                    AppConfig.getEmailPositiveMessage(activity2, "addComment"),
                    AppConfig.getEmailNegativeMessage(activity2, "addComment"),
                    AppConfig.getDialogImage(activity2, "addComment"),
                    AppConfig.isCloseEnabled(activity2, "addComment"),
                    "comment").show();
        }
    }

    /**
     * The same guard as the history list: a token is requested only when it differs from the
     * current cursor.
     */
    public final void loadReplies2() {
        if (TvUtils.isNotNullOrEmpty(pageToken) && !pageToken.equals(pageCursor)) {
            pageCursor = pageToken;
            CommentHelper.loadCommentReplies(activity2, messageId, pageCursor, this, commentThread);
        }
    }

    /**
     * If a reply is pending, the tweet is kept as pendingReplyItem2 and nothing else changes.
     * Otherwise it becomes the locked root comment.
     */
    public final void bindRootComment2(Context context, JSONObject jsonObject) {
        TweetItem tweetItem = new TweetItem(context, jsonObject);
        if (isReplyPending2)
        {
            pendingReplyItem2 = tweetItem;
            isReplyPending2 = false;
        }
        else
        {
            JSONObject commentType = ContentMapper.getCommentThread(jsonObject);
            String type = commentType.optString("type");
            // A top-level forum comment, one with no parent id, gets tweetStyle "post" written
            // into its JSON.
            if (type.equals("forum") && !TvUtils.isNotNullOrEmpty(ContentMapper.getParentId(jsonObject))){
                try {
                    jsonObject.put("tweetStyle", "post");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            rootCommentItem = tweetItem;
            tweetItem.locked = true;
            // The root sits one level above its replies, but only once that level is known.
            // Metadata is built just once and gets -1 while the level is unknown.
            if (tweetLevelCalculated)
                tweetItem.setTweetLevel(tweetLevel - 1);
            if (!TvUtils.isNotEmptyObject(metaData))
                metaData = CommentUtils.buildCommentInfo(tweetLevelCalculated ? tweetLevel - 1 : -1, jsonObject);
            // First binding without a thread: the config is derived from the comment itself.
            // setConfig stores commentThread and messageId, so reloadContent now takes the replies
            // branch of loadContentByType.
            if (!TvUtils.isNotEmptyObject(commentThread)) {
                JSONObject threadConfig = new JSONObject();
                try {
                    threadConfig.put("type", "commentReply");
                    threadConfig.put("commentThread", ContentMapper.getCommentThread(jsonObject));
                    threadConfig.put("messageId", ContentMapper.getMessageId(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setConfig(threadConfig);
                reloadContent();
            }
            showReplyFooter();
            onRefresh2();
            EventBus.getDefault().post(new FloatingButtonsEvent());
        }
    }

    /**
     * Resets the list to the root comment, plus the pending item if there is one. In that case
     * refresh is disabled and the reply footer replaces the normal footer. Its load view
     * dispatches action 13.
     */
    public final void showReplyFooter() {
        items.clear();
        items.add(rootCommentItem);
        if (pendingReplyItem2 != null) {
            items.add(pendingReplyItem2);
            mSwipeRefreshLayout.setEnabled(false);
            replyFooter2View = LayoutInflater.from(activity2).inflate(R.layout.fragment_comment_reply_footer, null);
            mListView.addFooterView(replyFooter2View);
            mListView.removeFooterView(footerView);
            replyFooter2View.findViewById(R.id.fragment_comment_reply_footer_load_tv)
                    .setOnClickListener(new ViewClickDispatcher(this, 13));
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the rows are redrawn and the thread banner or event is
        // refreshed.
        if (!hidden) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            refreshCommentThread2();
        }
    }

    /**
     * needsReload2 is one-shot: it posts a single CommentEvent and then clears itself. Otherwise
     * the host MainPage is asked to show the promo banner for this thread.
     */
    public final void refreshCommentThread2() {
        if (needsReload2) {
            needsReload2 = false;
            EventBus.getDefault().post(new CommentEvent(commentThread, metaData, false));
        } else {
            ((MainPage) activity2).showPromoBanner(commentThread, metaData, false);
        }
    }

    @Override
    public final void addItems(ArrayList items) {
        loading = false;
        if (!isAdded()) {
            return;
        }
        // An empty page with a next token is skipped by fetching the next one.
        if (items.isEmpty() && TvUtils.isNotNullOrEmpty(pageToken))
            loadReplies2();
        else {
            if (tweetLevelCalculated) {
                for (int i = 0; i < items.size(); i++)
                    if (items.get(i) instanceof TweetItem)
                        ((TweetItem) items.get(i)).setTweetLevel(tweetLevel);
            } else if (rootCommentItem != null) {
                // The level is computed once: 2 for replies to a top-level root, 3 when the root
                // itself has a parent id. The root gets one less (1 or 2), and metadata is rebuilt
                // with that root level. With no root bound yet, pages are added without setting
                // levels.
                JSONObject jsonObject = rootCommentItem.data;
                tweetLevel = 2;
                String parentId = ContentMapper.getParentId(jsonObject);
                if (TvUtils.isNotNullOrEmpty(parentId))
                    tweetLevel++;
                tweetLevelCalculated = true;
                for (int i = 0; i < items.size(); i++)
                    if (items.get(i) instanceof TweetItem)
                        ((TweetItem) items.get(i)).setTweetLevel(tweetLevel);
                rootCommentItem.setTweetLevel(tweetLevel - 1);
                metaData = CommentUtils.buildCommentInfo(tweetLevel - 1, jsonObject);
            }
            super.addItems(items);
        }
    }

    @Override
    public final void loadContentByType() {
        // There are three cases: fetch the root tweet when no thread is known; fetch the pending
        // item's parent tweet; or reset to the root and load the first page of replies. Only the
        // first case returns before the thread refresh below.
        if (!TvUtils.isNotEmptyObject(commentThread) && TvUtils.isNotNullOrEmpty(messageId)) {
            CommentHelper.loadTweet(activity2, this, messageId);
            return;
        } else {
            if (pendingReplyItem2 != null) {
                String parentId = ContentMapper.getParentId(pendingReplyItem2.data);
                CommentHelper.loadTweet(activity2, this, parentId);
            } else {
                showReplyFooter();
                CommentHelper.loadCommentReplies(activity2, messageId, null, this, commentThread);
            }
        }

        // The thread refresh is skipped while MainPage has commentPhotoEnabled set.
        if (!((MainPage) activity2).commentPhotoEnabled)
            refreshCommentThread2();
    }

    @Override
    public final void updateAdapter(List<CaldaDor> items) {
        super.updateAdapter(items);
        // When a scroll target is pending, action 8 is posted 300 ms after the adapter update.
        if (TvUtils.isNotNullOrEmpty(scrollTo2))
            mListView.postDelayed(new OnboardingRunnable(this, 8), 300L);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity2 is set here, so the methods that use it rely on onCreate having run first.
        activity2 = getActivity();
    }

    @Override
    public final void setConfig(JSONObject args) {
        super.setConfig(args);
        // optString yields "" for a missing messageId, which makes hasValidConfig fail.
        commentThread = args.optJSONObject("commentThread");
        messageId = args.optString("messageId");
    }

    @Override
    public final boolean hasValidConfig() {
        return TvUtils.isNotNullOrEmpty(messageId);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = createMainView(R.layout.fragment_vector, inflater, container);
        ButterKnife.bind(this, rootView);
        setupAdapter();

        listener = new CallbackFragment.Listener() {
            @Override
            public final void onConfirm() {
                // Paging is blocked while the pending-reply footer is shown.
                if (pendingReplyItem2 != null)
                    return;
                if (TvUtils.isNotNullOrEmpty(pageToken)) {
                    loadReplies2();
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
    public void onEvent(ListRefreshEvent event) {
        // Assumes setupAdapter has already run, since adapter is used without a check.
        adapter.notifyDataSetChanged();
    }
}
