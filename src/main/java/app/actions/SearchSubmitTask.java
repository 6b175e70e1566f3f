/*
 * Sends the text typed into a comment box, first uploading an attached image when one is set, then
 * switches the send view into its sending state and closes the keyboard. The image path is kept as
 * the image view's tag. Without an image, the comment is posted at once and also added to the
 * local chat list, so it appears without waiting for the server.
 */
package app.actions;

import android.os.Handler;
import android.support.v4.media.session.e_2;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.a_2;
import androidx.fragment.app.Fragment;

import api.ApiClient;

import comment.ui.CommentErrorCallback;
import comment.ui.CommentSendView;
import comment.ui.CommentUtils;
import comment.ui.PostEventClickListener;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

import app.ads.tracking.ChatImageHelper;

import caldador.TweetAdapter;

public final class SearchSubmitTask implements Runnable {
    public final MainPage mainPage;
    public final EditText searchInput;
    public final Fragment fragment;
    public final ImageView imageView;
    public final JSONObject params;
    public final JSONObject extras;
    public final String query;
    public final TweetAdapter callback;
    public final boolean showFlag;
    public final CommentSendView loadingOverlay;

    public SearchSubmitTask(MainPage mainPage, EditText searchInput, Fragment fragment, ImageView imageView, JSONObject params, JSONObject extras, String query, TweetAdapter callback, CommentSendView loadingOverlay, boolean showFlag) {
        this.mainPage = mainPage;
        this.searchInput = searchInput;
        this.fragment = fragment;
        this.imageView = imageView;
        this.params = params;
        this.extras = extras;
        this.query = query;
        this.callback = callback;
        this.loadingOverlay = loadingOverlay;
        this.showFlag = showFlag;
    }

    public final void run() {
        Fragment fragment = this.fragment;
        JSONObject params = this.params;
        JSONObject extras = this.extras;
        String query = this.query;
        TweetAdapter tweetAdapter = this.callback;
        Handler handler = MainPage.mainHandler;
        MainPage mainPage = this.mainPage;
        MainPage activity = mainPage.activity;
        EditText editText = this.searchInput;
        String text = e_2.d(editText);
        MainPage callbackActivity = mainPage.activity;
        CommentErrorCallback errorCallback = new CommentErrorCallback(callbackActivity, fragment, callbackActivity);
        ImageView imageView = this.imageView;
        View view = editText;
        // The tag must be a String or null; a null or empty path means no image is attached.
        String imagePath = (String) imageView.getTag();
        ImageUploadCallback uploadCallback;
        // With an image, posting is left to the upload callback, which receives every value needed
        // to send the comment after the upload finishes.
        if (TvUtils.isNotNullOrEmpty(imagePath)) {
            MainPage uploadActivity = mainPage.activity;
            uploadCallback = new ImageUploadCallback(mainPage, uploadActivity, params, extras, text, query, errorCallback, fragment, tweetAdapter);
            ApiClient.uploadImage(uploadActivity, imagePath, uploadCallback);
        } else {
            // The two null arguments are the image fields, since no image was uploaded.
            CommentUtils.postComment(activity, params, extras, text, null, null, query, errorCallback);
            // The chat entry is built from the same text and params as the post, so the list shows
            // the comment right away.
            ChatImageHelper.appendToChat(fragment, tweetAdapter, CommentUtils.buildTweetJson(activity, text, null, params, extras));
        }
        // The overlay work below runs for both branches right after the post or upload starts; it
        // does not wait for either to finish.
        CommentSendView commentSendView = this.loadingOverlay;
        commentSendView.sending = true;
        View placeholder = commentSendView.placeholder;
        placeholder.setVisibility(View.VISIBLE);
        // While sending, a tap on the placeholder goes to a PostEventClickListener built from the
        // same params, extras and flag.
        placeholder.setOnClickListener(new PostEventClickListener(params, extras, this.showFlag));
        TvUtils.hideKeyboard(activity, view);
        // 32 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard rather than
        // panning.
        mainPage.getWindow().setSoftInputMode(32);
        // The send view's follow-up step runs 200 ms later, after the keyboard has started to
        // close.
        view.postDelayed(new a_2(commentSendView, 4), 200L);
    }
}
