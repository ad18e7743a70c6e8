/*
 * Base for per-API converters that turn a response JSON into a HomeResult; the factory uses
 * priority to pick between registered converters.
 */
package com.taobao.etao.app.commonrebate.dao;

import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.sns.json.SafeJSONObject;

public abstract class BaseDataAdapter {

    public int priority;

    abstract public HomeResult transform(SafeJSONObject result,int pos,boolean isFirstPage);
}
