package android.taobao.nativewebview;

import android.app.Application;
import android.taobao.util.TaoLog;

public class ResNativer {

	public String localize(String html,int filtermode,Application context){
		String urls[]=ResUtil.filtrate(html, filtermode);
		
		CacheMgr.init(context);
		if(urls!=null){
			for(int i=0;i<urls.length;i++){
				String localUrl=CacheMgr.getLocRes(urls[i]);
				if(localUrl!=null){
					TaoLog.Loge("ResNativer","localUrl:"+localUrl);
					// Each cached URL becomes a file: path to its local copy. replace treats
					// urls[i] as literal text.
					html=html.replace(urls[i], "file:/"+localUrl);
				}
			}
		}
		return  html;
	}	
}
