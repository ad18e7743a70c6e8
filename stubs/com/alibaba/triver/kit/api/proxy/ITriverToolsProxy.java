/* Stand-in for the mini-app kit's ITriverToolsProxy (outside SDK): the developer tools (trouble finder,
 * log capture, floating entry) as the container and the JS API handler reach them. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.HashMap;

public interface ITriverToolsProxy extends Proxiable {

    boolean isToolsOpen();

    void setToolsOpen(boolean isOpen);

    void startAnalyzerTools(Context context, String projectRemoteUrl);

    void stopAnalyzerTools();

    /** Shows the floating entry of the tools over the container. */
    void showFloatView(Context context, ViewGroup container, String projectRemoteUrl);

    void saveAnalyzerToolsAppInfo(Context context, HashMap params);
}
