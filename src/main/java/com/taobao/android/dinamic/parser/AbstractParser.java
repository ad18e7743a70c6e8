/*
 * Base Parser with two methods that return a default when the shared static $ipChange hook is
 * unset, or otherwise pass the call to that hook's ipc$dispatch with a signature string and an
 * argument array starting with this, then cast the result.
 */
package com.taobao.android.dinamic.parser;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

import org.xmlpull.v1.XmlPullParser;

public class AbstractParser implements Parser {
    public static transient volatile IpChange $ipChange;

    public byte[] beforeProcess(byte[] bytes, ViewResult result) {
        // The volatile field is read once into a local, so the null check and the dispatch use the
        // same hook.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no hook, the input bytes pass through unchanged.
            return bytes;
        }
        return (byte[]) ipChange.ipc$dispatch("beforeProcess.([BLcom/taobao/android/dinamic/view/ViewResult;)[B", new Object[]{this, bytes, result});
    }

    @Override
    public XmlPullParser openXmlResourceParser(String path, DinamicTemplate template, ViewResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no hook, no parser is opened and callers receive null.
            return null;
        }
        return (XmlPullParser) ipChange.ipc$dispatch("openXmlResourceParser.(Ljava/lang/String;Lcom/taobao/android/dinamic/tempate/DinamicTemplate;Lcom/taobao/android/dinamic/view/ViewResult;)Lorg/xmlpull/v1/XmlPullParser;", new Object[]{this, path, template, result});
    }
}
