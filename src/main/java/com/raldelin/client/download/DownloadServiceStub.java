/*
 * Server-side binder base for IServiceDownload: the constructor registers this object under
 * DESCRIPTOR, asInterface hands back that object directly within the same process or wraps a
 * remote binder in DownloadServiceProxy, and onTransact decodes incoming calls and dispatches them
 * to the abstract methods.
 */
package com.raldelin.client.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub extends Binder implements
		IServiceDownload {

	static final String DESCRIPTOR = "com.raldelin.client.download.IServiceDownload";
	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION; the proxy sends the same constants, so
	 * renumbering one side alone misroutes calls.
	 */
	static final int TRANSACTION_enqueueDownload = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_pauseDownload = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_resumeDownload = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_queryStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_queryProgress = IBinder.FIRST_CALL_TRANSACTION + 4;

	public DownloadServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IServiceDownload asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// queryLocalInterface returns non-null only for a binder in this process that attached
		// DESCRIPTOR.
		if (((iin != null)) && (iin instanceof IServiceDownload)) {
			return (IServiceDownload) iin;
		}
		return new DownloadServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_enqueueDownload: {
			// enforceInterface throws SecurityException when the token the proxy wrote differs
			// from DESCRIPTOR; the three strings are then read as url, title, packageName, the
			// order the proxy wrote them.
			data.enforceInterface(DESCRIPTOR);
			long _result = this.enqueueDownload(data.readString(),
					data.readString(), data.readString());
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}

		case TRANSACTION_pauseDownload: {
			data.enforceInterface(DESCRIPTOR);
			this.pauseDownload(data.readString());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_resumeDownload: {
			data.enforceInterface(DESCRIPTOR);
			this.resumeDownload(data.readString());
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_queryStatus: {
			data.enforceInterface(DESCRIPTOR);
			long _result = this.queryStatus(data.readString());
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}

		case TRANSACTION_queryProgress: {
			data.enforceInterface(DESCRIPTOR);
			long _result = this.queryProgress(data.readString());
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
