package unnamed;

import android.view.View;

/** Shows a screen's explanation panel over its content, next to the mark that was tapped. */
public class PopupHelper {

	public static void showPopup(View anchor, View content) {
		content.setVisibility(View.VISIBLE);
		content.bringToFront();
	}
}
