package com.taobao.message.uibiz.chat.base;

/**
 * A model of a chat business component: it works for one account (identifier) and data source.
 */
public interface IModel {
    void setIdentifier(String identifier);

    void setIdentifierType(String identifierType);
}
