package com.gardelix.adapter.freedata;

import android.content.Context;
import android.view.View;

/**
 * 免流量提示：检查当前网络是否免流，并在容器中给出提示。
 */
public interface IFreeDataFlow {

    void checkFreeDataFlow(Context context, View container);

    void enableCheckFreeData(boolean enable);
}
