/*
 * Payment service, initialised through IInitAction, that takes an order by pay URL or by order id.
 */
package telnenor.com.unwbase.interfaces;

/**
 * Payment of orders.
 */
public interface IAlipay extends IInitAction {
    void payWithUrl(String url, PayCallBack callBack);

    void payWithNative(String orderId, PayCallBack callBack);
}
