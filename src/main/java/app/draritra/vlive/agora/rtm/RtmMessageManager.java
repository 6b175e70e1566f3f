package app.draritra.vlive.agora.rtm;

import app.draritra.vlive.agora.rtm.model.ChatMessage;
import app.draritra.vlive.agora.rtm.model.NotificationMessage;
import app.draritra.vlive.agora.rtm.model.OwnerStateMessage;
import app.draritra.vlive.agora.rtm.model.SeatInteractionMessage;
import app.draritra.vlive.agora.rtm.model.SeatStateMessage;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RtmClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays room messages between the RTM client and the screens listening to it. The static
 * methods are the steps the posted runnables run on the main thread.
 */
public class RtmMessageManager {
    public final RtmClient mClient;
    public final List<RtmMessageListener> mListeners = new CopyOnWriteArrayList<>();

    public RtmMessageManager(RtmClient client) {
        mClient = client;
    }

    public void registerListener(RtmMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(RtmMessageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Sends a seat action. The stand-in client has no channel to send on, so the send is
     * reported failed to every listener.
     */
    public static void sendSeatInteraction(RtmMessageManager manager, SeatInteractionMessage message) {
        ErrorInfo error = new ErrorInfo(RtmClient.LOGIN_ERR_NOT_CONNECTED, "Not connected");
        for (RtmMessageListener listener : manager.mListeners) {
            listener.onSendFailed(message, error);
        }
    }

    // A listener that is gone (null) is skipped.

    public static void dispatch(RtmMessageListener listener, NotificationMessage message) {
        if (listener != null && message != null) {
            listener.onNotificationMessage(message);
        }
    }

    public static void dispatchSeatState(RtmMessageListener listener, SeatStateMessage.SeatStateInfo info) {
        if (listener != null && info != null) {
            listener.onSeatStateChanged(info);
        }
    }

    public static void notifyOwnerState(RtmMessageListener listener, OwnerStateMessage.OwnerState state) {
        if (listener != null && state != null) {
            listener.onOwnerStateChanged(state);
        }
    }

    public static void notifyChatMessage(RtmMessageListener listener, ChatMessage message) {
        if (listener != null && message != null) {
            listener.onChatMessage(message);
        }
    }
}
