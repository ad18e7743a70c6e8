package com.cyrarex.mobile.favorite.util;

import android.util.Log;
import android.widget.ListView;

import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.taobao.tao.TaoApplication;

import java.util.List;
import java.util.Map;

/**
 * 
 * 收藏夹主要页面删除（取消，不是再找相似）宝贝、店铺、文章处理类
 * 这个是个抽象类
 *
 * @param <T> AuctionDO 宝贝
 * 			  ShopDO 店铺
 * 			  ArticleDO
 */
public abstract class FavoriteDeleteUtil<T> {
	
	private ListView favoriteListView;
	
	private FavoriteListBaseAdapter<T> favoriteAdapter;
	
	//adapter的数据集
	private List<T> dataList;
	
	/**
	 * 构造函数
	 * @param auctionsView
	 * @param adapter
	 */
	public FavoriteDeleteUtil(ListView auctionsView, FavoriteListBaseAdapter<T> adapter){
		this.favoriteListView = auctionsView;
		this.favoriteAdapter = adapter;
		if(adapter != null){
			// Removals go through this list before the adapter is notified. A null adapter leaves
			// it null, so delete then does nothing.
			dataList = adapter.getDataList();
		}
	}
	
	/**
	 * 进行删除商品请求
	 * @param position
	 */
	public void delete(int position){
		// Positions at or past the end of the list are ignored.
		if(dataList != null && dataList.size() > position){
			// Each request's handler keeps its own item; the position is looked up again when the
			// reply arrives.
			T auction = dataList.get(position);
			if(auction != null){
				sendDeleteData(auction);
				// The request is asynchronous; the result is handled in the UI callbacks of the
				// handler below.
				EtaoMtopConnector connector = new EtaoMtopConnector(getApiInfo());
				connector.asyncRequest(createBizParams(auction), new FavoriteDeleteHandler(auction));
			}
		}
	}
	
	/**
	 * 删除收藏宝贝成功后刷新列表
	 * Notice:主要是从列表的数据集中将该宝贝删除然后刷新列表
	 */
	private void deleteSuccess(int dataPosition){
		T removedAuction = null;
		try{
			// Removal is by position, which the handler looks up from its item when the reply
			// arrives. An out-of-range position is caught and shown as already cancelled.
			removedAuction = dataList.remove(dataPosition);
		}catch(Exception e){
			Log.e("favorite delete", "从数据集中移除数据失败");
		}
		//如果删除成功，则刷新列表
		if(removedAuction != null){
			favoriteAdapter.notifyDataSetChanged();
			favoriteListView.invalidate();
			ToastUtil.showToast(TaoApplication.context, "取消收藏成功");
		}else{
			//该商品在本地最终可能已经被删掉了
			ToastUtil.showToast(TaoApplication.context, "该收藏已被取消");
		}
	}
	
	/**
	 * 执行删除时的mtop请求做的处理
	 *
	 */
	private class FavoriteDeleteHandler extends EtaoMtopStandardHandler{

		private final T item;

		FavoriteDeleteHandler(T item){
			this.item = item;
		}

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			deleteSuccess(dataList.indexOf(item));
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			ToastUtil.showToast(TaoApplication.context, "取消收藏失败");
		}
		
	}

	/**
	 * 获得MtopApi
	 * @return
	 */
	protected abstract MtopApiInfo getApiInfo();
	
	/**
	 * 获得请求参数
	 * @param data (DO)
	 * @return
	 */
	protected abstract Map<String, String> createBizParams(T data);
	
	/**
	 * 发送tbs
	 * @param data
	 */
	protected abstract void sendDeleteData(T data);
}
