package app.draritra.vlive.protocol.model.model;

/**
 * A seat request between room users, shown as a dialog or a list row: a user applying for a
 * seat (to the owner) or an invitation to a seat (to an audience member). The receiver accepts
 * (primary action) or declines (secondary action).
 */
public class DialogInfo {
    public String userId;
    public String userName;
    public String avatar;
    // the seat the request is about; -1 when it names none
    public int seatNo = -1;
    public String message;
}
