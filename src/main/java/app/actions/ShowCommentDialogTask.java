/*
 * Decides what happens when playback ends: either asks the user to leave a comment on the channel
 * and program, or closes the player straight away. The check is made by TvUtils from the position,
 * the activity, the channel and the program.
 */
package app.actions;

import app.draritra.vlive.TaskRunnable;

import api.ChannelItem;
import api.UrlItem;

import live.free.tv.MainPage;
import live.free.tv.PlayerOpenListener;
import live.free.tv.dialogs.LeaveCommentDialog;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class ShowCommentDialogTask implements Runnable {
    public final ChannelItem channel;
    public final JSONObject comment;
    public final UrlItem program;
    public final PlayerOpenListener parent;
    public final int position;

    public ShowCommentDialogTask(PlayerOpenListener playerOpenListener, ChannelItem channelItem, UrlItem urlItem, int position, JSONObject comment) {
        this.parent = playerOpenListener;
        this.channel = channelItem;
        this.program = urlItem;
        this.position = position;
        this.comment = comment;
    }

    public final void run() {
        PlayerOpenListener playerOpenListener = this.parent;
        MainPage mainPage = playerOpenListener.page;
        MainPage activity = mainPage.activity;
        ChannelItem channelItem = this.channel;
        UrlItem urlItem = this.program;
        // The prompt is shown only when TvUtils approves it for this position and content; the
        // dialog gets the comment JSON to prefill and a TaskRunnable with id 6 on the same player
        // listener to run afterwards.
        if (TvUtils.shouldShowCommentPrompt(this.position, activity, channelItem, urlItem)) {
            new LeaveCommentDialog(mainPage.activity, new TaskRunnable(playerOpenListener, 6), this.comment).show();
        } else {
            // Without a prompt, the player is asked to close at once; false is passed as its only
            // argument.
            playerOpenListener.tryClosePlayer(false);
        }
    }
}
