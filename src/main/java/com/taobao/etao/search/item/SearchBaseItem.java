/*
 * Common parent for the search page's item types. It adds nothing of its own: both constructors
 * pass the string, the int and, when given, the JSON straight to CommonBaseItem. SearchEmptyItem
 * and SearchNoDataItem extend it.
 */
package com.taobao.etao.search.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;

public class SearchBaseItem extends CommonBaseItem
{
  public static transient volatile IpChange $ipChange;
  
  public SearchBaseItem(String paramString, int paramInt)
  {
    super(paramString, paramInt);
  }
  
  public SearchBaseItem(String paramString, int paramInt, SafeJSONObject paramSafeJSONObject)
  {
    super(paramString, paramInt, paramSafeJSONObject);
  }
  
  /**
   * No method name is matched, so any call ends in an InstantReloadException that names the
   * method, its hash and this class.
   */
  public static Object ipc$super(SearchBaseItem paramSearchBaseItem, String methodName, Object... args)
  {
    try
    {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/item/SearchBaseItem" }));
    }
    catch (Throwable localThrowable)
    {
      throw rethrow$(localThrowable);
    }
  }
  
  /**
   * Throws the given Throwable unchecked through the generic cast and never returns a value.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
