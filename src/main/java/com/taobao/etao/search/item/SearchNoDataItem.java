package com.taobao.etao.search.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Search list item with no fields of its own; the no-data entry still needs its own item class.
 */
public class SearchNoDataItem
  extends SearchBaseItem
{
  public static transient volatile IpChange $ipChange;
  
  /**
   * Both constructors only pass through to SearchBaseItem.
   */
  public SearchNoDataItem(String paramString, int paramInt)
  {
    super(paramString, paramInt);
  }
  
  public SearchNoDataItem(String paramString, int paramInt, SafeJSONObject paramSafeJSONObject)
  {
    super(paramString, paramInt, paramSafeJSONObject);
  }
  
  /**
   * Always throws InstantReloadException, because no method name is matched.
   */
  public static Object ipc$super(SearchNoDataItem paramSearchNoDataItem, String methodName, Object... args)
  {
    try
    {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/item/SearchNoDataItem" }));
    }
    catch (Throwable localThrowable)
    {
      throw rethrow$(localThrowable);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
