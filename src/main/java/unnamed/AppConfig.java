package unnamed;

import android.app.Activity;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.login4android.Login;

/**
 * The older screens' view of the signed-in account, kept by the sign-in SDK: b() the nick, d() the
 * session id (both "" while signed out), a(activity, listener) signs in and tells the listener, g()
 * signs out.
 */
public class AppConfig {

	private static AppConfig instance;

	public static synchronized AppConfig a() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public static AppConfig getInstance() {
		return a();
	}

	/** The sign-in page of the older app. */
	public String getUrl() {
		return ETaoApplication.context.getString(R.string.loginurl1);
	}

	public String b() {
		return Login.checkSessionValid() ? Login.getNick() : "";
	}

	public String d() {
		return Login.checkSessionValid() ? Login.getSid() : "";
	}

	public void a(Activity activity, LoginResultListener listener) {
		Login.login(true);
		if (listener != null) {
			listener.onLoginResult(Login.checkSessionValid());
		}
	}

	public void g() {
		Login.logout();
	}

	/** The older app fetched its home data ahead from its own service; none answers in this program. */
	public boolean isPreloadNeeded() {
		return false;
	}

	public void preload() {
	}

	/** The session id, "" while signed out. */
	public String getSid() {
		return d();
	}

	/** The nick, "" while signed out. */
	public String getNick() {
		return b();
	}

	/** The nick, null while signed out. */
	public String getUserNick() {
		String nick = b();
		return nick.length() == 0 ? null : nick;
	}

	/**
	 * The base address of the older app's servers: the request gateway's (the mtop.base setting) when
	 * one is set, else api_base_url (this machine).
	 */
	public static String getApiBaseUrl() {
		String base = System.getProperty("mtop.base");
		return base == null || base.trim().length() == 0
				? ETaoApplication.context.getString(R.string.api_base_url) : base.trim() + "/";
	}
}
