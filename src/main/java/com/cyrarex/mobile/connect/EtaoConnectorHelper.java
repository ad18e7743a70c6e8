/*
 * Gives the connector its URL and turns the fetched bytes into a result.
 */
package com.cyrarex.mobile.connect;

public interface EtaoConnectorHelper {

	public String getRequestUrl();
	
	public Object parse(byte[] bytes);
	
}
