/*
 * Shows a forum's posts as a paged list. The forum name comes from the config, and pages are
 * fetched through ApiClient.getForum. Each page passes through addItems, which styles the posts,
 * links shared channels and videos to the forum and inserts separators. On the first page it also
 * puts a compose item on top. firstPostIndex, set on that first page, is where addPost inserts and
 * removePost deletes. pageToken and pageCursor stop the same page from being requested twice.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.draritra.vlive.ui.live.RoomIntRunnable;

import api.ApiClient;
import api.CallbackFragment;

import ui.listeners.DialogFactory;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

import events.ListRefreshEvent;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.AppConfig;

import caldador.CommentSendItem;
import caldador.DividerItem;
import caldador.MarginItem;
import caldador.SeparatorCaldaDor;
import caldador.TweetItem;

public class ForumFragment extends VectorFragment {

    public static final int DEFAULT_POSITION = 0;
    /**
     * The whole config, which is also given to the compose item as its extra data.
     */
    public JSONObject forumInfo;
    public String forumName;
    /**
     * Set only when the first page arrives. addPost and removePost both rely on it.
     */
    public int firstPostIndex;

    @Override
    public final void loadContentByType() {
        ApiClient.getForum(activity, this, forumName, null);
    }

    public final void loadForum() {
        // A token equal to the last one requested is ignored, so a repeated callback cannot load
        // the same page twice.
        if (TvUtils.isNotNullOrEmpty(pageToken) && !pageToken.equals(pageCursor)) {
            pageCursor = pageToken;
            ApiClient.getForum(activity, this, forumName, pageToken);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = createMainView(R.layout.fragment_vector, inflater, container);
        ButterKnife.bind(this, v);

        setupAdapter();
        // Load-more callback. It fetches the next page when a token exists and otherwise hides the
        // load-more view.
        listener = new CallbackFragment.Listener() {
            @Override
            public void onConfirm() {
                if (TvUtils.isNotNullOrEmpty(pageToken)) {
                    loadForum();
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
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void addItems(ArrayList forumItems) {
        // Cleared before the isAdded check, so a response that arrives late still resets the flag.
        loading = false;

        if (!isAdded()) {
            return;
        }

        // An empty page that still has a next token triggers the next request instead of adding
        // anything.
        if (forumItems.isEmpty() && TvUtils.isNotNullOrEmpty(pageToken)) {
            loadForum();
        } else {
            for (int i = 0; i < forumItems.size(); i++) {
                Object object = forumItems.get(i);
                if (object instanceof TweetItem) {
                    TweetItem tweetItem = (TweetItem) object;
                    try {
                        // Changes the item's JSON in place. If the put fails, the catch only logs,
                        // and the item is still styled and added.
                        tweetItem.data.put("tweetStyle", "post");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tweetItem.setTweetLevel(1);
                    // shared channels and videos are linked to this forum
                    JSONObject content = tweetItem.getAttachment();
                    String type = content.optString("type");
                    // optString gives "" when the type is missing, so such attachments are left
                    // unchanged.
                    if (type.equals("channel") || type.equals("video")) {
                        try {
                            content.put("forum", forumName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!(object instanceof DividerItem) && !(object instanceof CommentSendItem)
                        && !(object instanceof SeparatorCaldaDor) && !(object instanceof MarginItem)) {
                    // A separator is inserted right after each item that is not a post, divider,
                    // compose item, separator or margin. The loop reaches the new separator next
                    // and skips it. For example, [header, post] becomes [header, separator, post].
                    forumItems.add(i + 1, new SeparatorCaldaDor(activity));
                }
            }

            // on the first page, put the compose item on top and remember where the posts start
            if (items.isEmpty()) {
                // The compose item carries the forum config and starts with no pending data.
                CommentSendItem commentSendItem = new CommentSendItem(activity);
                commentSendItem.extraData = forumInfo;
                commentSendItem.pendingData = null;
                // The compose item is inserted before the scan, so firstPostIndex counts it. For
                // example, with [compose, divider, post], firstPostIndex is 2. If the page has no
                // TweetItem, the index is the end of the page, below the compose item.
                forumItems.add(DEFAULT_POSITION, commentSendItem);
                firstPostIndex = forumItems.size();

                for (int i = 0; i < forumItems.size(); i++) {
                    if (forumItems.get(i) instanceof TweetItem) {
                        firstPostIndex = i;
                        break;
                    }
                }
            }
            super.addItems(forumItems);
        }
    }

    public static void scrollToPosition(ForumFragment fragment, int position) {
        fragment.mListView.setSelectionFromTop(position, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setConfig(JSONObject config) {
        super.setConfig(config);
        forumInfo = config;
        // optString gives "" when "forum" is missing.
        forumName = config.optString("forum");
    }

    @Override
    public final boolean hasValidConfig() {
        return TvUtils.isNotNullOrEmpty(forumName);
    }

    public final void addPost(final JSONObject post) {
        TweetItem tweetItem = new TweetItem(activity, post);
        try {
            post.put("tweetStyle", "post");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tweetItem.setTweetLevel(1);
        // For example, with firstPostIndex 2 the new post takes index 2 and the old first post
        // moves to 3. The new post therefore leads the posts below the compose item.
        items.add(firstPostIndex, tweetItem);
        onRefresh2();
        // Scrolls to the row above the new post, clamped at 0. A firstPostIndex of 2 gives 1, and
        // 0 stays 0.
        int position = Math.max(firstPostIndex - 1, 0);
        mListView.post(new RoomIntRunnable(position, 1, this));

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

    public final void removePost() {
        // After addPost, this index holds the newest post. An index at or past the list size
        // throws IndexOutOfBoundsException.
        items.remove(firstPostIndex);
        onRefresh2();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
