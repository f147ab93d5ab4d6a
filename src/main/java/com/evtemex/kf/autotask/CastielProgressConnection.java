/*
 * Defines one remote call, getProName, and carries it across processes by hand: the Stub receives
 * calls on the serving side and dispatches them to the local getProName, while the Proxy packs a
 * call into a Parcel and sends it through the remote IBinder. Both sides must use the same
 * DESCRIPTOR and transaction code, and write and read the reply in the same order, or the call
 * fails.
 */
package com.evtemex.kf.autotask;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface the two keep-alive services (AutoLocationService and RemoteCastielService) offer
 * each other when they bind, written out the way the aidl tool would generate it.
 */
public interface CastielProgressConnection extends IInterface {

    String getProName() throws RemoteException;

    abstract class Stub extends Binder implements CastielProgressConnection {
        /**
         * The interface token each request is stamped with and checked against; it must be
         * identical in every process that uses this interface.
         */
        private static final String DESCRIPTOR = "com.evtemex.kf.autotask.CastielProgressConnection";
        /**
         * The first code the platform leaves for app-defined calls; codes below it are reserved
         * for system transactions.
         */
        static final int TRANSACTION_getProName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static CastielProgressConnection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the object itself when the binder lives in this process, skipping the Parcel
            // round trip; only a binder from another process gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CastielProgressConnection) {
                return (CastielProgressConnection) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the platform's interface query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProName:
                    // Rejects a request whose token is not DESCRIPTOR before any work is done.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProName();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CastielProgressConnection {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getProName() throws RemoteException {
                // Both Parcels come from the platform pool and are returned in finally, so they
                // are recycled even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the other side has
                    // written the reply.
                    mRemote.transact(TRANSACTION_getProName, data, reply, 0);
                    // Rethrows here any exception the serving side wrote into the reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
