package com.telnenor.unwdinamicxcontainer.presenter.dxengine;

import android.view.View;

/**
 * Receives the outcome of a UNWDinamicXEngine render: the rendered view, or why it failed.
 */
public interface IDXEnginePresenter {
    void renderSuccess(View view);

    void renderFailed(String msg);
}
