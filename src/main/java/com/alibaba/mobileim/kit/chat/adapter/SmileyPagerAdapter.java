/*
 * Fills and clears the pages of a smiley picker ViewPager, where each page is a prebuilt
 * LinearLayout of rows of image cells. Three maps keyed by page position describe each page: its
 * smiley type, its image paths or resource ids, and its smiley package. instantiateItem first
 * hands the page's package to the expression-package plugin for a one-time sync. It then either
 * replaces the page with a single "add" or "manage" panel or binds every grid cell from its path
 * list. destroyItem detaches the page and blanks grid images. The static roamUpdatedSet is shared
 * by all instances, so a roam id is synced at most once while the set holds it.
 */
package com.alibaba.mobileim.kit.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.model.YWIMSmiley;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.utility.OldVersionAdaptUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpression;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/***
 * 表情选择面板表情项Adapter
 * 每一页是一个LinearLayout.
 *
 */
public class SmileyPagerAdapter extends BasePagerAdapter<LinearLayout> {
	
	private static final String TAG = "SmileyPagerAdapter";
	/**
	 * Supplies the current account for the main-account checks, the package sync and the
	 * manage-activity intent.
	 */
	public UserContext mUserContext;
	/**
	 * Roam ids of packages already passed to syncPackage. It is public and static, so every
	 * adapter instance shares it, and nothing here ever removes an entry.
	 */
	public static TreeSet<String> roamUpdatedSet = new TreeSet<String>();

	/**
	 * Keyed by page position. Each list holds, in cell order, either an image URL or a decimal
	 * drawable resource id written as a string.
	 */
	private Map<Integer, List<String>> mExpressionUrlMap = new HashMap<Integer, List<String>>();
	/**
	 * Smiley type per page position. Types 3 and 2 bind the R.id.a_7 view and accept URLs; other
	 * types use R.id.image and need resource ids. Positions past the end of this list are returned
	 * unbound.
	 */
	private List<Integer> mSmileyTypeList = new ArrayList<Integer>();
	/**
	 * Used for string resources and to reach the hosting Activity when the manage screen is
	 * launched.
	 */
	public Fragment fragment;
	/**
	 * Smiley package per page position. A missing entry makes every special-page check false and
	 * skips the sync.
	 */
	public Map<Integer, YWIMSmiley> mYWIMSmileyMap;

	/**
	 * Stores the given references directly, replacing the field initializers, so a null argument
	 * leaves that field null. Page i of data must line up with key i of every map and with index i
	 * of the type list.
	 */
	public SmileyPagerAdapter(Fragment fragment, UserContext userContext, List<LinearLayout> data,
			List<Integer> smileyTypeList, Map<Integer, List<String>> expressionUrlMap, Map<Integer, YWIMSmiley> ywimSmileyMap) {
		super(data);
		this.fragment = fragment;
		this.mUserContext = userContext;
		this.mSmileyTypeList = smileyTypeList;
		this.mExpressionUrlMap = expressionUrlMap;
        mYWIMSmileyMap = ywimSmileyMap;
	}

	

	/**
	 * Removes the page from the container before any check, so unbound and special pages are still
	 * detached. Only ordinary grid pages go on to have their images blanked.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout pager = data.get(position);
        WxLog.v(TAG, "destroyItem, pos = "+position + ",  pager = " + pager);
        container.removeView(data.get(position));
        if(mSmileyTypeList == null || mSmileyTypeList.size() == 0 || position >= mSmileyTypeList.size()){
        	return;
        }
        
        // Special pages hold one inflated panel instead of rows of cells, so there is nothing here
        // to blank.
        if(isBlankTeam(position)){
        	return;
        }
        
        if(isAddTeam(position)){
        	return;
        }
        
        if(isAddCustom(position)){
        	return;
        }
        
        int smileyType = mSmileyTypeList.get(position);
        int childCount = pager.getChildCount();
        // emoj表情只有一行
        if (childCount == 1 && pager.getChildAt(0) instanceof RelativeLayout) {
            return;
        }
	        // Every child is cast to LinearLayout, so any page other than the
	        // single-RelativeLayout emoji page must consist only of row layouts.
	        for (int i = 0; i < childCount; i++) {
	            LinearLayout pagerRow = (LinearLayout) pager.getChildAt(i);
	            for (int j = 0; j < pagerRow.getChildCount(); j++) {
	                View pagerRowImg = pagerRow.getChildAt(j);
	                if (smileyType == 3) {
	                	WXNetworkImageView imageView = (WXNetworkImageView) pagerRowImg.findViewById(R.id.a_7);
	                	if (imageView != null) {
                            // destory时，切换到空白图片, 重用机制会在下次创建view时设置正确图片
                            imageView.setImageUrl(new IMImageViewConfig(null));
                        }
	                }else {
	                	WXNetworkImageView imageView = (WXNetworkImageView) pagerRowImg.findViewById(R.id.image);
	                    if (imageView != null) {
                            // destory时，切换到空白图片, 重用机制会在下次创建view时设置正确图片
                            imageView.setImageDrawable(null);
                        }
	                }
	            }
	        }
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        // This runs before the special-page checks and can drop a leading "add" or "blank" entry
        // from the package. A package with a shopId other than -1 whose only entry was such a
        // placeholder therefore has zero entries on its first bind, fails every check below, and
        // is bound as an ordinary grid.
        roamPackage(position);
        LinearLayout pager = data.get(position);
        WxLog.v(TAG, "instantiateItem, pos = " + position + ", pager = " + pager);
        // Positions without a type entry are returned as they are, without being added to the
        // container.
        if(mSmileyTypeList == null || mSmileyTypeList.size() == 0 || position >= mSmileyTypeList.size()){
        	return pager;
        }
        int smileyType = mSmileyTypeList.get(position);
        // A page kept by the pager may still sit in an old parent, and addView throws
        // IllegalStateException for a view that already has a parent.
        if(pager.getParent() != null){
        	((ViewGroup)pager.getParent()).removeView(pager);
        }
       
        List<String> pathOrIdList = mExpressionUrlMap.get(position);
        
        // The three checks cannot overlap: add-custom needs a "custom_" roam id, while add-team
        // and blank-team both need "team_" but differ in the name of the single entry. For the add
        // pages, entry 0 is a digit string naming the icon resource. The blank page passes "" so
        // that its panel shows no icon.
        if(isAddCustom(position)){
        	createSepicalAddLayout(position, container, pager, pathOrIdList.get(0), fragment.getString(R.string.li));
        	return data.get(position);
        }
        if(isAddTeam(position)){
        	createSepicalAddLayout(position, container, pager, pathOrIdList.get(0), fragment.getString(R.string.aliwx_main_child_expression));
        	return data.get(position);
        }
        if(isBlankTeam(position)){
        	createSepicalAddLayout(position, container, pager, "", fragment.getString(R.string.aliwx_manage_expression));
        	return data.get(position);
        }
        int pagerChildCount = pager.getChildCount();
        for (int i = 0; i < pagerChildCount; i++) {
            LinearLayout pagerRow = (LinearLayout) pager.getChildAt(i);
            int pagerRowChildCount = pagerRow.getChildCount();
            for (int j = 0; j < pagerRowChildCount; j++) {
                View pagerRowImg = pagerRow.getChildAt(j);
                // 超出列表范围的格子不设置图片
                int pathIndex = i * pagerRow.getChildCount() + j;
                if (pathIndex >= pathOrIdList.size()) {
                    continue;
                }
                String pathOrId = pathOrIdList.get(pathIndex);
                if (smileyType == 3 || smileyType == 2) {
                	WXNetworkImageView imageView = (WXNetworkImageView) pagerRowImg.findViewById(R.id.a_7);
                	if (imageView != null) {
                	    // isEmpty is checked first because isDigitsOnly("") is true. A digit
                	    // string is a drawable id. On app id 3 every such cell instead shows the
                	    // fixed add-expression icon, centered on a white background. Otherwise the
                	    // id is parsed and used for both the image and the placeholder.
                	    if(!TextUtils.isEmpty(pathOrId) && TextUtils.isDigitsOnly(pathOrId)){
                	    	if(YWChannel.getAppId() == 3){
                	    		imageView.setBackgroundResource(R.drawable.aliwx_white_rectangle_bg);
                	    		imageView.setImageResource(R.drawable.tb_add_expression);
                	    		imageView.setScaleType(ImageView.ScaleType.CENTER);
                	    		imageView.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), R.drawable.tb_add_expression));
                	    	}else {
                	    		imageView.setImageResource(Integer.valueOf(pathOrId));
                	    		imageView.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), Integer.valueOf(pathOrId)));
                	    	}
                	    }else {
                	    	// Any other string is treated as a URL, passed through
                	    	// OldVersionAdaptUtil.httpsUrltoHttpUrl, and scaled to fit the cell.
                	    	imageView.setImageUrl(new IMImageViewConfig(OldVersionAdaptUtil.httpsUrltoHttpUrl(pathOrId)));
    						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                	    }
                    }
				}else {
					WXNetworkImageView imageView = (WXNetworkImageView) pagerRowImg.findViewById(R.id.image);
					if (imageView != null) {
                        // These types must carry decimal resource ids. Integer.valueOf throws
                        // NumberFormatException for any other string, including an empty one.
                        imageView.setImageResource(Integer.valueOf(pathOrId));
                    }
				}
            }
        }
        // Only grid pages are added here. The special branches are added to the container inside
        // createSepicalAddLayout.
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return data.get(position);
    }
	
	/**
	 * Clears the page and fills it with one full-size R.layout.dk panel holding the title and,
	 * when addIconId is non-empty, a clickable icon. It also adds the page to the container, so
	 * callers must not add it again. Unless the app id is 3, a non-empty addIconId must parse as a
	 * resource id.
	 */
	private void createSepicalAddLayout(final int position, ViewGroup container,LinearLayout pager, String addIconId, String title){
		pager.removeAllViews();
        View addView = LayoutInflater.from(IMChannel.getApplication()).inflate(R.layout.dk, null);
        WXNetworkImageView addIcon = (WXNetworkImageView) addView.findViewById(R.id.a5v);
        TextView addTitle = (TextView) addView.findViewById(R.id.a5y);
        ImageView addIv = (ImageView) addView.findViewById(R.id.b18);

        addTitle.setText(title);
        // An empty id, as passed for the blank-team page, hides both the icon and R.id.b18 and
        // installs no click listener, so the panel shows only its title.
        if(TextUtils.isEmpty(addIconId)){
        	addIv.setVisibility(View.GONE);
    		addIcon.setVisibility(View.GONE);
        }else {
        	if(YWChannel.getAppId() == 3){
        		addIcon.setBackgroundResource(R.drawable.aliwx_white_rectangle_bg);
        		addIcon.setImageResource(R.drawable.tb_add_expression);
        		addIcon.setScaleType(ImageView.ScaleType.CENTER);
        		addIcon.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), R.drawable.tb_add_expression));
        	}else {
        		addIcon.setImageResource(Integer.valueOf(addIconId));
        		addIcon.setPlaceHoldDrawable(ContextCompat.getDrawable(IMChannel.getApplication(), Integer.valueOf(addIconId)));
        	}

        	// The package is looked up by position when the click happens, so the listener uses
        	// whatever the map holds at that moment. A missing plugin factory, smiley, package or
        	// Activity ends the click silently. Otherwise the click opens the plugin's custom
        	// expression manage screen for the package's pid.
        	addIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
						if(factory == null){
							return;
						}
						YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
                        if (ywimSmiley == null) {
                            return;
                        }
						IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
						if(expressionPkg == null){
							return;
						}
						Intent intent = factory.createExpressionPkgKit().getCustomExpressionManageActivityIntent(IMChannel.getApplication(), mUserContext, expressionPkg.getPid());
						Activity activity = fragment.getActivity();
						if(activity == null){
							return;
						}
						activity.startActivity(intent);
				}
			});
        }
        pager.addView(addView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * True for a "team_" package whose only entry is named "blank" with an empty dynamic path. The
	 * plugin factory must also be present, and getMainAccount must report false for the current
	 * account's lid, so a main account never gets this page.
	 */
	private boolean isBlankTeam(int position){
		YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
		if(ywimSmiley == null || ywimSmiley.getExpressionPkg() == null){
			return false;
		}
		IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
		if(expressionPkg == null 
				|| TextUtils.isEmpty(expressionPkg.getRoamId()) 
				|| !expressionPkg.getRoamId().startsWith("team_")
				|| expressionPkg.getExpressionList() == null
				|| expressionPkg.getExpressionList().isEmpty()
				|| expressionPkg.getExpressionList().size() != 1){
			return false;
		}
		IXExpression expression = expressionPkg.getExpressionList().get(0);
		if(expression == null 
				|| !TextUtils.equals(expression.getName(), "blank")
				|| !TextUtils.isEmpty(expression.getDynamicPath())){
			return false;
		}
		
		IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
		if(factory == null){
			return false;
		}
		IXExpressionPkgKit kit = factory.createExpressionPkgKit();
		return !kit.getMainAccount(mUserContext.getIMCore().getWxAccount().getLid());
	}
	
	/**
	 * Mirrors isBlankTeam for the main account. It needs a "team_" package whose single entry is
	 * named "add" with a digit-string dynamic path, plus a single digit-only path at this
	 * position. For a non-main account the same package fails both team checks and is bound as a
	 * grid.
	 */
	private boolean isAddTeam(int position){
		YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
		if(ywimSmiley == null || ywimSmiley.getExpressionPkg() == null){
			return false;
		}
		IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
		if(expressionPkg == null 
				|| TextUtils.isEmpty(expressionPkg.getRoamId()) 
				|| !expressionPkg.getRoamId().startsWith("team_")
				|| expressionPkg.getExpressionList() == null
				|| expressionPkg.getExpressionList().isEmpty()
				|| expressionPkg.getExpressionList().size() != 1){
			return false;
		}
		IXExpression expression = expressionPkg.getExpressionList().get(0);
		if(expression == null 
				|| !TextUtils.equals(expression.getName(), "add")
				|| TextUtils.isEmpty(expression.getDynamicPath())){//xx_add表情的dynamicPath必须存储了iconId
			return false;
		}
		
		if(!TextUtils.isDigitsOnly(expression.getDynamicPath())){
			return false;
		}
		
		// The icon drawn comes from this path list, not from the dynamic path, so both must be
		// digit strings.
		List<String> pathOrIds = mExpressionUrlMap.get(position);
		if(pathOrIds == null || pathOrIds.isEmpty() || pathOrIds.size() != 1){
			return false;
		}
		
		if(!TextUtils.isDigitsOnly(pathOrIds.get(0))){
			return false;
		}
		
		IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
		if(factory == null){
			return false;
		}
		IXExpressionPkgKit kit = factory.createExpressionPkgKit();
		return kit.getMainAccount(mUserContext.getIMCore().getWxAccount().getLid());
	}
	
	/**
	 * Same checks as isAddTeam but for a "custom_" roam id, with no account or plugin check. It
	 * can therefore be true without a plugin factory, in which case clicking the icon does
	 * nothing.
	 */
	private boolean isAddCustom(int position){
		YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
		if(ywimSmiley == null || ywimSmiley.getExpressionPkg() == null){
			return false;
		}
		IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
		if(expressionPkg == null
				|| TextUtils.isEmpty(expressionPkg.getRoamId())
				|| !expressionPkg.getRoamId().startsWith("custom_")
				|| expressionPkg.getExpressionList() == null
				|| expressionPkg.getExpressionList().isEmpty()
				|| expressionPkg.getExpressionList().size() != 1){
			return false;
		}
		IXExpression expression = expressionPkg.getExpressionList().get(0);
		if(expression == null
				|| !TextUtils.equals(expression.getName(), "add")
				|| TextUtils.isEmpty(expression.getDynamicPath())){
			return false;
		}

		if(!TextUtils.isDigitsOnly(expression.getDynamicPath())){
			return false;
		}
		
		List<String> pathOrIds = mExpressionUrlMap.get(position);
		if(pathOrIds == null || pathOrIds.isEmpty() || pathOrIds.size() != 1){
			return false;
		}
		
		if(!TextUtils.isDigitsOnly(pathOrIds.get(0))){
			return false;
		}
		
		return true;
	}
	
	/**
	 * The factory check comes before the set update, so without a plugin nothing is recorded and a
	 * later call tries again. The roam id is added before syncPackage runs, so the sync is not
	 * repeated even if it fails.
	 */
	private void roamPackage(int position){
		YWIMSmiley ywimSmiley = mYWIMSmileyMap.get(position);
		if(ywimSmiley == null || ywimSmiley.getExpressionPkg() == null){
			return;
		}
		IXExpressionPkg expressionPkg = ywimSmiley.getExpressionPkg();
		IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
		if(factory == null){
			return;
		}
		IXExpressionPkgKit kit = factory.createExpressionPkgKit();
		if(expressionPkg.getRoamId() == null || roamUpdatedSet.contains(expressionPkg.getRoamId())){
			return;
		}
		roamUpdatedSet.add(expressionPkg.getRoamId());
		// Only the first entry is examined. It is removed from the package's own list, which also
		// changes what the special-page checks see afterwards.
		if(expressionPkg.getShopId() != -1L && !expressionPkg.getExpressionList().isEmpty()){
			IXExpression expression = expressionPkg.getExpressionList().get(0);
			if(expression != null && TextUtils.equals("add", expression.getName())){
				expressionPkg.getExpressionList().remove(0);
			}else if(expression != null 
					&& TextUtils.equals("blank", expression.getName())
					&& TextUtils.isEmpty(expression.getDynamicPath())){
				expressionPkg.getExpressionList().remove(0);
			}
		}
		kit.syncPackage(mUserContext.getIMCore().getWxAccount(), expressionPkg);
	}
	
	
}
