/*
 * A startup prompt asks the user to accept network use before the app continues, and offers a
 * checkbox, a refuse button and an accept button. The checkbox state is held only as a Boolean tag
 * on the checkbox area, and each tap on that area flips the tag and swaps the image. Refusing
 * finishes the host activity. Accepting stores the tag in private shared preferences and then
 * calls init on the host, so the host must be a Welcome activity.
 */
package com.taobao.etao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.start.Welcome;

/**
 * 
 * 启动页网络提示协议
 *
 */
public class PreNetworkAgreementFragment extends Fragment implements View.OnClickListener{

	/**
	 * This one string names both the preferences file and the boolean key inside it.
	 */
	public static final String SP_PRE_NETWORK_AGREEMENT = "pre_network_agreement";
	private ImageView checkbox;
	private LinearLayout checkboxArea;
	private TextView noBtn;
	private TextView yesBtn;
	
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView =inflater.inflate(R.layout.network_agreement_confirm, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init(){

		checkboxArea        =(LinearLayout)mView.findViewById(R.id.checkboxarea);
		checkbox            =(ImageView)mView.findViewById(R.id.checkbox);
		
		checkboxArea.setTag(false);
		
		noBtn           =(TextView)mView.findViewById(R.id.nobtn);
		yesBtn           =(TextView)mView.findViewById(R.id.yesbtn);
		
		checkboxArea.setOnClickListener(this);
		noBtn.setOnClickListener(this);
		yesBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.checkboxarea:
			changeCheck();
			break;
		case R.id.nobtn:
			doExit();		
			break;
		case R.id.yesbtn:
			todoContinue();
			break;
			
		}
	}
	
	private void changeCheck(){
		// A missing tag counts as unchecked, so the first tap always selects.
		Boolean checked=(Boolean)(checkboxArea.getTag());
		if(checked!=null&&checked){
			checkbox.setImageResource(R.drawable.ic_checkbox);
			checkboxArea.setTag(false);
		}else{
			checkbox.setImageResource(R.drawable.ic_checkbox_selected);
			checkboxArea.setTag(true);
		}
	}
	
	
	
	private void doExit(){
		
		getActivity().finish();
	}
	private void todoContinue() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				SP_PRE_NETWORK_AGREEMENT,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// What gets saved is the checkbox state, not the acceptance itself, so accepting with the
		// box unticked stores false.
		editor.putBoolean(SP_PRE_NETWORK_AGREEMENT,
				(Boolean) checkboxArea.getTag());
		editor.commit();
		((Welcome)getActivity()).init();
}

}
