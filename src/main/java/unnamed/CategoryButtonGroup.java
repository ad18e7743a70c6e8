package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The category bar that the coupon list and the coupon map share: one group for every screen, bound
 * to the bar of the screen in front. Each button of the bar carries its category as its tag (its text
 * when it has none); a tap selects it and tells the list bound to the group and the listeners
 * registered (the map's overlays). The first category is selected until another is tapped.
 */
public class CategoryButtonGroup implements View.OnClickListener {

	/** Told that a category was chosen. */
	public interface OnCategoryClickListener {
		void onCategoryClick(View categoryBtn, String category);
	}

	/** The category the bar starts with: every kind of coupon. */
	public static final String ALL = "all";

	private static CategoryButtonGroup instance;

	private final List<OnCategoryClickListener> listeners = new ArrayList<OnCategoryClickListener>();
	private final List<View> buttons = new ArrayList<View>();
	private OnCategoryClickListener listClickListener;
	private String selected = ALL;
	private boolean enabled = true;

	public static synchronized CategoryButtonGroup getInstance() {
		if (instance == null) {
			instance = new CategoryButtonGroup();
		}
		return instance;
	}

	/** Takes the buttons of bar (a button itself, or a group of them). */
	public void bindView(View bar) {
		buttons.clear();
		collect(bar);
		for (View button : buttons) {
			button.setOnClickListener(this);
			button.setEnabled(enabled);
			button.setSelected(selected.equals(categoryOf(button)));
		}
	}

	private void collect(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i));
			}
		} else if (view.getTag() != null || view instanceof android.widget.TextView) {
			buttons.add(view);
		}
	}

	private static String categoryOf(View button) {
		if (button.getTag() != null) {
			return String.valueOf(button.getTag());
		}
		return String.valueOf(((android.widget.TextView) button).getText());
	}

	public void bindList(CouponBaseView list) {
		listClickListener = list;
	}

	public void setOnCategoryClickListener(OnCategoryClickListener listener) {
		listClickListener = listener;
	}

	public void register(OnCategoryClickListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(OnCategoryClickListener listener) {
		listeners.remove(listener);
	}

	public String getSelectedCategory() {
		return selected;
	}

	/** Selects category as a tap on its button would, and tells the list and the listeners. */
	public void selectCategory(String category) {
		select(null, category);
	}

	public void setButtonsEnabled(boolean enabled) {
		this.enabled = enabled;
		for (View button : buttons) {
			button.setEnabled(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		if (enabled) {
			select(v, categoryOf(v));
		}
	}

	private void select(View button, String category) {
		selected = category;
		for (View b : buttons) {
			b.setSelected(category.equals(categoryOf(b)));
		}
		if (listClickListener != null) {
			listClickListener.onCategoryClick(button, category);
		}
		for (OnCategoryClickListener listener : new ArrayList<OnCategoryClickListener>(listeners)) {
			listener.onCategoryClick(button, category);
		}
	}

	/** The screen is gone: the bar's buttons and the list are let go; the category stays chosen. */
	public void release() {
		for (View button : buttons) {
			button.setOnClickListener(null);
		}
		buttons.clear();
		listClickListener = null;
	}
}
