package com.taobao.gardelix.aliliveframework.frame;

import android.view.View;

/**
 * A part of the live room that can hold child components, show or hide its view, follow the
 * page's lifecycle and hear of video status changes.
 */
public interface IComponent {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    String getComponentName();

    IComponent getComponentByName(String name);

    View getViewByName(String name);

    View getComponentView();

    void hide();

    void show();

    void addComponent(IComponent component);

    void deleteComponent(IComponent component);

    void clearComponent();

    void onVideoStatusChanged(int status);
}
