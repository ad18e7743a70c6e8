/*
 * Plain data holder for one page of order results: a total count plus order rows whose string
 * fields default to empty strings rather than null.
 */
package com.cyrarex.mobile.wode.data;

import java.util.ArrayList;
import java.util.List;

public class MyOrderResult {
	
	 public static class OrderItem{
			public String orderId = "";
			public String pic = "";
			public String title = "";
			public String skuInfo = "";
			public String price = "";
			public String count = "";
			public String totalPrice = "";
			public String state = ""; 
			public String stateDes = ""; 
		}
	 
	 
	 public  int total = 0;
	 
	 public List<OrderItem> orderItems = new ArrayList<OrderItem>();


}
