package unnamed;

/**
 * What the older search box shows: the keyword searched last.
 */
public class DisplayUtil {

	private static final DisplayUtil instance = new DisplayUtil();

	private String lastKeyword;

	public static DisplayUtil getInstance() {
		return instance;
	}

	public void setLastKeyword(String keyword) {
		lastKeyword = keyword;
	}

	public static DisplayUtil a() {
		return getInstance();
	}
}
