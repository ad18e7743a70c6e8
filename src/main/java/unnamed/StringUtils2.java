package unnamed;

/**
 * String checks of the older screens.
 */
public class StringUtils2 {

	/** True for null, "" and text of blanks only. */
	public static boolean a(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(String s) {
		return a(s);
	}
}
