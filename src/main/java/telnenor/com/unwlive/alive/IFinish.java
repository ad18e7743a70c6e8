/*
 * Single-method callback that is handed an Activity; ILive stores it through its finish-listener
 * setter and getter.
 */
package telnenor.com.unwlive.alive;

import android.app.Activity;

public interface IFinish {
    void finish(Activity activity);
}
