/*
 * Field-less marker event that MyOrderDataModel posts when paging reports no more data.
 */
package com.cyrarex.mobile.wode.event;

public class MyOrderNoDataEvent {
	
}
