/*
 * Item for the search page's empty state, holding one text read from the JSON's "data" object.
 */
package com.taobao.etao.search.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SearchEmptyItem
  extends SearchBaseItem
{
  public static transient volatile IpChange $ipChange;
  /**
   * Stays null when the two-argument constructor builds the item.
   */
  public String text;
  
  public SearchEmptyItem(String paramString, int paramInt)
  {
    super(paramString, paramInt);
  }
  
  public SearchEmptyItem(String paramString, int paramInt, SafeJSONObject paramSafeJSONObject)
  {
    super(paramString, paramInt, paramSafeJSONObject);
    // Reads data.text, so {"data":{"text":"abc"}} gives "abc". The base constructor has already
    // read the same JSON before this line runs.
    this.text = paramSafeJSONObject.optJSONObject("data").optString("text");
  }
  
  /**
   * No name is matched, so this always throws InstantReloadException.
   */
  public static Object ipc$super(SearchEmptyItem paramSearchEmptyItem, String methodName, Object... args)
  {
    try
    {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/item/SearchEmptyItem" }));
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
