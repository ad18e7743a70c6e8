/*
 * Contract for a view that shows sharing options for share info and reports to a listener.
 */
package telnenor.com.unwshare.views;

import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.interfaces.ShareListener;

import android.content.Context;

public interface IShareView {

    void show(Context context, String type, ShareInfo info, ShareListener listener);
}
