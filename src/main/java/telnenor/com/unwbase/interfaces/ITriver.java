/*
 * Declares the mini-program service: isTriver tells whether a url is one, and open launches it.
 */
package telnenor.com.unwbase.interfaces;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens mini programs.
 */
public interface ITriver extends IInitAction {
    boolean isTriver(String url);

    boolean open(Context context, String url, Bundle bundle);
}
