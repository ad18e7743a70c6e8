package telnenor.com.unwcart;

/**
 * How the checked cart items are ordered: whether a special order route was found, and its H5 page url
 * or native page url.
 */
public class CartResult {
    private boolean success;
    private String orderH5Url;
    private String orderByNative;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOrderH5Url() {
        return orderH5Url;
    }

    public void setOrderH5Url(String orderH5Url) {
        this.orderH5Url = orderH5Url;
    }

    public String getOrderByNative() {
        return orderByNative;
    }

    public void setOrderByNative(String orderByNative) {
        this.orderByNative = orderByNative;
    }
}
