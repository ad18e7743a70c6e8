package unnamed;

/**
 * A change of the page window of a paged list (add a page before, add one after, drop the first
 * one), which the list's adapter applies when it is told of it.
 */
public class PageState {
	private final WebDummyAdapter owner;
	private final int action;
	private final int page;

	public PageState(WebDummyAdapter owner, int action, int page) {
		this.owner = owner;
		this.action = action;
		this.page = page;
	}

	public void apply() {
		owner.applyPage(action, page);
	}
}
