/*
 * Declares three refresh callbacks, for completion, success and empty data.
 */
package telnenor.com.unwcart.interfaces;

/**
 * @description: 下拉刷新接口回调
 */
public interface IRefreshFunction {
    void refreshComplete();

    void onSuccess();

    void EmptyData();
}
