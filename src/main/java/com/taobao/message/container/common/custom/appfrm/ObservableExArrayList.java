package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayList;

/**
 * A list whose changes a presenter forwards to its view as ListChangedEvents
 * (BaseReactPresenter.setListProperty).
 */
public class ObservableExArrayList<T> extends ObservableArrayList<T> {
}
