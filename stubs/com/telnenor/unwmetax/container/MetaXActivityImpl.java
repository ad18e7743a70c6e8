package com.telnenor.unwmetax.container;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): the part of a page activity that the
 * engine runs. onCreate builds the (empty) list into the option's container view and asks for the
 * first page; the lifecycle calls have nothing to pass on.
 */
public class MetaXActivityImpl {

    private final Activity mActivity;
    private MetaXContainer mMetaXContainer;

    public MetaXActivityImpl(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Intent intent, ContainerOption.Builder builder) {
        ContainerOption option = builder != null ? builder.build() : new ContainerOption();
        mMetaXContainer = new MetaXContainer(mActivity, option);
        mMetaXContainer.sendRequestOfFirstPage();
    }

    public MetaXContainer getMetaXContainer() {
        return mMetaXContainer;
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * The page keeps the host's status bar.
     */
    public void setStatusBar(Activity activity) {
    }
}
