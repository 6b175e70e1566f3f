/*
 * On each click, wraps the comment, target and flag in a CommentEvent and posts it to the default
 * EventBus, so its subscribers handle the action.
 */
package comment.ui;

import android.view.View;

import events.CommentEvent;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class PostEventClickListener implements View.OnClickListener {
    public final JSONObject comment;
    public final JSONObject target;
    public final boolean flag;

    public PostEventClickListener(JSONObject o, JSONObject n, boolean b) {
        comment = o;
        target = n;
        flag = b;
    }

    @Override
    public final void onClick(View v) {
        // A new event object is built for every click.
        CommentEvent eventObj = new CommentEvent(comment, target, flag);
        EventBus.getDefault().post(eventObj);
    }
}
