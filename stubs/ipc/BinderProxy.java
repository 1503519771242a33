// Stand-in for the SDK's binder proxy base: requests carry the interface token, replies are read
// after the remote's exception header; a RemoteException reaches the caller unchecked.
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor, int kind) {
        this.binder = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public Parcel obtainRequest() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public Parcel transactForReply(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw BinderProxy.<RuntimeException>unchecked(e);
        } finally {
            data.recycle();
        }
    }

    public void transactNoReply(Parcel data, int code) {
        try {
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw BinderProxy.<RuntimeException>unchecked(e);
        } finally {
            data.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> E unchecked(Throwable e) throws E {
        throw (E) e;
    }
}
