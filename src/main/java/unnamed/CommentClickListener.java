package unnamed;

import android.view.View;

import com.taobao.etao.ProductDetailActivity;

/** The product screen's score row: opens the product's comments. */
public class CommentClickListener implements View.OnClickListener {

	private final ProductDetailActivity activity;

	public CommentClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoUserComment();
	}
}
