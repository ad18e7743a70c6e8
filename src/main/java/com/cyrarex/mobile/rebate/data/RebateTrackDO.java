/*
 * Records a rebate tracking snapshot: the user, item and shop links, flags, counts and order
 * fields. Because the constructor fills the timestamp, ttid and the current login's nick and user
 * id, each instance reflects the login state at the moment it was created.
 */
package com.cyrarex.mobile.rebate.data;

import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.util.TaoHelper;

import java.io.Serializable;

public class RebateTrackDO implements Serializable {
	
	public static final long serialVersionUID = 1620435178023928252L;
	
	public String userId;
    public String userNick;
    public long trackTime;
	public String itemId;
	public String itemUrl;
	public String shopUrl;
	public String cartUrl;
	public String buyUrl;
	public String siteName;
	public boolean isRebate;
	public String type;
	public String cpsUrl;
	public boolean nocps;
	public boolean hasYHQuan; 
	public int userAmount;
	public String createTime;
	public String enterSellerId;
	public String orderId;
	public String orderSellerId;
	public String source;
	public int cartSize;
	public String sclickUrl;
	public String ttid;
	
    /**
     * Reads the shared time source, ttid helper and login singleton, so these must be usable
     * before any track is built.
     */
    public RebateTrackDO(){
    	trackTime = TimeStampUtil.getInstance().getCurrentTime();
		ttid = TaoHelper.getTtid();
		this.userNick = LoginInfo.getInstance().getNick();
		this.userId = LoginInfo.getInstance().getUserId();
    }
	
}
