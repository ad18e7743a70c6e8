/* Stand-in for the old request SDK's page-of-items result (outside SDK): the items of one page, the total the
 * server gives, and the answer's error code and text. */
package android.taobao.common.dataobject;

import android.taobao.apirequest.ApiResult;

public class PageDataObject {
    public ItemDataObject[] data;
    public int totalnum;
    public String errorCode;
    public String errStr;
    public ApiResult result;
}
