package unnamed;

import android.graphics.Rect;

/**
 * A text that ETTextFrameLayout draws itself: colour, size and place (left and baseline in
 * bounds), in unscaled design units.
 */
public class TextDrawInfo {

	public String text;
	public int color;
	public float textSize;
	public Rect bounds = new Rect();
}
