/*
 * Supplies the resource ids that style the custom-expression management and store screens, and
 * builds the Intent that opens the management screen. Each getter returns one fixed resource, so a
 * subclass can override single methods to restyle the screens without touching the rest. The
 * Intent stores the user context under "user_context" and the package id under PACKAGEID, which
 * are the same keys CustomExpressionManageFragment reads back in its onCreate.
 */
package com.alibaba.mobileim.apo.custom;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.customexpression.CustomExpressionManageActivity;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;

/**
 * @desc:提供对表情显示tab页的ui的自定义，表情显示tab页的逻辑，不属于表情tab页的ui定制，不能在这里定制
 */
public class YWExpressionPkgCustomizer extends BaseAdvice {

    /**
     * This is the extra key for the package id, and its value must stay equal to the literal key
     * the management fragment reads.
     */
    public static final String PACKAGEID = "packageId";

    public YWExpressionPkgCustomizer(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * @return 自定义表情管理页面要显示的内容颜色控制
     */
    public int getCustomExpressionManageTextColorResId() {
        return R.color.jf;
    }


    /**
     * @return 自定义表情管理页面返回按钮的icon控制
     */
    public int getCustomExpressionManageTitleBackIcon() {
        return R.drawable.aliwx_common_back_btn_bg;
    }

    /**
     * @return 自定义表情管理页面标题文字颜色控制
     */
    public int getCustomExpressionManageTitleTextColor() {
        return R.color.jf;
    }

    /**
     * @return 自定义表情商店页或表情管理页，有空白时待显示的icon控制
     */
    public int getManageActivityEmptyImageResId() {
        return R.drawable.aliwx_expression_empty_face;
    }

    /**
     * @return 自定义表情商店时，若表情包为空，待显示的icon资源
     */
    public int getStoreActivityEmptyImageResId(){
        return R.drawable.aliwx_expressionpkg_cry;
    }

    /**
     * @return 自定义表情商店下载布局下载按钮的背景颜色
     */
    public int getDownloadButtonBackgroundColorResId() {
        return R.color.jf;
    }

    /**
     * 自定义自定义表情页面被选中的图片资源
     */
    public int getSelectedCheckboxResId(){return R.drawable.aliwx_common_checkbox_pressed_20;}

    /**
     * 获取自定义表情页跳转到管理页面的的Intent
     * @param packageId 表情下载时的包的id
     */
    public Intent getCustomExpressionManageActivityIntent(Context context, UserContext userContext,long packageId) {
        Intent intent = new Intent(context, CustomExpressionManageActivity.class);
        // If either key changes, the fragment gets a null user context or falls back to its
        // default package id.
        intent.putExtra("user_context",userContext);
        intent.putExtra(PACKAGEID,packageId);
        return intent;
    }

}
