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
}
