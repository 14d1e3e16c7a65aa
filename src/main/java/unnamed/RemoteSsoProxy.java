/*
 * Client-side proxy that forwards each getter to a remote binder: it writes the interface token,
 * sends the matching transaction code from RemoteSsoStub, rethrows any remote exception and reads
 * one string reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteSsoProxy implements RemoteSsoInterface {

	private IBinder mRemote;

	RemoteSsoProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public String getSsoToken() throws RemoteException {
		// Both parcels come from the pool and are recycled in finally whether transact succeeds or
		// throws; the other two getters follow the same pattern.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken(RemoteSsoStub.DESCRIPTOR);
			mRemote.transact(RemoteSsoStub.TRANSACTION_getSsoToken, _data, _reply, 0);
			// Must precede readString: it consumes the exception header the stub writes with
			// writeNoException, and throws if the remote side failed.
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public String getSsoUserId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken(RemoteSsoStub.DESCRIPTOR);
			mRemote.transact(RemoteSsoStub.TRANSACTION_getSsoUserId, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public String getSsoAppKey() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken(RemoteSsoStub.DESCRIPTOR);
			mRemote.transact(RemoteSsoStub.TRANSACTION_getSsoAppKey, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

}
