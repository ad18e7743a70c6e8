/*
 * Serializable holder for a single callout text string.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

public class Callout implements Serializable{

    public String content;

}
