/*
 * Refreshes the logged-in user's profile with two independent asynchronous requests: one for level
 * data, the other for rating count and avatar. Each response is copied into the shared LoginInfo
 * from its background callback. The second response also refreshes the local account history,
 * which is capped at five entries. The two requests may finish in either order, and their UI
 * callbacks do nothing.
 */
package com.cyrarex.mobile.login.util;

import com.cyrarex.mobile.login.data.EtaoUserInfoData;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.data.TaobaoUserInfoData;
import com.cyrarex.mobile.login.data.UserDO;
import com.cyrarex.mobile.login.database.HistoryAccountDB;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.HashMap;
import java.util.List;

public class UserInfoUtil {

	public void loadUserInfo(){
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.ETAO_USER_INFO);
		connector.asyncRequest(new HashMap<String, String>(), new EtaoUserInfoHandler());
		
		connector = new EtaoMtopConnector(MtopApiInfo.TAOBAO_USER_INFO);
		connector.asyncRequest(new HashMap<String, String>(), new TaobaoUserInfoHandler());
		
	}
	
	private void updateLocalAccount(LoginInfo loginInfo){
		HistoryAccountDB accountDB = HistoryAccountDB.getInstance();
		// The nick is removed and added again so that its stored logo becomes the one just
		// received.
		accountDB.deleteAccount(loginInfo.getNick());
		accountDB.addAccount(loginInfo.getNick(), loginInfo.getLogo());
		List<UserDO> users = accountDB.queryAccounts();
		int total = users.size();
		// Keeps the first five rows in queryAccounts order and deletes the rest by nick; for
		// example, with 7 rows, indices 5 and 6 are deleted.
		if(total>5){
			for(int i=5;i<total;i++){
				UserDO tmpUser = users.get(i);
				accountDB.deleteAccount(tmpUser.getNick());
			}
		}
		
	}
	
	private class EtaoUserInfoHandler extends EtaoMtopStandardHandler{

		@Override
		public void onSuccessInBackground(EtaoMtopResult mtopResult) {
			EtaoUserInfoData result = (EtaoUserInfoData) mtopResult.getData();
			if(result!=null){
				LoginInfo loginInfo = LoginInfo.getInstance();
				loginInfo.setLevelId(result.getLevelId());
				loginInfo.setLevelTitle(result.getLevelTitle());
			}
		}

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {}
	}
	
	private class TaobaoUserInfoHandler extends EtaoMtopStandardHandler{

		@Override
		public void onSuccessInBackground(EtaoMtopResult mtopResult) {
			TaobaoUserInfoData result = (TaobaoUserInfoData) mtopResult.getData();
			if(result!=null){
				LoginInfo loginInfo = LoginInfo.getInstance();
				loginInfo.setRateNum(result.getRateNum());
				loginInfo.setLogo(result.getLogo());
				// Runs after setLogo so the account saved in history gets the new logo.
				updateLocalAccount(loginInfo);
			}
		}

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {}
	}
}
