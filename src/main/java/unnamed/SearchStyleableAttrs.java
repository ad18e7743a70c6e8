package unnamed;

import com.taobao.etao.R;

/**
 * The styleable attributes of the search bar: slot 0 says whether it has a home button.
 */
public class SearchStyleableAttrs {

	public static final int[] attrs = R.styleable.SearchRelativeLayout;
}
