/*
 * Defines a Binder IPC interface whose objects are passed to IFaceInfoBinder.register, with three
 * calls: one with no arguments, one with an int and one with a string. Stub receives transactions,
 * checks the interface token and dispatches each code to the matching abstract method. Proxy
 * writes the token and then any argument into a Parcel and waits for the reply. Both sides must
 * use the same descriptor and codes and read arguments in the order they were written.
 */
package com.ixrodex.hfisone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFaceInfoNotification extends IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IFaceInfoNotification
	{
		/**
		 * enforceInterface checks this before any argument is read, and a token mismatch makes the
		 * call throw instead of dispatching.
		 */
		private static final String DESCRIPTOR = "com.ixrodex.hfisone.IFaceInfoNotification";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFaceInfoNotification interface,
		 * generating a proxy if needed.
		 */
		public static IFaceInfoNotification asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// queryLocalInterface returns the Stub only when it lives in the calling process;
			// otherwise a Proxy is built around the remote binder.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IFaceInfoNotification)))
			{
				return ((IFaceInfoNotification) iin);
			}
			return new IFaceInfoNotification.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_nobody: {
				data.enforceInterface(DESCRIPTOR);
				this.nobody();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_faceDelect: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// Reads exactly the one int that the faceDelect Proxy writes after the token.
				_arg0 = data.readInt();
				this.faceDelect(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_faceInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// readString can yield null when the sender wrote a null string, so faceInfo may
				// receive null.
				_arg0 = data.readString();
				this.faceInfo(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed in the switch fall through to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFaceInfoNotification
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void nobody() throws android.os.RemoteException
			{
				android.os.Parcel _data = Parcel.obtain();
				android.os.Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// With flags 0 the call is synchronous, so the caller blocks until the
					// callback returns in the other process.
					mRemote.transact(TRANSACTION_nobody, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void faceDelect(int id) throws android.os.RemoteException
			{
				android.os.Parcel _data = Parcel.obtain();
				android.os.Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(TRANSACTION_faceDelect, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void faceInfo(java.lang.String faceInfos) throws android.os.RemoteException
			{
				android.os.Parcel _data = Parcel.obtain();
				android.os.Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(faceInfos);
					mRemote.transact(TRANSACTION_faceInfo, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position, so inserting a method
		 * shifts the later codes for both processes.
		 */
		static final int TRANSACTION_nobody = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_faceDelect = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_faceInfo = (FIRST_CALL_TRANSACTION + 2);
	}

	public void nobody() throws android.os.RemoteException;

	public void faceDelect(int faceId) throws android.os.RemoteException;

	public void faceInfo(java.lang.String faceInfos) throws android.os.RemoteException;
}
