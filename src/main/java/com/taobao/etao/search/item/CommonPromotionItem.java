/*
 * Builds a promotion list item from a JSON object. The parent constructor reads the shared base
 * fields first, then this one reads the promotion type and two image strings. ipc$super never
 * finds a method and always throws.
 */
package com.taobao.etao.search.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;

public class CommonPromotionItem extends CommonBaseItem
{
  public static transient volatile IpChange $ipChange;
  public String normalImg;
  public String promotionType;
  public String selectedImg;
  
  public CommonPromotionItem(String paramString, int paramInt, SafeJSONObject paramSafeJSONObject)
  {
    super(paramString, paramInt, paramSafeJSONObject);
    this.promotionType = paramSafeJSONObject.optString("promotionType");
    // The parameter now points at the nested "imgs" object, so the two reads below look up keys
    // inside it, not at the top level.
    paramSafeJSONObject = paramSafeJSONObject.optJSONObject("imgs");
    this.normalImg = paramSafeJSONObject.optString("normalImg");
    this.selectedImg = paramSafeJSONObject.optString("selectedImg");
  }
  
  /**
   * No method name is matched here, so every call throws an InstantReloadException naming the
   * method, its hash code and this class.
   */
  public static Object ipc$super(CommonPromotionItem paramCommonPromotionItem, String methodName, Object... args)
  {
    try
    {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/item/CommonPromotionItem" }));
    }
    catch (Throwable localThrowable)
    {
      throw rethrow$(localThrowable);
    }
  }
  
  /**
   * The cast to the type parameter lets any Throwable, checked or not, leave without a throws
   * clause. It never returns, and the RuntimeException return type only lets callers write throw
   * rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
