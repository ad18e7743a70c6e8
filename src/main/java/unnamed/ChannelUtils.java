package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.taobao.etao.ETaoApplication;

/**
 * Channel and version facts of the older app.
 */
public class ChannelUtils {

	/** The installed version name of the app; throws when the package is not known. */
	public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** Whether the phone may locate itself (network or satellite positioning switched on). */
	public static boolean b(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	/** Carriers of the SIM card (network service providers); -2 an unknown one. */
	public static final int NSP_MOBILE = 0;
	public static final int NSP_UNICOM = 1;
	public static final int NSP_TELECOM = 2;
	public static final int NSP_UNKNOWN = -2;

	private static final String NSP_PREFS = "etao_nsp";

	/**
	 * The carrier of the SIM card by its operator code; for an unknown operator the type saved for
	 * its name before, else NSP_UNKNOWN with the operator's name written into name.
	 */
	public static int getNspType(StringBuffer name) {
		Context context = ETaoApplication.context;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return NSP_MOBILE;
			}
			if (operator.equals("46001") || operator.equals("46006")) {
				return NSP_UNICOM;
			}
			if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
				return NSP_TELECOM;
			}
		}
		String operatorName = tm == null ? null : tm.getSimOperatorName();
		if (operatorName != null && operatorName.length() > 0) {
			int saved = context.getSharedPreferences(NSP_PREFS, Context.MODE_PRIVATE).getInt(operatorName, NSP_UNKNOWN);
			if (saved != NSP_UNKNOWN) {
				return saved;
			}
			name.append(operatorName);
		}
		return NSP_UNKNOWN;
	}

	/** Remembers the carrier type chosen for an operator name. */
	public static void saveNsp(String operatorName, int type) {
		if (operatorName == null || operatorName.length() == 0) {
			return;
		}
		ETaoApplication.context.getSharedPreferences(NSP_PREFS, Context.MODE_PRIVATE).edit()
				.putInt(operatorName, type).apply();
	}

	/** The channel id of the install (ttid), "" when none is known. */
	public static String getChannel() {
		return ETaoApplication.ttid == null ? "" : ETaoApplication.ttid;
	}

	/** Positions of the older lists: the first row in view, the rows on screen and the rows loaded. */
	public static int firstVisibleItem;
	public static int firstIndex;
	public static int lastIndex;
	public static int firstLoadedIndex;
	public static int lastLoadedIndex;

	/** The channel id (ttid) that links carry. */
	public static String getTtid() {
		return getChannel();
	}

	/** The source that sign-in jumps name: the channel of the install. */
	public static String getSource(Context context) {
		return getChannel();
	}

	/**
	 * A price without the zeros after its point: "12.50" is "12.5", "12.00" is "12"; text that is no
	 * number stays as it is.
	 */
	public static String formatPrice(String price) {
		try {
			java.math.BigDecimal value = new java.math.BigDecimal(price.trim()).stripTrailingZeros();
			return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
		} catch (RuntimeException e) {
			return price;
		}
	}

	public static String getSrc(Context context) {
		return getSource(context);
	}

	/** The row the product screen's logo loader works from, the last one it started at, and the list's first row. */
	public static int position;
	public static int lastPosition;
	public static int scrollPosition;

	/** An image address as a full URL: "//host/a.jpg" becomes "http://host/a.jpg". */
	public static String toUrl(String url) {
		if (url.startsWith("//")) {
			return "http:" + url;
		}
		if (url.indexOf("://") < 0) {
			return "http://" + url;
		}
		return url;
	}

	/** The image at another size: the size suffix from is replaced by to, or to is added. */
	public static String replaceImageSize(String url, String from, String to) {
		if (url == null || url.length() == 0) {
			return url;
		}
		if (url.endsWith(from)) {
			return url.substring(0, url.length() - from.length()) + to;
		}
		return url.endsWith(to) ? url : url + to;
	}

	/** Pages of the search list loaded and the page in view; c the search list's first row in view. */
	public static int pageIndex;
	public static int pageCount;
	public static int c;
}
