package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The search list's choice of order: by relevance, by price up or down, by sales. show() offers the
 * orders, the listener hears the one chosen (its label and the "sort" value of the request), a()
 * returns to the first order.
 */
public class FilterPanel {

	public static final String[] LABELS = {"默认排序", "价格从低到高", "价格从高到低", "销量优先"};
	public static final String[] SORTS = {"", "price-asc", "price-desc", "sale-desc"};

	private final Activity activity;
	private FilterListener listener;
	private int selected;

	public FilterPanel(Activity activity) {
		this.activity = activity;
	}

	public void a(FilterListener listener) {
		this.listener = listener;
	}

	public void a() {
		selected = 0;
	}

	public void show() {
		new AlertDialog.Builder(activity).setSingleChoiceItems(LABELS, selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				selected = which;
				if (listener != null) {
					listener.onSortChosen(LABELS[which], SORTS[which]);
				}
			}
		}).show();
	}
}
