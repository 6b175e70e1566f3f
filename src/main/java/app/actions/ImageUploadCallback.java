/*
 * Handles the reply to a comment image upload. On success, it reads the hosted image URL from
 * "uploadImage.url", posts an "image" comment with the stored request data, key, content and retry
 * callback, then builds a tweet JSON and appends it to the chat through ChatImageHelper. On a
 * network failure or an unreadable reply, it shows the upload-failed dialog and removes the
 * pending post from the forum fragment.
 */
package app.actions;

import androidx.fragment.app.Fragment;

import comment.ui.CommentErrorCallback;
import comment.ui.CommentUtils;

import api.ApiCallback;

import ui.listeners.DialogFactory;

import app.ads.tracking.ChatImageHelper;

import live.free.tv.MainPage;
import live.free.tv.fragments.ForumFragment;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import caldador.TweetAdapter;

public final class ImageUploadCallback extends ApiCallback
{
    public final MainPage mainPage;
    public final JSONObject requestData, extraData;
    public final String imageKey;
    public final String content;
    public final ApiCallback retryCallback;
    public final Fragment fragment;
    public final TweetAdapter fragmentBridge;

    public ImageUploadCallback(final MainPage mainPage, final MainPage context, final JSONObject requestData, final JSONObject extraData, final String imageKey, final String content, final CommentErrorCallback retryCallback, final Fragment fragment, final TweetAdapter fragmentBridge) {
        super(context);
        this.mainPage = mainPage;
        this.requestData = requestData;
        this.extraData = extraData;
        this.imageKey = imageKey;
        this.content = content;
        this.retryCallback = retryCallback;
        this.fragment = fragment;
        this.fragmentBridge = fragmentBridge;
    }
    
    @Override
    public final void notifyFailure(final Request request, final Response response, final String s, final Throwable t) {
        // Runs the base failure handling first, then the upload-specific dialog and post removal.
        super.notifyFailure(request, response, s, t);
        DialogFactory.uploadPhotoFailed(this.mainPage.activity).show();
        ((ForumFragment)this.fragment).removePost();
    }
    
    @Override
    public final void onSuccess(final String s, final Response response) {
        final Fragment fragment = this.fragment;
        final MainPage mainPage = this.mainPage;
        try {
            // If this parse throws, no comment is posted and the catch below undoes the pending
            // post.
            final String string = new JSONObject(s).getJSONObject("uploadImage").getString("url");
            CommentUtils.postComment(mainPage.activity, this.requestData, this.extraData, imageKey, "image", string, content, retryCallback);
            final MainPage activity = mainPage.activity;
            final JSONObject requestData = this.requestData, extraData = this.extraData;
            final JSONObject buildTweetJson = CommentUtils.buildTweetJson(activity, imageKey, string, requestData, extraData);
            ChatImageHelper.appendToChat(fragment, fragmentBridge, buildTweetJson);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            DialogFactory.uploadPhotoFailed(mainPage.activity).show();
            ((ForumFragment)fragment).removePost();
        }
    }
}
