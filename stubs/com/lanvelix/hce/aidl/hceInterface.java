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
        // Transaction codes in the order of the methods above.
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
            if (code < TRANSACTION_applyActivationCode || code > TRANSACTION_setIsKeyguardUnLockedPay) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Object result = call(code, data);
            reply.writeNoException();
            if (result instanceof Boolean) {
                reply.writeInt((Boolean) result ? 1 : 0);
            } else if (result instanceof List) {
                reply.writeStringList((List<String>) result);
            } else if (code != TRANSACTION_setIsKeyguardUnLockedPay) {
                reply.writeString((String) result);
            }
            return true;
        }

        /** Runs the method a transaction code names, with its arguments read from data. */
        private Object call(int code, Parcel data) throws RemoteException {
            switch (code) {
                case TRANSACTION_applyActivationCode: return applyActivationCode(data.readString());
                case TRANSACTION_applyCard: return applyCard(data.readString());
                case TRANSACTION_displayHceWait: return displayHceWait(data.readString());
                case TRANSACTION_getCpsVersionCode: return getCpsVersionCode();
                case TRANSACTION_getDefaultPaymentCard: return getDefaultPaymentCard();
                case TRANSACTION_getIsKeyguardUnLockedPay: return getIsKeyguardUnLockedPay();
                case TRANSACTION_getPaymentCards: return getPaymentCards();
                case TRANSACTION_getRegisterUserId: return getRegisterUserId();
                case TRANSACTION_isCpsClientInitialized: return isCpsClientInitialized();
                case TRANSACTION_isCpsClientInitializedN: return isCpsClientInitializedN();
                case TRANSACTION_requestActivateCard: return requestActivateCard(data.readString(), data.readString());
                case TRANSACTION_requestHceData: return requestHceData(data.readString());
                case TRANSACTION_revokeCard: return revokeCard(data.readString());
                case TRANSACTION_setDefaultPaymentCard: return setDefaultPaymentCard(data.readString());
                default:
                    setIsKeyguardUnLockedPay(data.readInt() != 0);
                    return null;
            }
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

            /**
             * Sends one call to the remote binder: the interface token, then the arguments (a String
             * as is, a Boolean as an int); reads back the answer as the given type (Void: none).
             */
            private Object call(int code, Class<?> answer, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Boolean) {
                            data.writeInt((Boolean) arg ? 1 : 0);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    if (answer == Boolean.class) {
                        return reply.readInt() != 0;
                    } else if (answer == List.class) {
                        return reply.createStringArrayList();
                    }
                    return answer == Void.class ? null : reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String applyActivationCode(String arg) throws RemoteException {
                return (String) call(TRANSACTION_applyActivationCode, String.class, arg);
            }

            @Override
            public String applyCard(String arg) throws RemoteException {
                return (String) call(TRANSACTION_applyCard, String.class, arg);
            }

            @Override
            public boolean displayHceWait(String arg) throws RemoteException {
                return (Boolean) call(TRANSACTION_displayHceWait, Boolean.class, arg);
            }

            @Override
            public String getCpsVersionCode() throws RemoteException {
                return (String) call(TRANSACTION_getCpsVersionCode, String.class);
            }

            @Override
            public String getDefaultPaymentCard() throws RemoteException {
                return (String) call(TRANSACTION_getDefaultPaymentCard, String.class);
            }

            @Override
            public boolean getIsKeyguardUnLockedPay() throws RemoteException {
                return (Boolean) call(TRANSACTION_getIsKeyguardUnLockedPay, Boolean.class);
            }

            @Override
            @SuppressWarnings("unchecked")
            public List<String> getPaymentCards() throws RemoteException {
                return (List<String>) call(TRANSACTION_getPaymentCards, List.class);
            }

            @Override
            public String getRegisterUserId() throws RemoteException {
                return (String) call(TRANSACTION_getRegisterUserId, String.class);
            }

            @Override
            public boolean isCpsClientInitialized() throws RemoteException {
                return (Boolean) call(TRANSACTION_isCpsClientInitialized, Boolean.class);
            }

            @Override
            public String isCpsClientInitializedN() throws RemoteException {
                return (String) call(TRANSACTION_isCpsClientInitializedN, String.class);
            }

            @Override
            public String requestActivateCard(String arg0, String arg1) throws RemoteException {
                return (String) call(TRANSACTION_requestActivateCard, String.class, arg0, arg1);
            }

            @Override
            public String requestHceData(String arg) throws RemoteException {
                return (String) call(TRANSACTION_requestHceData, String.class, arg);
            }

            @Override
            public String revokeCard(String arg) throws RemoteException {
                return (String) call(TRANSACTION_revokeCard, String.class, arg);
            }

            @Override
            public boolean setDefaultPaymentCard(String arg) throws RemoteException {
                return (Boolean) call(TRANSACTION_setDefaultPaymentCard, Boolean.class, arg);
            }

            @Override
            public void setIsKeyguardUnLockedPay(boolean arg) throws RemoteException {
                call(TRANSACTION_setIsKeyguardUnLockedPay, Void.class, arg);
            }
        }
    }
}
