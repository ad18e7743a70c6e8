package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常用响应的状态提示. 比如网络异常, 无数据等
 */
public class CoStatusLayout extends LinearLayout{
    public static transient volatile IpChange $ipChange;

    /**
     * 正常隐藏
     */
    public static final int NONE = 0;
    /**
     * 无网络
     */
    public static final int NO_NETWORK = 1;
    /**
     * 无数据
     */
    public static final int NO_DATA  = 2;
    /**
     * 未知错误
     */
    public static final int ERROR = 3;
    /**
     * 版本过低提醒升级
     */
    public static final int VERSION_OLD = 4;
    /**
     * 操作成功
     */
    public static final int SUCCESS = 5;
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {}
    
    private ImageView mImgStatus;
    private TextView mStatusTip;
    /**
     * Starts as NONE, so the constructor's refreshLayout hides the view until a status is set.
     */
    private @STATUS int mStatus = NONE;
    private Button mActionButton;
    
    /**
     * -1 means not provided. refreshLayout uses a status only when its image id is above 0.
     */
    private int noNetworkImageID = -1;
    
    private int noNetworkStringID = -1;
    
    private int noDataImageID = -1;
    
    private int noDataStringID = -1;
    
    private int errorImageID = -1;
    
    private int errorStringID = -1;
    
    private int versionOldImageID = -1;
    
    private int versionOldStringID = -1;
    
    /**
     * Holds a button title and listener per status. Only refreshLayout reads it.
     */
    private SparseArray<Pair<String, View.OnClickListener>> actionMap;
    /**
     * 构造器
     * @param context
     * @param attrs 布局xml中的属性
     */
    public CoStatusLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        
        // TypedArray values are read by position in this array, so each index below picks an entry
        // by order. For example, 2 is the third entry.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.mh, R.attr.mi, R.attr.mj, R.attr.mk, R.attr.a3o, R.attr.a3p, R.attr.a3q, R.attr.a3s});
        
        noNetworkImageID = ta.getResourceId(2, -1);
        noNetworkStringID = ta.getResourceId(6, -1);
        noDataImageID = ta.getResourceId(1, -1);
        noDataStringID = ta.getResourceId(5, -1);
        errorImageID = ta.getResourceId(0, -1);
        errorStringID = ta.getResourceId(4, -1);
        versionOldImageID = ta.getResourceId(3, -1);
        versionOldStringID = ta.getResourceId(7, -1);
        // All values are copied to fields first, because the TypedArray must not be used after
        // recycle().
        ta.recycle();
	    
        // Inflated with this as parent to get its layout params, but attached only by addView.
        addView(LayoutInflater.from(context).inflate(R.layout.vk, this, false));
        mImgStatus = (ImageView)findViewById(R.id.ags);
        mStatusTip = (TextView)findViewById(R.id.c26);
        mActionButton = (Button)findViewById(R.id.li);

        actionMap = new SparseArray<Pair<String, OnClickListener>>(4);
        
        // Applies the initial NONE state, which hides the layout.
        refreshLayout();
    }
    
    public void show(){
        
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("show.()V", new Object[] { this });
    		return;
    	}

        setVisibility(View.VISIBLE);
    }
    
    public void hide(){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("hide.()V", new Object[] { this });
    		return;
    	}

        setVisibility(View.GONE);
    }
    
    /**
     * 设置指定状态需要显示的动作按钮. 该按钮在显示此状态时出现.
     * @param status
     *      状态. 可以使用以下参数之一:<br/><br/>
     *      {@link #NONE} 正常隐藏 <br/>
     *      {@link #NO_NETWORK} 无网络. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续的{@link #NO_DATA}逻辑<br/>
     *      {@link #NO_DATA} 无数据. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #ERROR} 未知错误. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #VERSION_OLD} 版本过低, 请升级. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 状态将被隐藏, 如果图片资源为空或没有提供<br/>
     * @param title Button的内容. 不要传空, 传空则取消该状态action的响应
     * @param listener 点击回调事件. 不要传空, 传空则取消该状态action的响应
     */
    public void setStatusAction(@STATUS int status, String title, OnClickListener listener){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setStatusAction.(ILjava/lang/String;Landroid/view/View$OnClickListener;)V", new Object[] { this, status, title, listener });
    		return;
    	}

        // A null title or listener removes the action for that status. Changes here show only on
        // the next setStatus, not at once.
        if(listener == null || title == null) {
        	actionMap.remove(status);
        	return;
        }
        actionMap.put(status, new Pair<String, OnClickListener>(title, listener));
    }
    
    /**
     * 设置状态. 这是主方法. 获取的是xml中设置好的属性
     * @param status  状态. 可以使用以下参数之一:<br/><br/>
     *      {@link #NONE} 正常隐藏 <br/>
     *      {@link #NO_NETWORK} 无网络. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续的{@link #NO_DATA}逻辑<br/>
     *      {@link #NO_DATA} 无数据. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #ERROR} 未知错误. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #VERSION_OLD} 版本过低, 请升级. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 状态将被隐藏, 如果图片资源为空或没有提供<br/>
     */
    public void setStatus(@STATUS int status){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setStatus.(I)V", new Object[] { this, status });
    		return;
    	}

        mStatus = status;
        refreshLayout();
    }
    
    /**
     * 设置状态. 默认是xml中设置好的属性
     * @param status 状态. 可以使用以下参数之一:<br/><br/>
     *      {@link #NONE} 正常隐藏 <br/>
     *      {@link #NO_NETWORK} 无网络. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续的{@link #NO_DATA}逻辑<br/>
     *      {@link #NO_DATA} 无数据. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #ERROR} 未知错误. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #VERSION_OLD} 版本过低, 请升级. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 状态将被隐藏, 如果图片资源为空或没有提供<br/>
     * @param stringID 用来显示的文字
     */
    public void setStatus(@STATUS int status, int stringID){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setStatus.(II)V", new Object[] { this, status, stringID });
    		return;
    	}

    	// NONE and unknown values change no ids but still go through setStatus.
    	switch (status) {
		case NO_NETWORK:
			noNetworkStringID = stringID;
			break;
		case NO_DATA:
			noDataStringID = stringID;
			break;
		case ERROR:
			errorStringID = stringID;
			break;
		case VERSION_OLD:
			versionOldStringID = stringID;
			break;
		}
    	
    	setStatus(status);
    }

    /**
     * 设置状态. 默认是xml中设置好的属性
     * @param status 状态. 可以使用以下参数之一:<br/><br/>
     *      {@link #NONE} 正常隐藏 <br/>
     *      {@link #NO_NETWORK} 无网络. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续的{@link #NO_DATA}逻辑<br/>
     *      {@link #NO_DATA} 无数据. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #ERROR} 未知错误. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 如果图片资源为空或没有提供, 按照顺序解析后续状态的逻辑<br/>
     *      {@link #VERSION_OLD} 版本过低, 请升级. 图片由xml属性提供, 这些图片将和提示文字文字位于中央的同一高度显示. 状态将被隐藏, 如果图片资源为空或没有提供<br/>
     * @param imageID 用来显示的图片id
     * @param stringID 用来显示的文字
     */
    public void setStatus(@STATUS int status, int imageID, int stringID){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setStatus.(III)V", new Object[] { this, status, imageID, stringID });
    		return;
    	}

    	// An imageID of 0 or less makes this status fall through to the next one.
    	switch (status) {
		case NO_NETWORK:
			noNetworkImageID = imageID;
			noNetworkStringID = stringID;
			break;
		case NO_DATA:
			noDataImageID = imageID;
			noDataStringID = stringID;
			break;
		case ERROR:
			errorImageID = imageID;
			errorStringID = stringID;
			break;
		case VERSION_OLD:
			versionOldImageID = imageID;
			versionOldStringID = stringID;
			break;
		}
    	
    	setStatus(status);
    }
    
    private void refreshLayout() {
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("refreshLayout.()V", new Object[] { this });
    		return;
    	}

    	// a status without an image falls through to the next status
    	switch (mStatus) {
		// The order is NO_NETWORK, NO_DATA, ERROR, VERSION_OLD. The layout hides if no status from
		// the requested one through VERSION_OLD has an image, or if the status is NONE or unknown.
		case NO_NETWORK:
			if (noNetworkImageID > 0) {
				mImgStatus.setImageDrawable(getResources().getDrawable(noNetworkImageID));
				// A string id below 0 hides the tip while the image still shows.
				mStatusTip.setVisibility(noNetworkStringID < 0 ? View.GONE : View.VISIBLE);
				mStatusTip.setText(noNetworkStringID < 0 ? null : getResources().getString(noNetworkStringID));
				break;
			}
		case NO_DATA:
			if (noDataImageID > 0) {
				mImgStatus.setImageDrawable(getResources().getDrawable(noDataImageID));
				mStatusTip.setVisibility(noDataStringID < 0 ? View.GONE : View.VISIBLE);
				mStatusTip.setText(noDataStringID < 0 ? null : getResources().getString(noDataStringID));
				break;
			}
		case ERROR:
			if (errorImageID > 0) {
				mImgStatus.setImageDrawable(getResources().getDrawable(errorImageID));
				mStatusTip.setVisibility(errorStringID < 0 ? View.GONE : View.VISIBLE);
				mStatusTip.setText(errorStringID < 0 ? null : getResources().getString(errorStringID));
				break;
			}
		case VERSION_OLD:
			if (versionOldImageID > 0) {
				mImgStatus.setImageDrawable(getResources().getDrawable(versionOldImageID));
				mStatusTip.setVisibility(versionOldStringID < 0 ? View.GONE : View.VISIBLE);
				mStatusTip.setText(versionOldStringID < 0 ? null : getResources().getString(versionOldStringID));
				break;
			}
		default:
			// The layout hides here without touching the action button.
			hide();
			return;
		}
		
		// The action is looked up by the requested status, not the one whose image was used. For
		// example, NO_NETWORK without an image shows NO_DATA's image and text but NO_NETWORK's
		// button.
		Pair<String, OnClickListener> action = actionMap.get(mStatus);
        mActionButton.setVisibility(action == null ? View.GONE : View.VISIBLE);
        if(action != null){
            mActionButton.setText(action.first);
            mActionButton.setOnClickListener(action.second);
        }
    	
    	// Any resolved status makes the layout visible, even if it was hidden before.
    	show();
	}

    public static Object ipc$super(CoStatusLayout layout, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/CoStatusLayout"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
