/*
 * A full-screen error panel that stays hidden until showError picks a message for one of four
 * error codes and shows it. Only the system and network errors reveal the reload button. Pressing
 * the button hides the panel again and hands control to the ReloadListener set by the owner.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.etao.R;

public class AuctionErrorFragment extends Fragment {

	public static final int ERROR_NOT_FOUND = 0;
	public static final int ERROR_SYSTEM = 1;
	public static final int ERROR_NETWORK = 2;
	public static final int ERROR_NOT_FOUND_COMMENT = 3;

	private TextView errorText;

	private Button reloadButton;

	private ReloadListener reloadListener;

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.auction_detail_error, null);
		// Starts hidden so nothing appears until showError is called.
		mView.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews();
	}

	private void findViews() {
		errorText = (TextView)mView.findViewById(R.id.error_text);
		reloadButton = (Button)mView.findViewById(R.id.reload_btn);
		reloadButton.setOnClickListener(new ReloadClickListener());
	}

	/**
	 * An unknown type leaves the current text unchanged but still makes the panel visible.
	 */
	public void showError(int type){
		if(type == ERROR_NOT_FOUND){
			errorText.setText("对不起，没有找到该商品");
		} else if(type == ERROR_SYSTEM){
			errorText.setText("系统繁忙，请稍后再试");
			reloadButton.setVisibility(View.VISIBLE);
		} else if(type == ERROR_NETWORK){
			errorText.setText("网络错误，请检查后再试");
			reloadButton.setVisibility(View.VISIBLE);
		} else if(type == ERROR_NOT_FOUND_COMMENT){
			errorText.setText("抱歉，该评论已被作者删除");
		}
		mView.setVisibility(View.VISIBLE);
	}

	private class ReloadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			mView.setVisibility(View.GONE);
			// setReloadListener must have been called before the button can be pressed, because
			// the listener is used here without a check.
			reloadListener.reload();
		}

	}

	public interface ReloadListener {

		public void reload();

	}

	public void setReloadListener(ReloadListener listener){
		this.reloadListener = listener;
	}

}
