/* Stand-in for the mini-app kit's IFollowProxy (outside SDK): following (subscribing to) a mini app from its title
 * bar or its API, as the host implements it. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

public interface IFollowProxy extends Proxiable {

    interface IFollowListener<T> {
        void onSuccess(T result);

        void onFailed(String errorCode, String errorMessage);
    }

    void doFollow(TinyApp tinyApp, String notifyType, ITitleBar titleBar, IFollowListener listener);

    void unFollow(TinyApp tinyApp, ITitleBar titleBar, IFollowListener listener);

    void checkFollowStatus(TinyApp tinyApp, IFollowListener listener);

    void showFollowBar(Context context, TinyApp tinyApp, View rootView, HashMap map, IFollowListener listener);

    void hideFollowBar(HashMap map, IFollowListener listener);

    boolean isFavored(TinyApp tinyApp);

    void updateFavorStatus(TinyApp tinyApp, Boolean isFavored);
}
