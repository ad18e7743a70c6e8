package unnamed;

import android.app.Activity;

/**
 * A screen of the older app as the panel layer sees it: its id, its level in the screen stack and
 * its state.
 */
public interface Panel {

	Activity getActivity();

	int getPanelID();

	int getPanelLevel();

	int getPanelStatus();

	void setPanelStatus(int status);
}
