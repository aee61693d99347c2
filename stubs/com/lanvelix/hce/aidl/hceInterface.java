// Stand-in for the AIDL interface of the bank's HCE wallet app (com.lanvelix.hce.aidl.hceInterface).
// The wallet is another program: this is the Binder plumbing the app binds to it with (Stub,
// asInterface, a Proxy that marshals each call into a Parcel), not the wallet itself.
package com.lanvelix.hce.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface hceInterface extends IInterface {
    String applyActivationCode(String arg) throws RemoteException;
    String applyCard(String arg) throws RemoteException;
    boolean displayHceWait(String arg) throws RemoteException;
    String getCpsVersionCode() throws RemoteException;
    String getDefaultPaymentCard() throws RemoteException;
    boolean getIsKeyguardUnLockedPay() throws RemoteException;
    List<String> getPaymentCards() throws RemoteException;
    String getRegisterUserId() throws RemoteException;
    boolean isCpsClientInitialized() throws RemoteException;
    String isCpsClientInitializedN() throws RemoteException;
    String requestActivateCard(String arg0, String arg1) throws RemoteException;
    String requestHceData(String arg) throws RemoteException;
    String revokeCard(String arg) throws RemoteException;
    boolean setDefaultPaymentCard(String arg) throws RemoteException;
    void setIsKeyguardUnLockedPay(boolean arg) throws RemoteException;

    abstract class Stub extends Binder implements hceInterface {
        private static final String DESCRIPTOR = "com.lanvelix.hce.aidl.hceInterface";
        static final int TRANSACTION_applyActivationCode = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_applyCard = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_displayHceWait = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCpsVersionCode = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getDefaultPaymentCard = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getIsKeyguardUnLockedPay = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPaymentCards = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getRegisterUserId = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isCpsClientInitialized = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_isCpsClientInitializedN = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_requestActivateCard = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_requestHceData = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_revokeCard = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setDefaultPaymentCard = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setIsKeyguardUnLockedPay = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder is in this process, else a Proxy to the remote one. */
        public static hceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof hceInterface) {
                return (hceInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_applyActivationCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg = data.readString();
                    String result = applyActivationCode(arg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_applyCard: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg = data.readString();
                    String result = applyCard(arg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_displayHceWait: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg = data.readString();
                    boolean result = displayHceWait(arg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCpsVersionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getCpsVersionCode();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDefaultPaymentCard: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDefaultPaymentCard();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getIsKeyguardUnLockedPay: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getIsKeyguardUnLockedPay();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPaymentCards: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getPaymentCards();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getRegisterUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getRegisterUserId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isCpsClientInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isCpsClientInitialized();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCpsClientInitializedN: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = isCpsClientInitializedN();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_requestActivateCard: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String result = requestActivateCard(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_requestHceData: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg = data.readString();
                    String result = requestHceData(arg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_revokeCard: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg = data.readString();
                    String result = revokeCard(arg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setDefaultPaymentCard: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg = data.readString();
                    boolean result = setDefaultPaymentCard(arg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsKeyguardUnLockedPay: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg = data.readInt() != 0;
                    setIsKeyguardUnLockedPay(arg);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements hceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String applyActivationCode(String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(TRANSACTION_applyActivationCode, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String applyCard(String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(TRANSACTION_applyCard, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean displayHceWait(String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(TRANSACTION_displayHceWait, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCpsVersionCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCpsVersionCode, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDefaultPaymentCard() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDefaultPaymentCard, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getIsKeyguardUnLockedPay() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIsKeyguardUnLockedPay, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getPaymentCards() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPaymentCards, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRegisterUserId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRegisterUserId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCpsClientInitialized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isCpsClientInitialized, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String isCpsClientInitializedN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isCpsClientInitializedN, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String requestActivateCard(String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    remote.transact(TRANSACTION_requestActivateCard, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String requestHceData(String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(TRANSACTION_requestHceData, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String revokeCard(String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(TRANSACTION_revokeCard, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setDefaultPaymentCard(String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(TRANSACTION_setDefaultPaymentCard, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsKeyguardUnLockedPay(boolean arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg ? 1 : 0);
                    remote.transact(TRANSACTION_setIsKeyguardUnLockedPay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
