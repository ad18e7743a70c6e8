/* Stand-in for the mtop SDK's Result (outside SDK): a success flag with the value it carries. */
package mtopsdk.mtop.util;

public class Result<T> {

    private boolean success;

    private T model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
