package live.free.tv.fragments;

import android.content.Context;

import org.json.JSONObject;

import content.ContentMapper;

/**
 * Comment list page opened from a list row or as the replies of one comment. It is the comment
 * thread page plus the values the opener passes in.
 */
public class CommentFragment extends CommentThreadFragment {

    // One-based row position of the item the comments belong to.
    public int position;
    // Set when the page is opened from a list row.
    public boolean fromList;
    public String targetId;
    public String title;
    public boolean showInput;
    public JSONObject extraParams = new JSONObject();
    public boolean isReply;
    public JSONObject comment;

    // The params carry the commentThread and messageId of the thread to load.
    public final void setRequestParams(JSONObject params) {
        setConfig(params);
    }

    // The comment is kept and its id becomes the target the list scrolls to once loaded.
    public final void setComment(Context context, JSONObject comment) {
        this.comment = comment;
        targetCommentId = ContentMapper.getId(comment);
    }
}
