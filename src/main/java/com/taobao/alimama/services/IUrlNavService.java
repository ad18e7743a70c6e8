package com.taobao.alimama.services;

import android.os.Bundle;

/**
 * Opens the landing page of a clicked ad; the app hands one in through the ad config.
 */
public interface IUrlNavService {

    void navTo(String namespace, String pid, String url, Bundle extras);
}
