/*
 * Binder interface exposing three string getters (token, user id and app key), each of which may
 * fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSsoInterface extends IInterface {

	public abstract String getSsoToken() throws RemoteException;

	public abstract String getSsoUserId() throws RemoteException;

	public abstract String getSsoAppKey() throws RemoteException;

}
