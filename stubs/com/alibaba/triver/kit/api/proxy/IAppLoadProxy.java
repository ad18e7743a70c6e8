/* Stand-in for the mini-app kit's IAppLoadProxy (outside SDK): the host's app loading screen and app error screen
 * drawn into the container view. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public interface IAppLoadProxy extends Proxiable {
    void showAppLoading(View container, TinyApp app, EntryInfo entryInfo);

    void updateAppInfo(View container, EntryInfo entryInfo);

    void hideAppLoading(View container);

    boolean isShowLoading(View container);

    void onAppLoadError(View container, TinyApp app, ErrorInfo errorInfo);

    void removeAppLoadError(View container, TinyApp app);

    boolean isShowError(View container);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);

    void onRenderSuccess(View container);
}
