/*
 * Provider contract that adds a prefetch step for a component's data.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * 支持组件数据预加载的抽象接口
 */
public abstract class AbsPrefetchViewHolderProvider implements IViewHolderProvider {
	public abstract void prefetch(IDMComponent component);
}
