/*
 * Holds the names and the handler given at construction and turns them into a new column of views
 * on each getView call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** The sub-categories of the category searched in, listed on the filter page: a tap searches in one (message 20 with its name). */
public class CategoryTheme {

	private final ArrayList categories;
	private final Context context;
	private final Handler handler;

	public CategoryTheme(ArrayList categories, Context context, Handler handler) {
		this.categories = categories;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Each call makes a fresh layout, and an empty list gives a column with no rows. Each name is
	 * turned to text with String.valueOf, so a null entry shows and sends "null".
	 */
	public View getView() {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (Object name : categories) {
			final String category = String.valueOf(name);
			TextView view = new TextView(context);
			view.setText(category);
			view.setTextColor(0xff333333);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendMessage(Message.obtain(handler, 20, category));
				}
			});
			list.addView(view);
		}
		return list;
	}
}
