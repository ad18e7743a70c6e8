package com.taobao.pha.core.phacontainer;

/**
 * Told when the app's data model (the parsed manifest) is ready.
 */
public interface IPHAAppDataListener {

    void onGetDataModel(PHAContainerModel model);
}
