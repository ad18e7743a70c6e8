package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngineContext;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageType;
import com.taobao.wireless.trade.mbuy.sdk.engine.RollbackProtocol;

/**
 * Terms component
 */
public class TermsComponent extends Component {
	
	public TermsComponent(JSONObject fields, BuyEngine engine) {
		super(fields, engine);
	}
	
	public String getTitle() {
		return fields.getString("title");
	}
	
	public String getSimpleTerms() {
		return fields.getString("simpleTerms");
	}
	
	public String getUrl() {
		return fields.getString("url");
	}
	
	public boolean isAgree() {
		// A missing "agree" reads as false.
		return fields.getBooleanValue("agree");
	}
	
	/**
	 * @param agree
	 * @see #isAgree()
	 */
	public void setAgree(final boolean agree) {
		BuyEngineContext engineContext = engine.getContext();
		// for request linkage, register a rollback that restores the previous value
		if(getLinkageType() == LinkageType.REQUEST){
			// Registered only for REQUEST linkage, and before the write. On rollback it stores the
			// value saved before the write.
			final boolean previousAgree = isAgree();
			engineContext.setRollbackProtocol(new RollbackProtocol() {
				@Override
				public void rollback() { 
					TermsComponent.this.fields.put("agree", previousAgree);
				}
			});
		}
		this.fields.put("agree", agree);
		// Called after the write, so the delegate sees the new value.
		notifyLinkageDelegate();
	}
	
	@Override
	public String getValidateContent() {
		// A missing flag validates as "false".
		return this.isAgree() ? "true" : "false"; 
	}
	
}
