package unnamed;

/**
 * A move of a paged list's window by one page (1 a page added before, 2 one added after, 3 the first
 * one dropped), which the list's adapter carries out when it is told of it.
 */
public class PageChangeEvent {
	private final ListImageLoader adapter;
	private final int action;
	private final int page;

	public PageChangeEvent(ListImageLoader adapter, int action, int page) {
		this.adapter = adapter;
		this.action = action;
		this.page = page;
	}

	public void handle() {
		adapter.doSomething(action, Integer.valueOf(page), null);
	}
}
