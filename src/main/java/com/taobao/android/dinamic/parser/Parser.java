/*
 * Implementations receive the template and the current view result as well as the layout path.
 */
package com.taobao.android.dinamic.parser;

import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 打开模板布局 (XML) 的解析器; 没有可用的布局时为 null.
 */
public interface Parser {

    XmlPullParser openXmlResourceParser(String path, DinamicTemplate template, ViewResult result);
}
