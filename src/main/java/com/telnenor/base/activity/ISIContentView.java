package com.telnenor.base.activity;

import android.os.Bundle;
import android.view.View;

/**
 * A page that builds its own content view.
 */
public interface ISIContentView {

    View createContentView(Bundle savedInstanceState);
}
