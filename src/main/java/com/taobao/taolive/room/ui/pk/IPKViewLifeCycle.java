package com.taobao.taolive.room.ui.pk;

import android.view.View;

/**
 * The life of a PK view part: set up, bind to its view, and clean up.
 */
public interface IPKViewLifeCycle {

    void init();

    View initView(View view);

    void onDestroy();
}
