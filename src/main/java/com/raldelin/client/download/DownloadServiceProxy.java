/*
 * Client side of IServiceDownload used across processes: each method writes the interface token
 * and its arguments into a Parcel, sends it with the matching transaction code, rethrows any
 * exception the service wrote back, then reads the result. The argument order and codes must match
 * what DownloadServiceStub.onTransact reads.
 */
package com.raldelin.client.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class DownloadServiceProxy implements IServiceDownload {
	private IBinder remote;

	DownloadServiceProxy(IBinder obj) {
		remote = obj;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * 入队列
	 */
	@Override
	public final long enqueueDownload(String url, String title, String packageName)
			throws RemoteException {
		// Parcels come from a pool and are returned in finally, even when transact or
		// readException throws.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);
			_data.writeString(url);
			_data.writeString(title);
			_data.writeString(packageName);
			// Flag 0 makes the call synchronous, so the thread blocks until the service has
			// replied.
			remote.transact(DownloadServiceStub.TRANSACTION_enqueueDownload,
					_data, _reply, 0);
			// Must come before readLong: the stub writes the no-exception marker first, then the
			// result.
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * 暂停下载
	 */
	@Override
	public final void pauseDownload(String id) throws RemoteException {

		// Same layout as enqueueDownload with the id as the only argument and no result to read.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);
			_data.writeString(id);
			remote.transact(DownloadServiceStub.TRANSACTION_pauseDownload,
					_data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	/**
	 * 恢复下载
	 */
	@Override
	public final void resumeDownload(String id) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);
			_data.writeString(id);
			remote.transact(DownloadServiceStub.TRANSACTION_resumeDownload,
					_data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * 获取下载状态码
	 */
	@Override
	public final long queryStatus(String id) throws RemoteException {
		// queryStatus and queryProgress each read back one long: the DownloadManager status code
		// or the percentage.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);
			_data.writeString(id);
			remote.transact(DownloadServiceStub.TRANSACTION_queryStatus, _data,
					_reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * 获取下载进度
	 */
	@Override
	public final long queryProgress(String id) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken(DownloadServiceStub.DESCRIPTOR);
			_data.writeString(id);
			remote.transact(DownloadServiceStub.TRANSACTION_queryProgress, _data,
					_reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

}
