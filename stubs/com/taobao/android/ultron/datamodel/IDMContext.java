/* Stand-in for the ultron data model's IDMContext (outside SDK): the parsed page answer, its
 * components in render order and its global section. */
package com.taobao.android.ultron.datamodel;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.ValidateResult;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.SubmitModule;

import java.util.List;

public interface IDMContext {
    List<IDMComponent> getComponents();

    void setComponents(List<IDMComponent> components);

    /** The component whose key is name, or null. */
    IDMComponent getComponentByName(String name);

    JSONObject getGlobal();

    String getProtocolVersion();

    /** True when the answer came from the local cache. */
    boolean isCacheData();

    /** What the next request submits (the items operated on). */
    void setSubmitModule(SubmitModule submitModule);

    /** Checks the page's input before it is submitted. */
    ValidateResult validate();

    /** The business the page belongs to, as its logs name it. */
    String getBizName();
}
