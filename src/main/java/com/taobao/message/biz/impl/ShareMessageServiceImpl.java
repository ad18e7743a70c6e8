/*
 * Keeps the account identifier and data source it was built with; both are set once by the
 * constructor and returned as given, null included.
 */
package com.taobao.message.biz.impl;

import com.taobao.message.biz.share.ShareMessageService;

/**
 * The share service of one account (identifier) and data source.
 */
public class ShareMessageServiceImpl implements ShareMessageService {

    private final String identifier;
    private final String dataSource;

    public ShareMessageServiceImpl(String identifier, String dataSource) {
        this.identifier = identifier;
        this.dataSource = dataSource;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDataSource() {
        return dataSource;
    }
}
