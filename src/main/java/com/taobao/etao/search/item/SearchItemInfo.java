/*
 * Declares the search page's three item kinds and registers them with CommonItemFactory when the
 * class is initialized. Each kind pairs a key, a numeric type, an item class and a view holder
 * class. Calling init() is enough to trigger registration, because invoking a static method first
 * initializes the class. The constructors fill in defaults and pass everything to CommonItemInfo.
 */
package com.taobao.etao.search.item;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.factor.CommonItemFactory;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.etao.search.holder.CommonPromotionViewHolder;
import com.taobao.etao.search.holder.SearchEmptyViewHolder;
import com.taobao.etao.search.holder.SearchNoDataViewHolder;

public class SearchItemInfo
  extends CommonItemInfo
{
  public static transient volatile IpChange $ipChange;
  /**
   * Static fields initialize in text order, so this is already 200 when the array below reads it.
   * Each post-increment hands out the next type: search_empty gets 200, search_promotion 201 and
   * search_no_data 202, leaving 203.
   */
  private static int SEARCH_TYPE_BASE = 200;
  private static SearchItemInfo[] sSearchItemInfos = { new SearchItemInfo("search_empty", SEARCH_TYPE_BASE++, SearchEmptyItem.class, SearchEmptyViewHolder.class), new SearchItemInfo("search_promotion", SEARCH_TYPE_BASE++, CommonPromotionItem.class, CommonPromotionViewHolder.class), new SearchItemInfo("search_no_data", SEARCH_TYPE_BASE++, SearchNoDataItem.class, SearchNoDataViewHolder.class) };
  
  /**
   * Runs once during class initialization, after the array exists, and registers each entry in
   * array order.
   */
  static
  {
    int i = 0;
    for (;;)
    {
      if (i < sSearchItemInfos.length) {
        CommonItemFactory.registItem(sSearchItemInfos[i]);
      } else {
        break;
      }
      i += 1;
    }
  }
  
  public SearchItemInfo(String paramString, int paramInt, Class<? extends CommonBaseItem> paramClass, Class<? extends CommonBaseViewHolder> paramClass1)
  {
    // Defaults the fifth argument to 0.
    this(paramString, paramInt, paramClass, paramClass1, 0);
  }
  
  public SearchItemInfo(String paramString, int paramInt1, Class<? extends CommonBaseItem> paramClass, Class<? extends CommonBaseViewHolder> paramClass1, int paramInt2)
  {
    // Defaults the sixth argument to 20.
    this(paramString, paramInt1, paramClass, paramClass1, paramInt2, 20);
  }
  
  public SearchItemInfo(String paramString, int paramInt1, Class<? extends CommonBaseItem> paramClass, Class<? extends CommonBaseViewHolder> paramClass1, int paramInt2, int paramInt3)
  {
    super(paramString, paramInt1, paramClass, paramClass1, paramInt2, paramInt3);
  }
  
  /**
   * The body only forwards to the hook when one is set. The call's real effect is the class
   * initialization, which runs the registration block above once.
   */
  public static void init()
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange))) {
      localIpChange.ipc$dispatch("init.()V", new Object[0]);
    }
  }
  
  public static Object ipc$super(SearchItemInfo paramSearchItemInfo, String methodName, Object... args)
  {
    try
    {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/item/SearchItemInfo" }));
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
