/*
 * Answer envelope holding the home location result; getData overrides the base method to return
 * that typed result, which is set through setData.
 */
package com.taobao.android.editionswitcher.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer envelope of the home location request.
 */
public class HomeLocationResultOutDo_ extends BaseOutDo {
    private HomeLocationResult data;

    @Override
    public HomeLocationResult getData() {
        return data;
    }

    public void setData(HomeLocationResult data) {
        this.data = data;
    }
}
