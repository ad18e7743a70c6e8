package unnamed;

/**
 * A row of the home recommendation list: its title and the icon shown when it is chosen or not.
 */
public class RecomItem {

	public String title;
	public int selectedResId;
	public int normalResId;
}
