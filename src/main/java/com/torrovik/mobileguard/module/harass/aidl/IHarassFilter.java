/*
 * Server side of a two-call Binder interface. Stub.onTransact checks the interface descriptor,
 * unpacks each call's arguments, runs the matching method and writes a status plus an int result.
 * Callers must use the same transaction codes and argument layout.
 */
package com.torrovik.mobileguard.module.harass.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface whose calls IHarassFilter.Stub decodes from incoming transactions.
 */
public interface IHarassFilter extends IInterface {
	public boolean refresh();

	public boolean filterMessage(SmmsMessage message);

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements IHarassFilter {
		private static final String	DESCRIPTOR	= "com.torrovik.mobileguard.module.harass.aidl.IHarassFilter";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_refresh: {
					data.enforceInterface(DESCRIPTOR);
					// The return value of refresh is ignored.
					this.refresh();
					reply.writeNoException();
					// 始终回复 true
					reply.writeInt(1);
					return true;
				}
				case TRANSACTION_filterMessage: {
					data.enforceInterface(DESCRIPTOR);
					SmmsMessage _arg0;
					// A leading nonzero int marks that a message follows; zero means the caller
					// passed null, and filterMessage gets null.
					if ((0 != data.readInt())) {
						_arg0 = SmmsMessage.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.filterMessage(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
			}
			// Codes it does not know go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Calls are numbered from FIRST_CALL_TRANSACTION in this order, so the sender must use the
		 * same values.
		 */
		static final int	TRANSACTION_refresh			= (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int	TRANSACTION_filterMessage	= (IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
