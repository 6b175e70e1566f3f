package audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares a binder interface of five calls and a Proxy that marshals each one to a remote binder.
 * Every Proxy method obtains a request and a reply parcel and writes the same interface token
 * first. It then sends its own transaction code as a blocking call, rethrows a remote exception
 * through readException, reads any int result and recycles both parcels in finally. Codes map as
 * S0 to 1, R to 2, R0 to 3, f0 to 4 and a to 5, and the remote side must use the same numbering
 * and argument order.
 */
public interface IHwAudioKaraokeFeature extends IInterface {
    
    abstract class Stub extends Binder implements IHwAudioKaraokeFeature {
        
        public static final int DEFAULT_CODE = 0;
        
        public static final class Proxy implements IHwAudioKaraokeFeature {
            /**
             * Binder handle that every call is sent through; asBinder returns it unchanged.
             */
            public final IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final int R(boolean enabled)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    // The flag travels as an int: true becomes 1 and false becomes 0.
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The int result is read only after readException, which first consumes the
                    // reply's exception header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int R0()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean S0()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int counts as true, so a reply of 2 also yields true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void a(String key)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    data.writeString(key);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int f0(String key, int value)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    // Parcel values are read back in write order, so key must be written before
                    // value.
                    data.writeString(key);
                    data.writeInt(value);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int R(boolean enabled) throws RemoteException;

    int R0() throws RemoteException;

    boolean S0() throws RemoteException;

    void a(String key) throws RemoteException;

    int f0(String key, int value)
            throws RemoteException;
}
