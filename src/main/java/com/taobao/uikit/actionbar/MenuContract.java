package com.taobao.uikit.actionbar;

/**
 * The public menu's view and presenter: the view holds up to three rows of menu entries (by row index),
 * shows and closes itself and tells a listener when it is dismissed.
 */
public interface MenuContract {

    interface ActionBarBaseView {

        void addMenuAdapter(int row, PublicMenuAdapterV2 adapter);

        void registerOnDismissListener(PublicMenuV2.OnDismissListener listener);

        void notifyMenuChanged();

        void show(TBActionView actionView);

        void close();

        void setPresenter(ActionBarBasePresenter presenter);

        void onPause();
    }

    interface ActionBarBasePresenter {
    }
}
