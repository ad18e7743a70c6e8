/*
 * Full-screen popup with a mask and a menu panel holding camera, album and cancel buttons. The
 * constructor inflates the layout, loads the enter and exit animations, and wires the mask to
 * dismiss and cancel to closeMenu; callers attach their own handlers to the camera and album
 * buttons through the getters and open it with showMenu.
 */
package com.cyrarex.mobile.wanke.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.taobao.etao.R;

/**
 * 晒单的弹出菜单控件
 *
 */
public class WankeShaidanPopupMenu extends PopupWindow{

    
    public WankeShaidanPopupMenu(Context context) {
    	super(context);
    	//设置布局文件
    	menuLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wanke_shaidan_menu, null);
        //获取控件
    	btnCamara = (Button) menuLayout.findViewById(R.id.btn_wanke_shaidan_menu_to_camera);
        btnAlbum = (Button) menuLayout.findViewById(R.id.btn_wanke_shaidan_menu_to_album);
        btnCancel = (Button) menuLayout.findViewById(R.id.btn_wanke_shaidan_menu_cancel);
    	bgWankeShaidan = menuLayout.findViewById(R.id.bg_wanke_shaidan_menu);
    	mainMenu = menuLayout.findViewById(R.id.main_wanke_shaidan_menu);
    	
    	//点击背景意味着取消
    	bgWankeShaidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Tapping the mask dismisses without the exit animations.
				dismiss();
			}
		});
    	
    	//load动画
    	maskIn = AnimationUtils.loadAnimation(context, R.anim.wanke_shaidan_popup_menu_mask_in);
    	maskOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    	menuIn = AnimationUtils.loadAnimation(context, R.anim.wanke_shaidan_popup_menu_in);
    	menuOut = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
    	
    	//set动画 ，默认是打开
    	bgWankeShaidan.setAnimation(maskIn);
    	mainMenu.setAnimation(menuIn);
    	
        // Match-parent size covers the whole screen, so the mask catches taps outside the panel.
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input, such as back, while open.
        setFocusable(true);
        
        //取消按钮带动画关闭菜单
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMenu(true);
			}
		});

        // Color 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        
    }

    /**
     * With userAnim the exit animations start on mask and panel; the window is dismissed in the
     * same call either way.
     */
    public void closeMenu(boolean userAnim){
    	if(userAnim){
    		bgWankeShaidan.startAnimation(maskOut);
    		mainMenu.startAnimation(menuOut);
    	}
    	super.dismiss();
    }
    
    public void closeMenu(boolean userAnim,Object obj){
    	if(userAnim){
    		bgWankeShaidan.startAnimation(maskOut);
    		mainMenu.startAnimation(menuOut);
    	}
    	super.dismiss();
    }
    
   
    /**
     * Instance field initializers run before the constructor body, so these fields declared after
     * it are set before the constructor assigns them.
     */
    private View menuLayout;
    private Button btnCamara;
    private Button btnAlbum;
    private Button btnCancel;
    
    private View mainMenu;
    private View bgWankeShaidan;
    
    private Animation maskIn = null;
    private Animation maskOut = null;
    private Animation menuIn = null;
    private Animation menuOut = null;

	public Button getBtnCamara() {
		return btnCamara;
	}
	public Button getBtnAlbum() {
		return btnAlbum;
	}

	/**
	 * Restarts the enter animations and centers the popup over parent's window; a null parent
	 * leaves it hidden.
	 */
	public void showMenu(View parent) {
		if(parent!=null){
			bgWankeShaidan.startAnimation(maskIn);
	    	mainMenu.startAnimation(menuIn);
			this.showAtLocation(parent, Gravity.CENTER,0,0);
		}
    }
    

}
