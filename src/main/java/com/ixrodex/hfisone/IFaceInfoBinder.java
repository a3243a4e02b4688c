/*
 * Defines a Binder IPC contract with three calls: registering an IFaceInfoNotification callback,
 * unregistering one, and fetching a byte array. A service subclasses Stub, whose onTransact
 * decodes each incoming transaction code and dispatches it to the abstract methods. Clients get an
 * interface through asInterface, which yields either the local Stub or a Proxy that packs each
 * call into a Parcel. Proxy and onTransact must agree on the descriptor, the transaction codes and
 * the order of values written and read, or calls fail or read the wrong data.
 */
package com.ixrodex.hfisone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFaceInfoBinder extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IFaceInfoBinder {
		/**
		 * Every Proxy call sends this as its interface token, and enforceInterface in onTransact
		 * checks it, so both processes must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.ixrodex.hfisone.IFaceInfoBinder";
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
			// find it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFaceInfoBinder interface, generating
		 * a proxy if needed.
		 */
		public static IFaceInfoBinder asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// In the same-process case the Stub itself is returned, so calls run directly with no
			// Parcel copying.
			if (((iin != null) && (iin instanceof IFaceInfoBinder))) {
				return ((IFaceInfoBinder) iin);
			}
			return new IFaceInfoBinder.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register: {
				data.enforceInterface(DESCRIPTOR);
				IFaceInfoNotification _arg0;
				// A null binder read from the Parcel becomes a null argument to register.
				_arg0 = IFaceInfoNotification.Stub
						.asInterface(data.readStrongBinder());
				this.register(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregister: {
				data.enforceInterface(DESCRIPTOR);
				IFaceInfoNotification _arg0;
				_arg0 = IFaceInfoNotification.Stub
						.asInterface(data.readStrongBinder());
				this.unregister(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getFaceBitmap: {
				data.enforceInterface(DESCRIPTOR);
				// The result is written after writeNoException to match the Proxy, which calls
				// readException before createByteArray; a null array arrives as null on the other
				// side.
				byte[] _result = this.getFaceBitmap();
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFaceInfoBinder {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void register(IFaceInfoNotification notif) throws RemoteException {
				android.os.Parcel _data = Parcel.obtain();
				android.os.Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((notif != null)) ? (notif
							.asBinder()) : (null)));
					// Flags 0 make the call synchronous, so transact blocks until the service
					// replies, and readException rethrows any exception the service reported.
					mRemote.transact(TRANSACTION_register, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregister(IFaceInfoNotification notif) throws RemoteException {
				android.os.Parcel _data = Parcel.obtain();
				android.os.Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((notif != null)) ? (notif
							.asBinder()) : (null)));
					mRemote.transact(TRANSACTION_unregister, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public byte[] getFaceBitmap() throws RemoteException {
				android.os.Parcel _data = Parcel.obtain();
				android.os.Parcel _reply = Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getFaceBitmap, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position and is shared by Proxy
		 * and onTransact, so renumbering changes the wire protocol for both sides.
		 */
		static final int TRANSACTION_register = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregister = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getFaceBitmap = (FIRST_CALL_TRANSACTION + 2);

	}

	public void register(IFaceInfoNotification notification) throws RemoteException;

	public void unregister(IFaceInfoNotification notification) throws RemoteException;

	public byte[] getFaceBitmap() throws RemoteException;
}
