/*
 * On a click, finds the view switcher in the list view's context and turns it to its second page,
 * index 1.
 */
package unnamed;

import android.view.View;

import com.cyrarex.category.HorizontalPager;
import com.taobao.etao.R;
import com.taobao.etao.mainsub.SearchMainListView;

/** The search list's filter button: turns to the filter page. */
public class FilterClickListener implements View.OnClickListener {

	private final SearchMainListView view;

	public FilterClickListener(SearchMainListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The lookup runs on each click; if the id finds nothing or a view of another type, the
		// instanceof check fails and the click does nothing.
		View pager = view.context.findViewById(R.id.viewswitcher);
		if (pager instanceof HorizontalPager) {
			((HorizontalPager) pager).scrollToPage(1, "default");
		}
	}
}
