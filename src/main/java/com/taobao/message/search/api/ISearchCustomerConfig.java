package com.taobao.message.search.api;

/**
 * Lets an app decide which data sources (identifier types) search covers for an identity.
 */
public interface ISearchCustomerConfig {

    boolean isNeedSearch(String identifierType);
}
