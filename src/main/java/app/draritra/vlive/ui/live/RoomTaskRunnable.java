/*
 * Bundles an int and an object with a target so that one Runnable type can defer three different
 * calls. The three-argument constructor always builds kind 0, which has the room activity handle a
 * remote user by session id and uid.
 */
package app.draritra.vlive.ui.live;

import com.applovin.exoplayer2.l.p_2;

import io.agora.framework.modules.channels.VideoChannel;
import io.agora.framework.modules.consumers.IVideoConsumer;

import java.util.concurrent.CopyOnWriteArraySet;

public final class RoomTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final int value;
	public final Object extra;

	public RoomTaskRunnable(RoomActivity target, String sessionId, int uid) {
		kind = 0;
		this.target = target;
		this.extra = sessionId;
		this.value = uid;
	}

	/**
	 * Kinds 1 and 2 come only from this constructor, and target and extra must have the types that
	 * run() casts them to for that kind.
	 */
	public RoomTaskRunnable(int value, Object target, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.value = value;
		this.extra = extra;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: RoomActivity.handleRemoteUser((RoomActivity) target, (String) extra, value); break;
			case 1: p_2.b((CopyOnWriteArraySet) target, value, (p_2.a_2) extra); break;
			default: VideoChannel.b((VideoChannel) target, value, (IVideoConsumer) extra);
		}
	}
}
