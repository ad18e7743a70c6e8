/* Stand-in for the old request SDK's list item holder (outside SDK): one item of a page. */
package android.taobao.common.dataobject;

public class ItemDataObject {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
