package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One property on the filter page (its name, then its values to tick): ticking a value chooses it
 * for the next search; leaving the filter page without searching unticks them (disableSelection).
 */
public class PropertyTheme {

	private final String title;
	private final ArrayList values;
	private final Context context;
	private final ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();

	public PropertyTheme(String title, ArrayList values, Context context) {
		this.title = title;
		this.values = values;
		this.context = context;
	}

	public View getView() {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(context);
		name.setText(title);
		name.setTextColor(0xff333333);
		list.addView(name);
		boxes.clear();
		for (Object o : values) {
			final PropertyGroup.Value value = (PropertyGroup.Value) o;
			CheckBox box = new CheckBox(context);
			box.setText(value.name);
			box.setTextColor(0xff333333);
			box.setChecked(value.selected);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					value.selected = isChecked;
				}
			});
			boxes.add(box);
			list.addView(box);
		}
		return list;
	}

	/** The values ticked, joined with ",", or null when none is. */
	public String getSelectedText() {
		StringBuilder text = new StringBuilder();
		for (Object o : values) {
			PropertyGroup.Value value = (PropertyGroup.Value) o;
			if (value.selected) {
				if (text.length() > 0) {
					text.append(',');
				}
				text.append(value.name);
			}
		}
		return text.length() == 0 ? null : text.toString();
	}

	public void disableSelection() {
		for (Object o : values) {
			((PropertyGroup.Value) o).selected = false;
		}
		for (CheckBox box : boxes) {
			box.setChecked(false);
		}
	}
}
