/*
 * Turns BannerObject data published in the config center under tmsUrl into gallery items and shows
 * them through CommonBannerFragment. It registers as a config observer for tmsUrl on resume and
 * removes itself on pause, and it rebuilds the gallery on each configChange. tmsUrl and
 * imageGroupName come from the setters, are saved in the instance state and are restored in
 * onCreateView.
 */
package com.cyrarex.mobile.youhui.uicomponent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.common.connectorhelper.ChannelDataModule;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;
import com.cyrarex.mobile.feedstream.banner.FeedStreamBannerInputItem;
import com.cyrarex.mobile.youhui.data.BannerObject;
import com.cyrarex.mobile.youhui.uicomponent.gallery.CommonBannerFragment;
import com.cyrarex.mobile.youhui.uicomponent.gallery.GalleryInputDO;
import com.cyrarex.mobile.youhui.uicomponent.gallery.GalleryInputItem;
import com.cyrarex.mobile.youhui.uicomponent.gallery.MyClickProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * banner fragment
 */
public class BannerFragment extends CommonBannerFragment implements ConfigChangeObserver {
	private Context context;
	private BannerObject[] bannerData;
	// tms的url
	private String tmsUrl;
	// 图片组名称
	private String imageGroupName;
	/**
	 * True only until the first onResume; after that, new banners arrive only through
	 * configChange.
	 */
	private boolean needRefresh = true;
	private ViewGroup bannerPlaceHolder;// banner数据为空时需要隐藏bannerPlaceHolder

	/**
	 * Only non-empty values are saved; onCreateView reads them back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (!TextUtils.isEmpty(imageGroupName)) {
			outState.putString("imageGroupName", imageGroupName);
		}

		if (!TextUtils.isEmpty(tmsUrl)) {
			outState.putString("tmsUrl", tmsUrl);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		// 取消订阅tms的url
		ConfigCenterModule.getInstance().removeObserver(tmsUrl, this);
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * A key that was not saved reads back as null here, replacing any value set through the
	 * setters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			tmsUrl = savedInstanceState.getString("tmsUrl");
			imageGroupName = savedInstanceState.getString("imageGroupName");

		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void setImageGroupName(String imageGroupName) {
		this.imageGroupName = imageGroupName;
	}

	public void setTmsUrl(String tmsUrl) {
		this.tmsUrl = tmsUrl;
	}

	/**
	 * The observer is added before the first load, under the same tmsUrl that onPause removes.
	 */
	@Override
	public void onResume() {
		// 订阅tms更新事件
		ConfigCenterModule.getInstance().addObserver(tmsUrl, this);
		if (needRefresh) {

			initBanners(null);
		}
		super.onResume();
		needRefresh = false;
	}

	/**
	 * With no banner data the placeholder is hidden; this method never makes it visible again.
	 * Each item's args encode its 1-based slot, e.g. i = 0 gives "column_id=27,locate=1-1,url="
	 * plus the banner url. An item that throws is skipped, and the rest are still shown.
	 */
	private void setGalleryAdapter() {
		List<GalleryInputItem> items = new ArrayList<GalleryInputItem>();
		if (bannerData == null || bannerData.length == 0) {
			if (bannerPlaceHolder != null) {
				bannerPlaceHolder.setVisibility(View.GONE);
			}
		}
		for (int i = 0; bannerData != null && i < bannerData.length; i++) {
			try {
				BannerObject o = bannerData[i];
				FeedStreamBannerInputItem item = new FeedStreamBannerInputItem();
				item.setPicUrl(o.getPicUrl());
				item.setTitle(o.getTitle());
				item.setUrl(o.getUrl());
				String args = "column_id=27,locate=1-" + (i + 1) + ",url=" + o.getUrl();

				item.setArgs(args);
				items.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		GalleryInputDO galleryInputDO = new GalleryInputDO();
		galleryInputDO.setItems(items);
		galleryInputDO.setImgGroupName(imageGroupName);
		// Runs even when the list is empty, so the gallery is rebuilt with no items.
		initBanner(galleryInputDO, true, new MyClickProcessor());
	}

	/**
	 * The source is chosen by whether bannerData is set. On the first onResume it is null, so the
	 * config center is read. Later, configChange's parsed result replaces it. If the first read
	 * gave null, a later configChange reads the config center again and ignores its own result.
	 */
	private void initBanners(BannerObject[] result) {
		try {
			if (bannerData != null) {
				bannerData = result;
			} else {
				bannerData = ChannelDataModule.getInstance().getBannerObjectFromConfigCenter(tmsUrl, false);
			}
			setGalleryAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void configChange(ConfigDO config) {
		BannerObject[] result = ChannelDataModule.buildBannerObject(config.getContent());
		initBanners(result);

	}

	public void setBannerPlaceHolder(ViewGroup bannerPlaceHolder) {
		this.bannerPlaceHolder = bannerPlaceHolder;
	}

}
