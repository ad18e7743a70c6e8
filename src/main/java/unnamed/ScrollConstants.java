package unnamed;

/**
 * Paging of the older lists: rows a page holds (pageSize), and the rows a list jumps by when its
 * window moves a page (ITEM_HEIGHT, a).
 */
public class ScrollConstants {
	public static final int pageSize = 12;
	public static final int ITEM_HEIGHT = pageSize;
	public static final int a = pageSize;
}
