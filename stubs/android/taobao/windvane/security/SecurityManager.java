/* Stand-in for the web container's security manager (outside SDK): the container's signing keys come
 * from the security SDK, which is not here; init only keeps the context. */
package android.taobao.windvane.security;

import android.content.ContextWrapper;

public class SecurityManager {

	private static SecurityManager instance;
	private ContextWrapper context;

	public static synchronized SecurityManager getInstance() {
		if (instance == null) {
			instance = new SecurityManager();
		}
		return instance;
	}

	public void init(ContextWrapper context) {
		this.context = context;
	}
}
