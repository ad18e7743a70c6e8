/*
 * One feed page: the items plus the total count reported by the server.
 */
package com.cyrarex.mobile.haitao.dao;

import java.util.ArrayList;
import java.util.List;

public class HaitaoFeedResult {
	public int total = 0;
	public List<HaitaoFeedItem> itemList = new ArrayList<HaitaoFeedItem>();
}
