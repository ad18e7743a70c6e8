/*
 * Hosts three auction fragments in a ViewPager under the title bar; all three share one counter
 * sized 3. The offscreen limit keeps every fragment alive. Selecting a page calls initData unless
 * that fragment reports its data loaded. onCreate reads the seller id once and getSellerId returns
 * it later.
 */
package com.cyrarex.mobile.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.shop.fragment.ShopAuctionBaseFragment;
import com.cyrarex.mobile.shop.fragment.ShopHotAuctionFragment;
import com.cyrarex.mobile.shop.fragment.ShopNewAuctionFragment;
import com.cyrarex.mobile.shop.fragment.ShopPromotionAuctionFragment;

/**
 * A shop's auctions in three pages: new, on promotion and hot-selling. The seller comes from the
 * "sellerId" extra (or page argument). The new-auction page loads as soon as it is set up, the others
 * when first shown; ShopFragmentInitCounter counts the pages set up.
 */
public class ShopActivity extends TitleBaseActivity {

	private long mSellerId;
	private ViewPager mViewPager;
	private ShopAuctionBaseFragment[] mFragments;

	@Override
	public int getPanelID() {
		return 0x43;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSellerId = readSellerId();

		ShopFragmentInitCounter counter = new ShopFragmentInitCounter(3);
		mFragments = new ShopAuctionBaseFragment[] { new ShopNewAuctionFragment(counter),
				new ShopPromotionAuctionFragment(counter), new ShopHotAuctionFragment(counter) };

		mViewPager = new ViewPager(this);
		// FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs a unique
		// one before the adapter is set.
		mViewPager.setId(View.generateViewId());
		// A limit equal to the page count keeps every fragment attached, so loaded pages keep
		// their data when the user swipes away.
		mViewPager.setOffscreenPageLimit(mFragments.length);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each position always maps to the same prebuilt fragment in mFragments.
				return mFragments[position];
			}

			@Override
			public int getCount() {
				return mFragments.length;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// ViewPager does not call onPageSelected for the page it starts on, so this covers
				// pages 1 and 2 and any later return to a page not yet loaded.
				if (!mFragments[position].isDataLoaded()) {
					mFragments[position].initData();
				}
			}
		});
		setContentView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setHeaderTitle("店铺");
	}

	private long readSellerId() {
		String sellerId = getIntent().getStringExtra("sellerId");
		// The order tried is the string extra, then the page argument, then the long extra. For
		// example, an intent with only a long extra of 123 returns 123.
		if (TextUtils.isEmpty(sellerId) && getPageArgsMap() != null) {
			sellerId = getPageArgsMap().get("sellerId");
		}
		if (TextUtils.isEmpty(sellerId)) {
			return getIntent().getLongExtra("sellerId", 0);
		}
		try {
			// A string that is not a number, such as "abc", gives 0, the same as having no seller.
			return Long.parseLong(sellerId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public long getSellerId() {
		return mSellerId;
	}

	/**
	 * Counts the pages whose views are set up.
	 */
	public static class ShopFragmentInitCounter {
		private final int mTotal;
		private int mCount;

		public ShopFragmentInitCounter(int total) {
			mTotal = total;
		}

		public void add() {
			mCount++;
		}

		public boolean isAllInitialized() {
			// This uses >= so that calls to add beyond the total still count as done; with a total
			// of 3, three add calls make it true.
			return mCount >= mTotal;
		}
	}
}
