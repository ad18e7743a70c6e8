/*
 * Parses a paged reply into a PageDataObject. The bytes are parsed into outDOClass, and the error
 * fields come from object2ApiResult. On API success, an input object without API_NAME uses the old
 * layout, reading the list and total directly from the parsed object (defaults "itemsArray" and
 * "totalResults"). Otherwise an IDataRestructor builds the page if set. If none is set, the
 * default layout reads data.list and data.num, wrapping each list element in an ItemDataObject.
 * Failures leave data null and totalnum -1, and API errors are also reported to ApiResMonitor.
 */
package android.taobao.apirequest;

import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MTOPListConnectorHelper extends MTOPConnectorHelper {

    // 针对分页类型的连接结果对象
    private IDataRestructor dataRestructor;

    /**
     * When set, overrides the default list field name in both the old and new layouts.
     */
    private String mDataListKey;

    /**
     * When set, overrides the default total field name in both layouts.
     */
    private String mTotalNumKey;
    
    private List<String> mExtKey;

    private static final String TAG = "MTOPListConnectorHelper";

    /**
     * 如果api 返回的数据结构不是需要的 就需要顶一个 IDataRestructor 去对齐进行相应的组装
     * 
     * @param dataRestructor
     */
    public void setDataRestructor(IDataRestructor dataRestructor) {
        this.dataRestructor = dataRestructor;
    }
    
    public void setDataListKey(String key) {
        mDataListKey = key;
    }
    
    public String getDataListKey() {
        return mDataListKey;
    }

    public void setTotalNumKey(String key) {
        mTotalNumKey = key;
    }
    
    public String getTotalNumKey() {
        return mTotalNumKey;
    }
    
    /**
     * @return the mExtKey
     */
    public List<String> getmExtKey() {
        return mExtKey;
    }

    /**
     * @param mExtKey
     *            the mExtKey to set
     */
    public void setmExtKey(List<String> mExtKey) {
        this.mExtKey = mExtKey;
    }

    public MTOPListConnectorHelper(Class<?> outputDOClass, String url) {
        super(outputDOClass, url);
    }

    @Override
    public Object syncPaser(byte[] all) {
        PageDataObject result = new PageDataObject();
        if (all != null && all.length > 0) {
            Object obj = null;
            try {
                obj = JSON.parseObject(new String(all, "UTF-8"), outDOClass);
            } catch (Exception e) {
                // obj stays null, which object2ApiResult reports as a failed result
            }
                // A null obj from a failed parse or an unexpected type becomes ApiResult(-1000),
                // whose error code and text are copied into the page.
                ApiResult res = object2ApiResult(obj);
                result.errorCode = res.errCode;
                result.errStr = res.errDescription;
                result.result = res;
                if (result.result.isApiSuccess()) {
                    try { // 严格的容错、异常处理
                        String data_list_key = "itemsArray";
                        // No public API_NAME value on the input object selects the old layout,
                        // read straight from the parsed object.
                        if (ReflectUtil.getPublicFieldValueByName("API_NAME",
                                this.inputObj) == null) { // 旧版本解析
                            if (getDataListKey() != null) {
                                data_list_key = getDataListKey();
                            }
                            String total_num_key = "totalResults";
                            if (getTotalNumKey() != null) {
                                total_num_key = getTotalNumKey();
                            }
                            // The field must hold an ItemDataObject[]; any other type throws
                            // ClassCastException, which the catch below turns into data null and
                            // totalnum -1.
                            result.data = (ItemDataObject[]) ReflectUtil
                                    .getFieldValueByName(data_list_key, obj);
                            Object totalObj = ReflectUtil.getFieldValueByName(
                                    total_num_key, obj);
                            if (totalObj != null) {
                                // The total is parsed from its text form, e.g. "25" gives 25;
                                // non-numeric text throws NumberFormatException, handled by the
                                // same catch.
                                result.totalnum = Integer
                                        .valueOf(totalObj.toString());
                            }
                        } else { // 接新api
                            // A PageDataObject returned by the restructor replaces the whole
                            // result, including the error fields and ApiResult set above; any
                            // other return value is ignored and result keeps those fields with no
                            // data.
                            if (dataRestructor != null) {
                                Object o = dataRestructor.restruct(obj);
                                if (o instanceof PageDataObject) {
                                    result = (PageDataObject) o;
                                }
                            } else { // 如果未设置Restructor，采用默认结构解析
                                // 为了保证代码通用性：默认认定返回结构中总数为num
                                // ，数据结构为list，数据体 为itemDataObject
                                if (getDataListKey() != null) {
                                    data_list_key = getDataListKey();
                                } else {
                                    data_list_key = "list";
                                }
                                String total_num_key = "num";
                                if (getTotalNumKey() != null) {
                                    total_num_key = getTotalNumKey();
                                }
                                // The list is looked up inside the "data" field of the reply, not
                                // on the reply object itself.
                                Object data_obj = ReflectUtil
                                        .getFieldValueByName("data", obj);
                                if (data_obj == null) {
                                    result.data = null;
                                } else {
                                    List<?> list = (List<?>) ReflectUtil
                                            .getFieldValueByName(data_list_key,
                                                    data_obj);
                                    ItemDataObject[] items = null;
                                    // An empty list is treated like a missing one: data becomes
                                    // null.
                                    if (list != null && list.size() > 0) {
                                        items = new ItemDataObject[list.size()];
                                        for (int i = 0; i < list.size(); i++) {
                                            items[i] = new ItemDataObject();
                                            items[i].setData(list.get(i));
                                        }
                                        result.data = items;
                                    } else {
                                        result.data = null;
                                    }
                                    Object totalObj = ReflectUtil
                                            .getFieldValueByName(total_num_key,
                                                    data_obj);
                                    if (totalObj != null) {
                                        Integer totalNum = Integer
                                                .valueOf(totalObj.toString());
                                        // Example: 10 items with num 30 gives totalnum 30; 10
                                        // items with num 8 gives -2; no items with num 0 gives 0.
                                        int count = result.data == null ? 0 : result.data.length;
                                        if (totalNum >= count) { // 全部数据
                                            result.totalnum = totalNum;
                                        } else {
                                            // 总数少于数据列表中的条数，返回数据异常
                                            result.totalnum = -2; // 丢异常码
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e1) {
                        // Any exception while reading the page discards partial data but keeps the
                        // error fields copied earlier.
                        result.data = null;
                        result.totalnum = -1;
                    }
                } else { // 返回错误码, 不需要丢弃， 直接向上反馈错误结果
                    // The report carries the output class name, or an empty string when no class
                    // was given.
                    String outClassName = "";
                    if (outDOClass != null) {
                        outClassName = outDOClass.getName();
                    }
                    ApiResMonitor.report(res, outClassName);
                    result.data = null;
                    result.totalnum = -1;
                }
        } else {
            TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0---");
            // Here errorCode is the text "-1000", and no ApiResult is attached to the page.
            result.errorCode = String.valueOf(-1000);
            result.errStr = "服务端返回数据格式不正确!";
        }
        return result;
    }
}
