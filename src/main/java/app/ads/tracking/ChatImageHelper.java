/*
 * Puts chat images into ImageViews and adds new items to a chat list. A URL or local path
 * containing "gif" is loaded by Glide as a center-cropped animation. Other remote images go
 * through ImageLoader on the view's message queue, and other local files go through ImageLoader
 * with a 50 corner transformation. appendToChat rebuilds the adapter's JSON array so the new item
 * lands just before the final "send" row; with no adapter, it passes the item to the forum or
 * comment fragment that is the parent.
 */
package app.ads.tracking;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.draritra.vlive.ui.live.RoomClickListener;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import images.ImageLoader;
import imageloader.ImageRequest;
import imaging.CornerTransformation;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.ForumFragment;
import live.free.tv.utils.TvUtils;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import caldador.TweetAdapter;

public final class ChatImageHelper {

    /**
     * A null or empty URL hides the view and stops there; otherwise the view is shown and given a
     * RoomClickListener with code 7 and the URL. The "gif" test is a plain substring match
     * anywhere in the URL.
     */
    public static void showImageUrl(Context context, ImageView iv, String imageUrl) {
        if (!TvUtils.isNotNullOrEmpty(imageUrl)) {
            iv.setVisibility(View.GONE);
            return;
        }
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new RoomClickListener(7, context, imageUrl));
        if (imageUrl.contains("gif")) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder gifRequest = requestManager.asGif();
            gifRequest = gifRequest.load(imageUrl);
            RequestBuilder builder = (RequestBuilder) gifRequest.centerCrop();
            builder.apply(new RequestOptions().transform(new CenterCrop())).into(iv);
        } else {
            ImageRequest req = ImageLoader.getInstance().load(imageUrl);
            // The request is built now, then handed with the view to an object posted to the
            // view's queue with code 15, so that step runs later on the UI thread.
            iv.post(new androidx.window.embedding.a_2(15, req, iv));
        }
    }

    /**
     * Returns false and leaves the view as it is when no file exists at the path; otherwise it
     * returns true whether or not the load later succeeds. Unlike showImageUrl, it changes neither
     * visibility nor the click listener.
     */
    public static boolean showLocalImage(FragmentActivity context, ImageView iv, String displayableUrl) {
        File f = new File(displayableUrl);
        if (!f.exists()) return false;
        if (displayableUrl.contains("gif")) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder gifRequest = requestManager.asGif();
            gifRequest = gifRequest.load(f);
            RequestBuilder builder = (RequestBuilder) gifRequest.centerCrop();
            builder.apply(new RequestOptions().transform(new CenterCrop())).into(iv);
        } else {
            List transforms = Collections.singletonList(new CornerTransformation(50));
            RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
            // Cancelling the view's earlier request and clearing its tint keeps an older image or
            // filter from carrying over.
            ImageLoader.getInstance().cancelRequest(iv);
            iv.clearColorFilter();
            // If the file is gone by now, or building or applying the request throws, the view's
            // drawable is cleared instead.
            if (f.exists()) {
                try {
                    ImageRequest r = new ImageRequest(ImageLoader.getInstance(),Uri.fromFile(f),0);
                    TvUtils.applyImageRequest(context, r, iv, -1, transforms, null);
                    r.into(iv, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    iv.setImageDrawable(null);
                }
            } else iv.setImageDrawable(null);
        }
        return true;
    }

    /**
     * With an adapter, the last entry of items is taken as the "send" row: earlier entries are
     * copied (nulls skipped), then the new item, then that row. Example: [a, b, send] plus c gives
     * [a, b, c, send]. For an empty array the copy does nothing, index -1 yields null, and a new
     * {"type":"send"} object is added, giving [c, send].
     */
    public static void appendToChat(Fragment parentFragment, TweetAdapter adapter, JSONObject item) {
        if (adapter != null) {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < adapter.items.length() - 1; i++) {
                JSONObject item1 = adapter.items.optJSONObject(i);
                if (item1 != null) arr.put(item1);
            }
            arr.put(item);

            // Always put type "send" view at the end.
            JSONObject typeSend = adapter.items.optJSONObject(adapter.items.length() - 1);
            if (typeSend != null) arr.put(typeSend);
            else {
                try {
                    JSONObject typeSendItem = new JSONObject();
                    typeSendItem.put("type", "send");
                    arr.put(typeSendItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.items = arr;
            adapter.notifyDataSetChanged();
        } else {
            // Without an adapter the item goes to the parent according to its type; any other
            // parent, or null, drops the item.
            if (parentFragment instanceof ForumFragment) {
                ((ForumFragment) parentFragment).addPost(item);
            } else if (parentFragment instanceof CommentReplyFragment) {
                ((CommentReplyFragment) parentFragment).addReply2(item);
            }  else if (parentFragment instanceof CommentThreadFragment) {
                ((CommentThreadFragment) parentFragment).prependComment(item);
            }
        }
    }
}
