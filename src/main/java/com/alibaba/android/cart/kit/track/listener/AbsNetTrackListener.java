package com.alibaba.android.cart.kit.track.listener;

/**
 * Network tracking hooks; every callback does nothing by default.
 */
public abstract class AbsNetTrackListener {

    /**
     * query cart start
     */
    public void queryCartStart() {
    }

    /**
     * query cart success
     *
     * @param success success or not
     */
    public void queryCartSuccess(boolean success) {
    }

    /**
     * query cart error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void queryCartError(String errorCode, String errorMsg) {
    }


    /**
     * Takes no arguments, so unlike queryCartError an override gets no error code or message for
     * this repeat failure.
     */
    public void queryBagFailureAfterSuccess() {//查询成功之后再次查询失败
    }

    /**
     * add to bag start
     */
    public void addToBagStart() {
    }

    /**
     * add to bag success
     *
     * @param success success or not
     */
    public void addToBagSuccess(boolean success) {
    }

    /**
     * add to bag error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void addToBagError(String errorCode, String errorMsg) {
    }


    /**
     * Start of the add-favorite group, paired by name with addFavoriteSuccess and
     * addFavoriteError; like every hook here it does nothing until overridden.
     */
    public void addFavoriteStart() {
    }

    /**
     * add favorite success
     *
     * @param success success or not
     */
    public void addFavoriteSuccess(boolean success) {
    }

    /**
     * add favorite error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void addFavoriteError(String errorCode, String errorMsg) {
    }

    /**
     * edit count start
     */
    public void editCountStart() {
    }

    /**
     * edit count
     *
     * @param success success or fail
     */
    public void editCountSuccess(boolean success) {
    }

    /**
     * edit count error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void editCountError(String errorCode, String errorMsg) {
    }

    /**
     * edit sku start
     */
    public void editSkuStart() {
    }

    /**
     * edit sku success
     *
     * @param success success or fail
     */
    public void editSkuSuccess(boolean success) {
    }

    /**
     * edit sku error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void editSkuError(String errorCode, String errorMsg) {
    }

    /**
     * delete item start
     */
    public void deleteItemStart() {
    }

    /**
     * delete item success
     *
     * @param success success or fail
     */
    public void deleteItemSuccess(boolean success) {
    }

    /**
     * delete item error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void deleteItemError(String errorCode, String errorMsg) {
    }

    /**
     * delete invalid items start
     */
    public void deleteInvalidStart() {
    }

    /**
     * delete invalid items success
     *
     * @param success success or fail
     */
    public void deleteInvalidSuccess(boolean success) {
    }

    /**
     * delete invalid items error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void deleteInvalidError(String errorCode, String errorMsg) {
    }

    /**
     * check items start
     */
    public void checkItemsStart() {
    }

    /**
     * check items success
     *
     * @param success success or fail
     */
    public void checkItemsSuccess(boolean success) {
    }

    /**
     * check items error
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     */
    public void checkItemsError(String errorCode, String errorMsg) {
    }


    /**
     * Shop-bar unfold hooks share the start, success and error shape of the other operations; a
     * subclass may override any subset since each default is empty.
     */
    public void unfoldShopBarStart() {
    }


    /**
     * Receives only the outcome flag; the error code and message arrive separately through
     * unfoldShopBarError.
     */
    public void unfoldShopBarSuccess(boolean success) {
    }

    /**
     * This default reads neither string, so null values pass through without failure; an override
     * that uses them must check.
     */
    public void unfoldShopBarError(String errorCode, String errorMsg) {
    }
}
