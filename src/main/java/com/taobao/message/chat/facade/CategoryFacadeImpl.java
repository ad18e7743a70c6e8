/*
 * Keeps the biz type given at construction and adds no methods of its own to ICategoryFacade.
 */
package com.taobao.message.chat.facade;

import com.taobao.message.chat.api.ICategoryFacade;

/**
 * Category facade of one bizType.
 */
public class CategoryFacadeImpl implements ICategoryFacade {

    private final String mBizType;

    public CategoryFacadeImpl(String bizType) {
        this.mBizType = bizType;
    }
}
