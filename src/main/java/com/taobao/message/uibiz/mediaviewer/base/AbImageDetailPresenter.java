package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * 预览层基类，presenter的父类
 *
 */
public abstract class AbImageDetailPresenter extends BaseReactPresenter<BaseState> {
}
