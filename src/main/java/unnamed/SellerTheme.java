/*
 * Builds a new vertical list of checkboxes, one per seller, on each getView call; the ticks live
 * in selected, which outlives the views, so a rebuilt list shows the same ticks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The sellers of the search on the filter page, to tick: the sellers ticked narrow the next search
 * (getSelectedSellers); leaving the filter page without searching unticks them (disableSelection).
 */
public class SellerTheme {

	private final ArrayList sellers;
	private final Context context;
	private final ArrayList selected = new ArrayList();
	private final ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();

	public SellerTheme(ArrayList sellers, Context context) {
		this.sellers = sellers;
		this.context = context;
	}

	public View getView() {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// Only the newest list's boxes are kept, and only those are unticked by disableSelection.
		boxes.clear();
		for (Object o : sellers) {
			// Sellers are matched by their String.valueOf text, so entries with equal text share
			// one tick.
			final String seller = String.valueOf(o);
			CheckBox box = new CheckBox(context);
			box.setText(seller);
			box.setTextColor(0xff333333);
			box.setChecked(selected.contains(seller));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// Keeps a seller in selected at most once, for example when two boxes
						// carry the same text.
						if (!selected.contains(seller)) {
							selected.add(seller);
						}
					} else {
						selected.remove(seller);
					}
				}
			});
			boxes.add(box);
			list.addView(box);
		}
		return list;
	}

	public ArrayList getSelectedSellers() {
		// A copy, so the caller's list does not change with later ticks.
		return new ArrayList(selected);
	}

	public void disableSelection() {
		selected.clear();
		for (CheckBox box : boxes) {
			box.setChecked(false);
		}
	}
}
