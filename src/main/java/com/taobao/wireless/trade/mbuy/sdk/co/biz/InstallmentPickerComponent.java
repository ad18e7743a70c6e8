/*
 * Reads and writes the instalment choice of an order made of several shop orders. getDetails wraps
 * each "details" entry in an OrderInstallmentPicker that also keeps this component's fields, so
 * each order and plan takes its currency symbol from here. The wrappers are rebuilt on each call
 * from the same JSON, so what setSelectedNumList writes is seen by the next read. Chosen numbers
 * go in and out as lists in the order of "details", and the two sum methods total prices and fees
 * for a given list without storing it.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

/** The choice of instalments: one "details" entry per shop order, each with its plans and the chosen "selectedNum". */
public class InstallmentPickerComponent extends Component {

    public InstallmentPickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fields.getString("title");
    }

    public String getDesc() {
        return fields.getString("desc");
    }

    public String getPageTitle() {
        return fields.getString("pageTitle");
    }

    public String getCreditTip() {
        return fields.getString("creditTip");
    }

    public String getPoundageTitle() {
        return fields.getString("poundageTitle");
    }

    public String getTotalPayTitle() {
        return fields.getString("totalPayTitle");
    }

    public String getCurrencySymbol() {
        // A null or empty "currencySymbol" falls back to the default.
        String s = fields.getString("currencySymbol");
        return TextUtils.isEmpty(s) ? "￥" : s;
    }

    public List<OrderInstallmentPicker> getDetails() {
        // An absent "details" array gives an empty list; a null entry makes the wrapper
        // constructor throw IllegalStateException.
        List<OrderInstallmentPicker> details = new ArrayList<>();
        JSONArray array = fields.getJSONArray("details");
        for (int i = 0; array != null && i < array.size(); i++) {
            details.add(new OrderInstallmentPicker(fields, array.getJSONObject(i)));
        }
        return details;
    }

    public List<Integer> getSelectedNumList() {
        List<Integer> list = new ArrayList<>();
        for (OrderInstallmentPicker detail : getDetails()) {
            // A detail without "selectedNum" adds 0.
            list.add(detail.getSelectedNum());
        }
        return list;
    }

    /** Takes one number per order (in the order of "details"); a list of another size is ignored. */
    public void setSelectedNumList(List<Integer> selectedNumList) {
        List<OrderInstallmentPicker> details = getDetails();
        // The size check keeps numbers and orders paired by position: with three orders, a list of
        // two changes nothing and sends no notification.
        if (selectedNumList == null || selectedNumList.size() != details.size()) {
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            // Every detail is written first and the single notification follows, so a responder
            // never sees a half-applied list.
            details.get(i).data.put("selectedNum", selectedNumList.get(i));
        }
        notifyLinkageDelegate();
    }

    /** The sum of the prices of the orders whose number matches one of their plans, as "0.00". */
    public String getTotalPayBySelectedNumArray(List<Integer> selectedNumList) {
        List<OrderInstallmentPicker> details = getDetails();
        // selectedNumList must not be null here; a list of the wrong size gives "0.00".
        if (selectedNumList.size() != details.size()) {
            return "0.00";
        }
        double sum = 0;
        for (int i = 0; i < details.size(); i++) {
            // An order counts only when its number matches one of its plans: prices 100 and 50
            // with numbers 3 and 7, where only the first order has a 3-instalment plan, give
            // "100.00".
            if (details.get(i).getOptionBySelectedNum(selectedNumList.get(i)) != null) {
                sum += details.get(i).getOrderPrice();
            }
        }
        return String.format("%.2f", sum);
    }

    /** The sum of the fees of the chosen plans, as "0.00". */
    public String getPoundageBySelectedNumArray(List<Integer> selectedNumList) {
        List<OrderInstallmentPicker> details = getDetails();
        if (selectedNumList.size() != details.size()) {
            return "0.00";
        }
        double sum = 0;
        for (int i = 0; i < details.size(); i++) {
            // An order whose number matches no plan adds no fee: matched plans with fees 2.5 and
            // 1.25 give "3.75".
            InstallmentOption option = details.get(i).getOptionBySelectedNum(selectedNumList.get(i));
            if (option != null) {
                sum += option.getPoundage();
            }
        }
        return String.format("%.2f", sum);
    }

    /** The instalment plans of one shop order. */
    public static class OrderInstallmentPicker {
        public JSONObject parent;
        public JSONObject data;

        public OrderInstallmentPicker(JSONObject parent, JSONObject data) {
            if (data == null) {
                throw new IllegalStateException();
            }
            this.parent = parent;
            this.data = data;
        }

        public String getShopName() {
            return data.getString("shopName");
        }

        public String getShopIcon() {
            return data.getString("shopIcon");
        }

        public double getOrderPrice() {
            return data.getDoubleValue("orderPrice");
        }

        public String getOrderPriceText() {
            return String.format("%.2f", getOrderPrice());
        }

        public String getCurrencySymbol() {
            // Reads the symbol from parent, not from the detail, so all orders show the
            // component's symbol.
            String s = parent == null ? null : parent.getString("currencySymbol");
            return TextUtils.isEmpty(s) ? "￥" : s;
        }

        public int getSelectedNum() {
            // 0 when the detail has no "selectedNum".
            return data.getIntValue("selectedNum");
        }

        public List<InstallmentOption> getOptions() {
            List<InstallmentOption> options = new ArrayList<>();
            JSONArray array = data.getJSONArray("options");
            for (int i = 0; array != null && i < array.size(); i++) {
                options.add(new InstallmentOption(parent, array.getJSONObject(i)));
            }
            return options;
        }

        /**
         * Returns the first plan whose "num" equals num; a plan without "num" reads as 0, so num 0
         * can match it.
         */
        public InstallmentOption getOptionBySelectedNum(int num) {
            for (InstallmentOption option : getOptions()) {
                if (option.getNum() == num) {
                    return option;
                }
            }
            return null;
        }
    }
}
