package app.draritra.vlive.agora.rtm;

import app.draritra.vlive.agora.rtm.model.ChatMessage;
import app.draritra.vlive.agora.rtm.model.NotificationMessage;
import app.draritra.vlive.agora.rtm.model.OwnerStateMessage;
import app.draritra.vlive.agora.rtm.model.SeatStateMessage;

import io.agora.rtm.ErrorInfo;

/**
 * A screen's listener for room messages relayed by RtmMessageManager. Every call arrives on the
 * main thread.
 */
public interface RtmMessageListener {
    void onNotificationMessage(NotificationMessage message);

    void onSeatStateChanged(SeatStateMessage.SeatStateInfo info);

    void onOwnerStateChanged(OwnerStateMessage.OwnerState state);

    void onChatMessage(ChatMessage message);

    // the room was left or closed on the messaging side
    void onRtmLeaveMessage();

    // a message this device tried to send did not go out
    void onSendFailed(Object message, ErrorInfo error);
}
