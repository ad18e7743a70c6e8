package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import java.io.Serializable;

/**
 * Base of the template-message models: the action urls an element runs when tapped (null or empty
 * for none).
 */
public class BaseTemplateMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String[] action;
}
