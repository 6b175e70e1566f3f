package app.draritra.vlive.agora.rtm.model;

/**
 * A seat action one user sends another over RTM, e.g. an invitation to a seat or a move between
 * seats.
 */
public class SeatInteractionMessage {
    public String roomId;
    // the action code
    public int type;
    public String originUserId;
    public String targetUserId;
    public int originSeatNo;
    public int targetSeatNo;
}
