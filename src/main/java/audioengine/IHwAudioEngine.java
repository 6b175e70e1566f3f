/*
 * Declares a binder interface with one call, a, and a client-side Proxy that forwards it to a
 * remote binder. Proxy.a writes the interface token, the caller's string and a fixed version
 * string into a parcel. It then runs transaction code 3 and rethrows any exception the remote side
 * reported.
 */
package audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHwAudioEngine extends IInterface {

    abstract class Stub extends Binder implements IHwAudioEngine {
        
        public static final int DEFAULT_CODE = 0;
        
        public static final class Proxy implements IHwAudioEngine {
            public final IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void a(String script)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
                    data.writeString(script);
                    data.writeString("1.0.1");
                    // Flags 0 makes this a two-way call, so it blocks until the remote side has
                    // filled the reply.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void a(String query)
            throws RemoteException;
}
