package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The categories from the top down to the one searched in, shown as a row on the filter page: a tap
 * on one searches in it again (message 30 with its name); "全部" searches in every category (an empty
 * name). The last one is the category chosen.
 */
public class CategoryPath {

	private final ArrayList path;
	private final Context context;
	private final Handler handler;
	private boolean cleared;

	public CategoryPath(ArrayList path, Context context, Handler handler) {
		this.path = path;
		this.context = context;
		this.handler = handler;
	}

	public View getView() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(entry("全部", ""));
		for (Object name : path) {
			row.addView(entry(" > " + name, String.valueOf(name)));
		}
		return row;
	}

	private View entry(String text, final String category) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(0xff333333);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendMessage(Message.obtain(handler, 30, category));
			}
		});
		return view;
	}

	public String getSelectedText() {
		return cleared || path.isEmpty() ? null : String.valueOf(path.get(path.size() - 1));
	}

	public void clearSelection() {
		cleared = true;
	}
}
