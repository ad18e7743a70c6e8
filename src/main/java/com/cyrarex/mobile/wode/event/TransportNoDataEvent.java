/*
 * Field-less marker event that TransportDataModel posts when paging reports no more data.
 */
package com.cyrarex.mobile.wode.event;

public class TransportNoDataEvent {
	
}
