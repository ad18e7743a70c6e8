/*
 * Table component whose "meta" field is an array of rows, each row an array of cell objects. The
 * constructor requires meta and throws IllegalStateException without it, while reload keeps the
 * previous meta when the new fields omit it. Row and column counts come straight from array sizes.
 * getSlot wraps the chosen cell in a new TableSlot on each call and returns null past the last row
 * or column. Rows must be JSON arrays and cells JSON objects, or the casts fail.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * [组件] 表格，表格中包含有值的格子
 */
public class TableComponent extends Component {
  public static transient volatile IpChange $ipChange;

  private JSONArray meta;

  public TableComponent(JSONObject data, BuyEngine buyEngine) {
    super(data, buyEngine);
    this.meta = fields.getJSONArray("meta");
    if (meta == null) throw new IllegalStateException();
  }

  @Override
  public void reload(JSONObject fields) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("reload.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, fields});
      return;
    }

    super.reload(fields);
    JSONArray m = this.fields.getJSONArray("meta");
    if (m != null) this.meta = m;
  }

  /**
   * 返回制定行的列数
   */
  public int getColumnNum(int rowIndex) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getColumnNum.(I)I", new Object[]{this, rowIndex})).intValue();
    }

    // For meta [[a,b,c],[d]], getColumnNum(0) is 3, getColumnNum(1) is 1 and getColumnNum(5) is 0.
    if (rowIndex >= getRowNum()) return 0;
    return ((JSONArray) meta.get(rowIndex)).size();
  }

  /**
   * 返回表格的行数
   */
  public int getRowNum() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getRowNum.()I", new Object[]{this})).intValue();
    }

    return meta.size();
  }

  /**
   * 返回指定行列的格子内容
   */
  public TableSlot getSlot(int row, int column) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (TableSlot) ipChange.ipc$dispatch("getSlot.(II)Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/TableSlot;", new Object[]{this, row, column});
    }

    // With that same meta, getSlot(1,1) returns null because row 1 has only one column, while
    // getSlot(0,2) wraps c.
    if (row >= getRowNum() || column >= getColumnNum(row)) return null;

    JSONArray arr = (JSONArray) meta.get(row);
    return new TableSlot((JSONObject) arr.get(column));
  }

  /**
   * Being static, this method reaches the superclass only through the instance bridge
   * super$reload; any other key ends in InstantReloadException, which is rethrown unchecked.
   */
  public static Object ipc$super(TableComponent component, String methodKey, Object... args) {
    try {
      // Only super.reload(JSONObject) is reachable from the patch dispatcher
      if (methodKey.hashCode() != 1801149776) {
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/basic/TableComponent"));
      }
      component.super$reload((JSONObject) args[0]);
      return null;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * A static method cannot use super on an instance, so this private bridge lets ipc$super run
   * Component.reload without going through this class's override.
   */
  private void super$reload(JSONObject fields) {
    super.reload(fields);
  }
}
