package unnamed;

import java.util.HashMap;

/**
 * State that a screen of the older app keeps while it is open (dialog and popup states, say).
 */
public class PanelContext extends HashMap<String, Object> {
}
