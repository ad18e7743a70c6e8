/*
 * A configurable search header bar. Seven boolean XML attributes decide which of the logo, back
 * button, tap-to-search text, edit box, camera, filter and search button are shown, and setupViews
 * inflates the layout and wires a click handler only for the shown parts. Each handler reads its
 * listener field at click time, so the setters may be called after construction. When that field
 * is null, the back, text, camera and search parts fall back to built-in actions that switch
 * panels or start a search. It also mirrors query changes into the text view and shows or hides
 * the filter by whether the shared result list is empty.
 */
package com.cyrarex.mobile.search.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.srp.util.QueryWordChangedListener;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SearchResult;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.util.Version;

public class SearchFakeHeader extends RelativeLayout implements SearchDataEventListener<SearchResult>, QueryWordChangedListener{

	private RelativeLayout mLeftLayout;
	private RelativeLayout mCenterLayout;
	private RelativeLayout mRightLayout;

	private ImageView mLeftLogo;
	private ImageView mLeftBack;

	public TextView mSearchText;
	private EditText mSearchEdit;

	private ImageView mRightCamera;
	private TextView mRightFilter;
	private TextView mRightSearch;
	private View mRightContainer;

	private OnClickListener mLeftLogoClickListener;
	private OnClickListener mLeftBackClickListener;

	private OnClickListener mSearchTextClickListener;
	private OnClickListener mSearchEditClickListener;

	private OnClickListener mRightCameraClickListener;
	private OnClickListener mRightFilterClickListener;
	private OnClickListener mRightSearchButtonClickListener;

	/**
	 * These flags are read only in setupViews, so changing them later does not change what is
	 * shown. The exception is mShowRightFilter, which onSearchDataEvent also checks.
	 */
	private boolean mShowLeftLogo;
	private boolean mShowLeftBack;
	private boolean mShowSearchText;
	private boolean mShowSearchEdit;
	private boolean mShowRightCamera;
	private boolean mShowRightFilter;
	private boolean mShowRightSearch;

	/**
	 * Built from code there are no attributes, so every flag stays false and every optional part
	 * is set to GONE.
	 */
	public SearchFakeHeader(Context context) {
		super(context);
		setupViews();
	}

	public SearchFakeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchFakeHeader);
			// Attributes are read by index 0 to 6, so these indices must follow the order of the
			// SearchFakeHeader styleable array.
			mShowLeftLogo = typedArray.getBoolean(0, false);
			mShowLeftBack = typedArray.getBoolean(1, false);
			mShowSearchText = typedArray.getBoolean(2, false);
			mShowSearchEdit = typedArray.getBoolean(3, false);
			mShowRightCamera = typedArray.getBoolean(4, false);
			mShowRightFilter = typedArray.getBoolean(5, false);
			mShowRightSearch = typedArray.getBoolean(6, false);

			// Only before Gingerbread, as Version.hasGingerbread reports it, is the camera hidden
			// unless the device reports both the camera and autofocus features; on later versions
			// the XML flag stands.
			if (!Version.hasGingerbread()) {
				PackageManager pm = getContext().getPackageManager();
				if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
					mShowRightCamera = false;
				}
			}

			typedArray.recycle();
		} catch (Exception e) {
		}
		// setupViews runs even if reading the attributes threw, with every flag not yet read left
		// false.
		setupViews();
	}

	private void setupViews() {
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below search inside this header.
		LayoutInflater.from(getContext()).inflate(R.layout.views_search_header_fake, this);
		mLeftLayout = (RelativeLayout) findViewById(R.id.search_header_left);
		mCenterLayout = (RelativeLayout) findViewById(R.id.search_header_center);
		mRightLayout = (RelativeLayout) findViewById(R.id.search_header_right);

		mLeftLogo = (ImageView) findViewById(R.id.search_header_left_logo);
		if (mShowLeftLogo) {
			mLeftLogo.setVisibility(View.VISIBLE);
			mLeftLogo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLeftLogoClickListener != null) {
						mLeftLogoClickListener.onClick(v);
					}
				}
			});
		} else {
			mLeftLogo.setVisibility(View.GONE);
		}

		mLeftBack = (ImageView) findViewById(R.id.search_header_left_back);
		if (mShowLeftBack) {
			mLeftBack.setVisibility(View.VISIBLE);
			// The back handler sits on the whole left layout, not on the back icon, so a tap
			// anywhere in the left area counts. It logs "Exit" before calling the listener or
			// going back one panel.
			mLeftLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TBS.Page.buttonClicked("Exit");
					if (mLeftBackClickListener != null) {
						mLeftBackClickListener.onClick(v);
					} else {
						returnBack();
					}
				}
			});

		} else {
			mLeftBack.setVisibility(View.GONE);
		}

		mSearchText = (TextView) findViewById(R.id.search_header_center_text);
		if (mShowSearchText) {
			mSearchText.setVisibility(View.VISIBLE);
			mSearchText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSearchTextClickListener != null) {
						mSearchTextClickListener.onClick(v);
					} else {
						goSearch();
					}
				}

			});
		} else {
			mSearchText.setVisibility(View.GONE);
		}

		mSearchEdit = (EditText) findViewById(R.id.search_header_center_edit);
		if (mShowSearchEdit) {
			mSearchEdit.setVisibility(View.VISIBLE);
			// The edit box has no fallback action, so with no listener set a tap does nothing
			// extra.
			mSearchEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSearchEditClickListener != null) {
						mSearchEditClickListener.onClick(v);
					}
				}
			});
		} else {
			mSearchEdit.setVisibility(View.GONE);
		}

		mRightCamera = (ImageView) findViewById(R.id.search_header_right_camera);
		// This looks up the same id as mRightLayout, so the camera and filter handlers land on one
		// view. With both flags set, the filter handler, set later, replaces the camera one.
		mRightContainer = findViewById(R.id.search_header_right);
		if (mShowRightCamera) {
			mRightCamera.setVisibility(View.VISIBLE);
			mRightContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRightCameraClickListener != null) {
						mRightCameraClickListener.onClick(v);
					} else {
						doScan();
					}
				}
			});
		} else {
			mRightCamera.setVisibility(View.GONE);
		}

		mRightFilter = (TextView) findViewById(R.id.search_header_right_filter);
		if (mShowRightFilter) {
			mRightFilter.setVisibility(View.VISIBLE);
			mRightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRightFilterClickListener != null) {
						mRightFilterClickListener.onClick(v);
					}
				}
			});
		} else {
			mRightFilter.setVisibility(View.GONE);
		}

		mRightSearch = (TextView) findViewById(R.id.search_header_right_search);
		if (mShowRightSearch) {
			mRightSearch.setVisibility(View.VISIBLE);
			mRightSearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mRightSearchButtonClickListener != null) {
						mRightSearchButtonClickListener.onClick(v);
					} else {
						doSearch();
					}

				}
			});
		} else {
			mRightSearch.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the keyword into both the edit box and the text view, whether or not they are
	 * visible.
	 */
	public void setSearchText(String keyword) {
		this.mSearchEdit.setText(keyword);
		this.mSearchText.setText(keyword);
	}

	private void returnBack() {
		PanelManager.getInstance().back();
	}

	private void goSearch() {
		TBS.Adv.ctrlClicked(CT.Button, "SearchBox");
		Bundle saveAddState = new Bundle();
		if (mSearchText.getText() != null) {
			String key = "";
			// The shared query's keyword wins; the displayed text is used only when there is no
			// query or its keyword is null or empty.
			if (SearchDataModel.getInstance().getSearchQuery() != null) {
				key = SearchDataModel.getInstance().getSearchQuery().getQueryKeyWord();
			}
			if (TextUtils.isEmpty(key)) {
				key = mSearchText.getText().toString();
			}
			saveAddState.putString("keyword", key);
		}
		// The keyword reaches panel 47 in the bundle under "keyword"; if the text view's text is
		// null, the bundle is sent empty.
		PanelManager.getInstance().switchPanel(47, saveAddState, null);
	}

	private void doScan() {
		TBS.Page.buttonClicked("Scan");
		PanelManager.getInstance().switchPanel(12, null, null);
	}

	/**
	 * Reads the edit box, not the text view. An empty keyword does nothing, and when
	 * SearchHub.changeEnvByKeyword returns true the keyword is neither tracked nor searched.
	 */
	public void doSearch() {

		String key = mSearchEdit.getText().toString();

		if (!TextUtils.isEmpty(key) && !SearchHub.changeEnvByKeyword(key)) {
			SearchUserTrack.clickDoSearch(key);
			SearchHub.gotoSearchForUserInput(key);
		}
	}

	public RelativeLayout getLeftLayout() {
		return mLeftLayout;
	}

	/**
	 * These setters change only the field; handlers and visibility set in setupViews stay on the
	 * inflated views, while onSearchDataEvent then enables or disables whatever layout the right
	 * field holds.
	 */
	public void setLeftLayout(RelativeLayout leftLayout) {
		this.mLeftLayout = leftLayout;
	}

	public RelativeLayout getCenterLayout() {
		return mCenterLayout;
	}

	public void setCenterLayout(RelativeLayout centerLayout) {
		this.mCenterLayout = centerLayout;
	}

	public RelativeLayout getRightLayout() {
		return mRightLayout;
	}

	public void setRightLayout(RelativeLayout rightLayout) {
		this.mRightLayout = rightLayout;
	}

	public OnClickListener getLeftLogoClickListener() {
		return mLeftLogoClickListener;
	}

	public void setLeftLogoClickListener(OnClickListener leftLogoClickListener) {
		this.mLeftLogoClickListener = leftLogoClickListener;
	}

	public OnClickListener getLeftBackClickListener() {
		return mLeftBackClickListener;
	}

	public void setLeftBackClickListener(OnClickListener leftBackClickListener) {
		this.mLeftBackClickListener = leftBackClickListener;
	}

	public OnClickListener getSearchTextClickListener() {
		return mSearchTextClickListener;
	}

	public void setSearchTextClickListener(OnClickListener searchTextClickListener) {
		this.mSearchTextClickListener = searchTextClickListener;
	}

	public OnClickListener getSearchEditClickListener() {
		return mSearchEditClickListener;
	}

	public void setSearchEditClickListener(OnClickListener searchEditClickListener) {
		this.mSearchEditClickListener = searchEditClickListener;
	}

	public OnClickListener getRightCameraClickListener() {
		return mRightCameraClickListener;
	}

	public void setRightCameraClickListener(OnClickListener rightCameraClickListener) {
		this.mRightCameraClickListener = rightCameraClickListener;
	}

	public OnClickListener getRightFilterClickListener() {
		return mRightFilterClickListener;
	}

	public void setRightFilterClickListener(OnClickListener rightFilterClickListener) {
		this.mRightFilterClickListener = rightFilterClickListener;
	}

	public OnClickListener getRightSearchButtonClickListener() {
		return mRightSearchButtonClickListener;
	}

	public void setRightSearchButtonClickListener(OnClickListener rightSearchButtonClickListener) {
		this.mRightSearchButtonClickListener = rightSearchButtonClickListener;
	}

	@Override
	public void onQueryChanged(String q) {
		// Only the text view follows the query; the edit box keeps its own text.
		if (mSearchText != null) {
			mSearchText.setText(q);
		}
	}

	/**
	 * The start of a load leaves the header unchanged.
	 */
	@Override
	public void onLoadingData() {
	}

	@Override
	public void onSearchDataEvent(SearchDataEventName eventName, SearchResult searchResult) {

		// Decided by the shared SearchDataModel item list, not by the searchResult argument. This
		// does nothing unless mShowRightFilter is set. With no items the filter keeps its space
		// (INVISIBLE) and the right layout stops taking clicks.
		if (!mShowRightFilter) {
			return;
		}
		if (SearchDataModel.getInstance().getResultItemList().size() == 0) {
			this.mRightFilter.setVisibility(View.INVISIBLE);
			this.mRightLayout.setEnabled(false);
		} else {
			this.mRightFilter.setVisibility(View.VISIBLE);
			this.mRightLayout.setEnabled(true);
		}

	}
}
