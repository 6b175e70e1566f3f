package app.draritra.vlive.agora.rtm.model;

/**
 * A chat line sent in a room over RTM.
 */
public class ChatMessage {
    public String roomId;
    public String userId;
    public String userName;
    public String content;
}
