/*
 * Server-side base for the SSO binder: subclasses implement the three getters, onTransact decodes
 * incoming codes into calls on them, and asInterface gives callers either the local object or a
 * RemoteSsoProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteSsoStub extends Binder implements RemoteSsoInterface {

	/**
	 * Shared with RemoteSsoProxy; the proxy writes it and onTransact enforces it, so both sides
	 * must use the same value, as they must for the transaction codes below.
	 */
	static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";

	static final int TRANSACTION_getSsoToken = 1;

	static final int TRANSACTION_getSsoUserId = 2;

	static final int TRANSACTION_getSsoAppKey = 3;

	/**
	 * Cast an IBinder object into a RemoteSsoInterface, generating a proxy if needed.
	 */
	public static RemoteSsoInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// Same-process callers get the object itself and skip parceling; otherwise calls go
		// through a proxy.
		if (((iin != null) && (iin instanceof RemoteSsoInterface))) {
			return ((RemoteSsoInterface) iin);
		}
		return new RemoteSsoProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getSsoToken: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getSsoToken();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getSsoUserId: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getSsoUserId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getSsoAppKey: {
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getSsoAppKey();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
