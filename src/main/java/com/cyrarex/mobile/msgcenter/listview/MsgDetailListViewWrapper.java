/*
 * Wraps a message-detail list in the shared list wrapper. The constructor gives it a download
 * state keyed by the top category id, then initialises it with the activity and parameter map.
 * Item clicks go to the superclass, and any exception there is printed rather than thrown. A long
 * press reads the MsgMainDO stored as the tag of the row's content TextView, logs a Delete click
 * with its id, and opens a confirmation dialog. Confirming the dialog asks the data module
 * singleton to delete that message.
 */
package com.cyrarex.mobile.msgcenter.listview;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrarex.mobile.common.listview.CommonListViewWrapper;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.msgcenter.data.MsgMainDO;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.taobao.etao.R;
import com.taobao.etao.searchlist.DownLoadState;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.TreeMap;

public class MsgDetailListViewWrapper extends CommonListViewWrapper implements Handler.Callback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,View.OnClickListener{
	

	public MsgDetailListViewWrapper(
			int layoutID,
			Activity activity,
			TreeMap<String,String> paramMap,
			String top_msg_category_id) {
		super(layoutID,activity,13,top_msg_category_id);
		DownLoadState ds = new  DownLoadState(6, top_msg_category_id);
		super.setDownloadState(ds);
		super.init(activity,paramMap);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// The superclass handler's exceptions are printed and swallowed here, so a failing click
		// never reaches the framework's touch handling.
		try{
			super.onItemClick(arg0,view,position,id);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 消息列表长按事件处理回调函数
	 */
	static class MyOnLongClickListener implements AdapterView.OnItemLongClickListener{
		private Activity activity;
		
		public MyOnLongClickListener(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			ViewGroup viewGroup = (ViewGroup)view;
			TextView content = (TextView)viewGroup.findViewById(R.id.msg_detail_content);
			// A row is skipped if it has no content view or its content view has no tag. If the
			// tag is another type, the cast below throws ClassCastException, and the catch prints
			// it.
			if(content != null && null != content.getTag()){
				try{
					MsgMainDO msgMainDO = (MsgMainDO)content.getTag();
					if(null != msgMainDO)
					{
						TBS.Adv.ctrlClicked(CT.Button, "Delete", "msg_id="+msgMainDO.getId());
						deleteTopCategoryMsgDialog(msgMainDO,activity);
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			// Returns false on every path, so the long press is always reported as not consumed,
			// even after the dialog is shown.
			return false;
		}
		
	}
	
	/**
	 * 小分类删除前提示
	 * @param msgMainDO 
	 * @param activity
	 */
	protected static void deleteTopCategoryMsgDialog(final MsgMainDO msgMainDO,Activity activity) {
		// Builds a two-button confirmation. Both buttons dismiss the dialog, and only the positive
		// one deletes anything.
		SafeDailogBuilder safeBuilder = new SafeDailogBuilder(activity);
		safeBuilder.setMessage("确认删除吗？");
		safeBuilder.setTitle("提示");
		safeBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {		
				
				// msgMainDO is final so this anonymous listener can capture it. The listener runs
				// only when the user confirms.
				MsgCenterDataModule.getInstance().deleteSingleMsg(msgMainDO);
				dialog.dismiss();
			}
		});
		safeBuilder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		safeBuilder.show();
	}

}
