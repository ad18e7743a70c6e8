/*
 * Transport result: one order row plus a list of items, each flagged as header or inner, with all
 * text fields defaulting to empty strings.
 */
package com.cyrarex.mobile.wode.data;

import java.util.ArrayList;
import java.util.List;

public class TransportResult  {
	 public static class Item{
		 public boolean isHeader = false;
		 public boolean isInner = false;
		 public String headTitle = "";
		 public String orderId = "";
		 public String info = "";
		 public String time = "";
	 }
	 
	 
	 public int total = 0;
	 
	 public MyOrderResult.OrderItem orderItem = new MyOrderResult.OrderItem();
	 
	 
	 public List<Item> itemList = new ArrayList<Item>();
}
