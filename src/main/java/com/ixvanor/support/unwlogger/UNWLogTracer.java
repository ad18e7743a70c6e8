/*
 * Records an ordered trace of steps. Each append stores a TraceItem numbered by a running counter,
 * getStepList exposes the list, and toString renders it as a JSON-like array. Each method forwards
 * to the $ipChange hook instead when one is set. The list and counter are plain unsynchronized
 * fields.
 */
package com.ixvanor.support.unwlogger;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class UNWLogTracer {
  public static transient volatile IpChange $ipChange;
  private List<TraceItem> stepList = new ArrayList();
  /**
   * The number for the next TraceItem. It starts at 0 and rises by one per append, so it matches
   * stepList.size() as long as only append adds items.
   */
  private int step = 0;

  public UNWLogTracer() {
  }

  public void append(String condition, String msg) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{this, condition, msg};
      change.ipc$dispatch("append.(Ljava/lang/String;Ljava/lang/String;)V", args);
    } else {
      // The item takes the counter before the increment, so the first append gets step 0 and the
      // second gets step 1.
      this.stepList.add(new TraceItem(this.step, condition, msg));
      ++this.step;
    }
  }

  public List<TraceItem> getStepList() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{this};
      return (List)change.ipc$dispatch("getStepList.()Ljava/util/List;", args);
    } else {
      // This returns the live list rather than a copy, so caller edits show in later toString
      // output and the step counter is not adjusted.
      return this.stepList;
    }
  }

  public String toString() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      Object[] args = new Object[]{this};
      return (String)change.ipc$dispatch("toString.()Ljava/lang/String;", args);
    } else {
      StringBuilder builder = new StringBuilder();
      builder.append("[");

      for(int i = 0; i < this.stepList.size(); ++i) {
        builder.append(this.stepList.get(i).toString());
        // A comma follows every item, including the last, so two steps give [{...},{...},] and an
        // empty trace gives [].
        builder.append(",");
      }

      builder.append("]");
      return builder.toString();
    }
  }

  public static class TraceItem {
    public static transient volatile IpChange $ipChange;
    public String condition;
    public String msg;
    public int step;

    public TraceItem(int step, String condition, String msg) {
      this.step = step;
      this.condition = condition;
      this.msg = msg;
    }

    public String toString() {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        Object[] args = new Object[]{this};
        return (String)change.ipc$dispatch("toString.()Ljava/lang/String;", args);
      } else {
        // condition and msg are inserted as-is with no escaping, and a null field prints as null
        // inside quotes; for example, step 2 gives "step":"2".
        return "{\"step\":\"" + this.step + "\",\"condition\":\"" + this.condition + "\",\"msg\":\"" + this.msg + "\"}";
      }
    }
  }
}
