/*
 * Contract for a connector that supplies its API URL, parses raw response bytes with syncPaser,
 * and passes results to a listener.
 */
package android.taobao.connector;

public interface ConnectorHelper {

	String getApiUrl();

	public static interface AsyncDataListener {
		void onDataArrive(Object data);
	}

	Object syncPaser(byte[] data);

}
