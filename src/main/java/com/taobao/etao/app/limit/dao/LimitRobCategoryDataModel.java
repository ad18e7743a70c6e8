/*
 * Fetches the flash sale category list through one shared request object and broadcasts the parsed
 * list on the event center. getCategories sends the request. The base class turns the response
 * into Category objects with decodeResult. On success the ArrayList itself is posted as the event,
 * so subscribers match on the list type. A null or failed response posts nothing.
 */
package com.taobao.etao.app.limit.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.util.ArrayList;

public class LimitRobCategoryDataModel extends RxMtopRequest<ArrayList<Category>> {

    public static volatile transient IpChange $ipChange = null;

    /**
     * Private, so the only instance is the one built by SingletonHolder. The API is fixed once at
     * construction.
     */
    private LimitRobCategoryDataModel() {
        setApiInfo(ApiInfo.API_FLASH_SALE_CATEGORY);
    }

    public static LimitRobCategoryDataModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LimitRobCategoryDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/etao/app/limit/dao/LimitRobCategoryDataModel;", new Object[0]);
        }

        // The holder class is initialised on first access, so the instance is created once,
        // lazily, under the JVM's class-initialisation lock.
        return SingletonHolder.INSTANCE;
    }

    public void getCategories() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getCategories.()V", new Object[]{this});
            return;
        }

        sendRequest(new RxMtopResult<ArrayList<Category>>() {
            @Override
            public void result(RxMtopResponse<ArrayList<Category>> response) {

                if (null == response || !response.isReqSuccess) {
                    return;
                }

                EventCenter.getInstance().post(response.result);

            }
        });
    }

    @Override public ArrayList<Category> decodeResult(SafeJSONObject mtopResult) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ArrayList<Category>) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Ljava/util/ArrayList;", new Object[]{this, mtopResult});
        }

        // Expects a data object holding a result array. Each array entry becomes one Category
        // carrying its category, icon and title strings, in server order.
        SafeJSONObject data = mtopResult.optJSONObject("data");
        SafeJSONArray result = data.optJSONArray("result");

        ArrayList<Category> arrayList = new ArrayList<>();
        // An empty result array gives an empty list, not null.
        for (int i = 0; i < result.length(); i++) {
            Category category = new Category();
            SafeJSONObject jsonObject = result.optJSONObject(i);
            category.category = jsonObject.optString("category");
            category.icon = jsonObject.optString("icon");
            category.title = jsonObject.optString("title");

            arrayList.add(category);
        }

        return arrayList;
    }

    public static class SingletonHolder {
        public static volatile transient IpChange $ipChange;
        public static final LimitRobCategoryDataModel INSTANCE = new LimitRobCategoryDataModel();

        private SingletonHolder() {
        }
    }
}
