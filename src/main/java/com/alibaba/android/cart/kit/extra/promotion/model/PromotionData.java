package com.alibaba.android.cart.kit.extra.promotion.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionData implements IMTOPDataObject {

    /**
     * Stays null until setResult is called; getResult returns the same list reference that was
     * set, without copying.
     */
    private List<PromotionInfo> result;

    /**
     * @return the result
     */
    public List<PromotionInfo> getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(List<PromotionInfo> result) {
        this.result = result;
    }

}
