/*
 * Maps a stored font size level to a comment text size and applies it to comment rows. The chosen
 * level is stored in DBUtil under KEY_FONT_SIZE, with level 1 as the default.
 * getCommentFontSizeFromDB turns that level into a size through FONT_SIZE_MAP.
 * updateCommentFontResize then sets that size on each row's content text.
 */
package com.cyrarex.mobile.wanke.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.util.DBUtil;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体设置规则
 */
public class FontsizeModel {
	
	public final static String KEY_FONT_SIZE = "fontsize";

	public final static Map<Integer, String> FONT_SIZE_NAME_MAP = new HashMap<Integer, String>(4);

	public static final int DEFAULT_COMMENT_FONT_SIZE = 15;
	
	public static final Map<Integer, Integer> FONT_SIZE_MAP = new HashMap<Integer, Integer>(4);
	
	public final static int FONT_SIZE_SMALL 		= 0;
	public final static int FONT_SIZE_MEDIUM 	= 1;
	public final static int FONT_SIZE_LARGE 		= 2;
	public final static int FONT_SIZE_SUPER_LARGE = 3;
	
	static {
		// 字体大小
		FONT_SIZE_MAP.put(FONT_SIZE_SMALL, 14);
		FONT_SIZE_MAP.put(FONT_SIZE_MEDIUM, 15);
		FONT_SIZE_MAP.put(FONT_SIZE_LARGE, 16);
		FONT_SIZE_MAP.put(FONT_SIZE_SUPER_LARGE, 18);
		// 字号名称
		FONT_SIZE_NAME_MAP.put(FONT_SIZE_SMALL, "小号");
		FONT_SIZE_NAME_MAP.put(FONT_SIZE_MEDIUM, "中号");
		FONT_SIZE_NAME_MAP.put(FONT_SIZE_LARGE, "大号");
		FONT_SIZE_NAME_MAP.put(FONT_SIZE_SUPER_LARGE, "特大");
	}
	
	public static int fontSizeSelected(int fontSize) {
		// Returns the highlight color resource when the given level matches the stored one, so the
		// current option stands out. For example, stored level 1 and argument 1 give the selected
		// color, and argument 2 gives the normal one.
		int size = DBUtil.getInt(KEY_FONT_SIZE, 1);
		if(fontSize == size) {
			return R.color.app_icon_selected_font;
		} else {
			return R.color.app_icon_font;
		}
	}
	
	public static int getCommentFontSizeFromDB() {
		int size = DEFAULT_COMMENT_FONT_SIZE;
		try {
			// For an unmapped level, get returns null and intValue throws, so the catch keeps the
			// default of 15. Level 2 gives 16, and level 9 gives 15.
			int fontLevel = getFontSizeFromDB();
			// 未配置的字号取不到值时保留默认大小
			size = FONT_SIZE_MAP.get(fontLevel).intValue();
		} catch (Exception e) {
			
		}
		return size;
	}
	
	public static int getFontSizeFromDB() {
		return DBUtil.getInt(KEY_FONT_SIZE, 1);
	}
	
	public static void updateCommentFontResize(LinearLayout container) {
		if(container!=null) {
			final int childCount = container.getChildCount();
			View currentChild = null;
			View commentContent = null;
			for (int i = 0; i < childCount; i++) {
				currentChild = container.getChildAt(i);
				// Each direct child's subtree is searched for the content view, so rows without
				// one are skipped. setTextSize treats the value as scaled pixels.
				commentContent = currentChild.findViewById(R.id.content);
				if (commentContent!=null && commentContent instanceof TextView) {
					((TextView)commentContent).setTextSize(getCommentFontSizeFromDB());
				}
			}
		}
	}
}
