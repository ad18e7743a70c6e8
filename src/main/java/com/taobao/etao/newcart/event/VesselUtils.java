package com.taobao.etao.newcart.event;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;

/**
 * The data the cart's bottom vessel page reads through getCheckedData: "items", the keys of the checked
 * cart items, and "fields", the fields of the component that opened the vessel.
 */
public class VesselUtils {

    public static String getVesselJson(IDMContext context, CartPresenter presenter, IDMComponent component) {
        IDMContext dataContext = context != null ? context : presenter.getDataContext();
        JSONArray items = new JSONArray();
        List<IDMComponent> checked = dataContext == null ? null : ComponentBizUtils.getCheckedItems(dataContext);
        if (checked != null) {
            for (IDMComponent item : checked) {
                items.add(item.getKey());
            }
        }
        JSONObject json = new JSONObject();
        json.put("items", items);
        if (component != null && component.getFields() != null) {
            json.put("fields", component.getFields());
        }
        return json.toJSONString();
    }
}
