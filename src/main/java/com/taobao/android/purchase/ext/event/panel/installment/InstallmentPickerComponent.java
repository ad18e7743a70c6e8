/*
 * Wraps an installment-picker JSON payload in per-shop detail objects, each holding its own option
 * objects, and reads display values straight from the backing JSONObjects. initOriginalData must
 * run first: until then `data` and `details` are null, and the getters and sums dereference them.
 * Selections are kept as a "selectedNum" entry inside each detail's JSONObject and are read back
 * in detail order. The two sum methods take a selection list aligned by index with `details` and
 * return strings formatted with "%.2f".
 */
package com.taobao.android.purchase.ext.event.panel.installment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.ext.utils.StringFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分期购\选择列表组件
 *
 */
public class InstallmentPickerComponent implements Serializable {
    /**
     * Root payload, assigned only by initOriginalData.
     */
    public JSONObject data;
    /**
     * Stays null when the payload has no non-empty "details" array; otherwise it keeps the array's
     * order, which index-based selection lists rely on.
     */
    public List<InstallmentPickerDetail> details;

    /**
     * created by {@link #initOriginalData(JSONObject)}
     */
    public static class InstallmentPickerDetail implements Serializable{
        /**
         * The root payload that contained this detail.
         */
        public JSONObject parent;
        public JSONObject data;
        /**
         * Null when this detail has no non-empty "options" array.
         */
        public List<InstallmentPickerOptions> options;

        public InstallmentPickerDetail(JSONObject parent, JSONObject jsonObject) {
            this.parent = parent;
            this.data = jsonObject;
        }

        public String getShopName() {return data.getString("shopName");}
        public String getShopIcon() {return data.getString("shopIcon");}
        /**
         * fastjson's getDoubleValue gives 0 for a missing key; the catch also maps values that
         * cannot be read as numbers to 0.
         */
        public double getOrderPrice() {
            try {
                return data.getDoubleValue("orderPrice");
            } catch (Throwable e) {
                return 0;
            }
        }
        public String getOrderPriceText() {
            // Zero and negative prices both show as "0.00"; other prices go through the "%.2f"
            // pattern.
            double pf = getOrderPrice();
            return pf > 0 ? StringFormatUtils.formatString("%.2f", pf) : "0.00";
        }
        /**
         * Linear search that returns the first option whose num equals the argument, or null if
         * none match or there are no options.
         */
        public InstallmentPickerOptions getOptionBySelectedNum(int num){
            if (options != null && options.size() > 0) {
                for (InstallmentPickerOptions option : options) {
                    if (option.getNum() == num) return option;
                }
            }
            return null;
        }
        public int getSelectedNum() {
            try {
                return data.getIntValue("selectedNum");
            } catch (Throwable e) {
                return 0;
            }
        }
        /**
         * Stored as a string; getSelectedNum reads it back with getIntValue, so "6" returns 6.
         */
        public void setSelectedNum(String num) {
            data.put("selectedNum", num);
        }
    }

    /**
     * created by {@link #initOriginalData(JSONObject)}
     */
    public static class InstallmentPickerOptions implements Serializable{
        /**
         * The owning detail's JSONObject, not the root payload.
         */
        public JSONObject parent;
        public JSONObject data;

        public InstallmentPickerOptions(JSONObject parent, JSONObject jsonObject) {
            this.parent = parent;
            this.data = jsonObject;
        }

        public String getDisplay() {return data.getString("display");}
        public String getSubtitle() {return data.getString("subtitle");}
        public String getTip() {return data.getString("tip");}
        public int getNum() {
            try {
                return data.getIntValue("num");
            } catch (Throwable e) {
                return 0;
            }
        }
        public double getPoundage() {
            try {
                return data.getDoubleValue("poundage");
            } catch (Throwable e) {
                return 0;
            }
        }
        public String getPoundageText() {
            double pf = getPoundage();
            return pf > 0 ? StringFormatUtils.formatString("%.2f", pf) : "0.00";
        }
    }

    public InstallmentPickerComponent() {
    }

    /**
     * Uses two passes: all details are built first, then each one gets its options. A null payload
     * throws IllegalArgumentException, and an array element that is not a JSONObject throws
     * ClassCastException at the cast.
     */
    public void initOriginalData(JSONObject data) {
        if (data == null) throw new IllegalArgumentException();
        this.data = data;
        JSONArray details = data.getJSONArray("details");
        if (details != null && details.size() > 0) {
            this.details = new ArrayList<InstallmentPickerDetail>(details.size());
            for (Object detailJson : details) {
                this.details.add(new InstallmentPickerDetail(data, (JSONObject)detailJson));
            }
            for (InstallmentPickerDetail detail : this.details) {
                JSONArray options = detail.data.getJSONArray("options");
                if (options != null && options.size() > 0) {
                    detail.options = new ArrayList<InstallmentPickerOptions>(options.size());
                    for (Object op : options) {
                        // Each option's parent is the detail's JSON, unlike a detail's parent,
                        // which is the root.
                        detail.options.add(new InstallmentPickerOptions(detail.data, (JSONObject)op));
                    }
                } else {
                    continue;
                }
            }
        }
    }

    public String getCurrencySymbol() {
        String s = data.getString("currencySymbol");
        // Falls back to "￥" when the key is missing or its value is empty.
        return TextUtils.isEmpty(s) ? "￥" : s;
    }

    public String getTotalPayTitle() {return data.getString("totalPayTitle");}

    // 第一个Title
    public String getTitle() {return data.getString("title");}
    public String getCreditTip() {return data.getString("creditTip");}
    // 整个面板标题
    public String getPageTitle() {return data.getString("pageTitle");}

    // 费率栏Title
    public String getPoundageTitle() {return data.getString("poundageTitle");}

    // 优惠提示
    public String getMemo() {return data.getString("memo");}

    /**
     * Turns the "interestFree" object into integer pairs and returns an empty map when the object
     * is absent or empty. A pair is skipped, with its stack trace printed, when either side fails
     * to parse. For example, {"3":"0","x":"1"} gives {3=0}.
     */
    public HashMap<Integer,Integer> getInterestFreeMap() {
        JSONObject jsonObject = data.getJSONObject("interestFree");
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        if (jsonObject != null && jsonObject.size() > 0) {
            Iterator<String> iterator = jsonObject.keySet().iterator();
            while (iterator.hasNext()) {
                try {
                    Integer key = Integer.parseInt(iterator.next());
                    // The value is looked up again by the parsed key's string form, so a key like
                    // "03" is looked up as "3". That lookup returns null, parseInt throws, and the
                    // pair is dropped.
                    Integer value = Integer.parseInt(jsonObject.getString(key.toString()));
                    hashMap.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns "0.00" unless the list has one entry per detail. Each detail whose option list has
     * an option whose num matches its entry adds its order price once. For example, prices 100 and
     * 50 with only the first entry matching give "100.00".
     */
    public String getTotalPayBySelectedNumArray(List<Integer> selectedNumList) {
        if (selectedNumList.size() != this.details.size()) return "0.00";
        double pf = 0;
        for (int i = 0, c = this.details.size(); i < c; i++) {
            InstallmentPickerDetail detail = this.details.get(i);
            if (detail.options != null && detail.options.size() > 0) {
                for (InstallmentPickerOptions options : detail.options) {
                    // The Integer from the list is unboxed to compare with the int num, so values
                    // are compared rather than references. A null entry throws
                    // NullPointerException.
                    if (selectedNumList.get(i) == options.getNum()) {
                        pf += detail.getOrderPrice();
                        break;
                    }
                }
            }
        }
        return StringFormatUtils.formatString("%.2f", pf);
    }
    /**
     * Same index alignment and matching as the total-pay sum, but it adds the matched option's
     * poundage. For example, matched poundages 3.5 and 1.25 give "4.75".
     */
    public String getPoundageBySelectedNumArray(List<Integer> selectedNumList) {
        if (selectedNumList.size() != this.details.size()) return "0.00";
        double pf = 0;
        for (int i = 0, c = this.details.size(); i < c; i++) {
            InstallmentPickerDetail detail = this.details.get(i);
            if (detail.options != null && detail.options.size() > 0) {
                for (InstallmentPickerOptions options : detail.options) {
                    if (selectedNumList.get(i) == options.getNum()) {
                        pf += options.getPoundage();
                        break;
                    }
                }
            }
        }
        return StringFormatUtils.formatString("%.2f", pf);
    }

    /**
     * Missing "selectedNum" entries read as 0, so a detail with no selection contributes 0 to the
     * list.
     */
    public List<Integer> getSelectedNumList() {
        List<Integer> selectedNumList = new ArrayList<Integer>(this.details.size());
        for (InstallmentPickerDetail detail : this.details) {
            selectedNumList.add(detail.getSelectedNum());
        }
        return selectedNumList;
    }
    /**
     * A null list, null details or a size mismatch makes this a no-op. Otherwise entry i is stored
     * as a string on detail i.
     */
    public void setSelectedNumList(List<Integer> selectedNumList) {
        if (selectedNumList != null && this.details != null && selectedNumList.size() == this.details.size()) {
            for (int i = 0, len = selectedNumList.size(); i < len; ++i) {
                String selectedNum = String.valueOf(selectedNumList.get(i));
                this.details.get(i).setSelectedNum(selectedNum);
            }
        }
    }
}
