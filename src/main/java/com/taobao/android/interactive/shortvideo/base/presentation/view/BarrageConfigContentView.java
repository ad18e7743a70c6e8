/*
 * Shows one barrage item either as plain text or as a remote background image scaled to a height
 * supplied by BarrageConfigPool. setContent resets the stored height and text, asks the pool for a
 * background for the text, and falls back to text when there is no pool or no background;
 * otherwise it stores the target height and text and starts the image load. The success listener
 * resizes the image view to keep the image's aspect ratio, and the failure listener switches back
 * to text. Both listeners drop events whose URL no longer matches the one the image view is
 * loading.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.presentation.BarrageConfigPool;
import com.taobao.android.interactive.utils.StringUtils;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 项目名称：interactive
 *
 * 类描述：可配置文字/图片样式的文字内容
 */
public class BarrageConfigContentView extends FrameLayout {

    private TextView textView;
    private TUrlImageView tUrlImageView;

    public BarrageConfigContentView( @NonNull Context context ) {
        super(context);
        init();
    }

    public BarrageConfigContentView( @NonNull Context context , @Nullable AttributeSet attrs ) {
        super(context , attrs);
        init();
    }

    public BarrageConfigContentView( @NonNull Context context , @Nullable AttributeSet attrs , int defStyleAttr ) {
        super(context , attrs , defStyleAttr);
        init();
    }

    @RequiresApi( api = 21 )
    public BarrageConfigContentView( @NonNull Context context , @Nullable AttributeSet attrs , int defStyleAttr , int defStyleRes ) {
        super(context , attrs , defStyleAttr , defStyleRes);
        init();
    }

    /**
     * Height the loaded image is scaled to; it stays zero in text mode, which makes ensureViewSize
     * log an error and leave the view size unchanged.
     */
    private int mTargetImageHeight;

    /**
     * Listeners are registered once here and reused for every later load; both children start
     * INVISIBLE, so nothing shows until setContent runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ict_layout_barrage_content , this);
        textView = (TextView) findViewById(R.id.text_layout_barrage_content);
        tUrlImageView = (TUrlImageView) findViewById(R.id.image_layout_barrage_content);
        tUrlImageView.succListener(succPhenixEventIPhenixListener);
        tUrlImageView.failListener(failPhenixEventIPhenixListener);
        textView.setVisibility(INVISIBLE);
        tUrlImageView.setVisibility(INVISIBLE);
    }

    /**
     * Text kept for the image case only, so the failure listener can show it instead of the image;
     * it is null in text mode.
     */
    private String mTargetActualText;

    public void setContent( @Nullable BarrageConfigPool pool , @Nullable String targetText ) {
        // Reset first so a height or text left from an earlier call cannot leak into this one.
        mTargetImageHeight = 0;
        mTargetActualText = null;
        // Null or empty text becomes "", so the pool lookup and setText never receive null.
        if (StringUtils.isEmpty(targetText)) {
            targetText = "";
        }
        if (pool == null) {
            performTextOrImageContent(true , targetText , null);
            return;
        }
        String background = pool.getBackground(targetText);
        if (StringUtils.isEmpty(background)) {
            performTextOrImageContent(true , targetText , null);
            return;
        }
        // Height and text are stored before the load starts because the listeners read them when
        // the load finishes.
        mTargetImageHeight = pool.getBarrageHeight(getContext() , targetText);
        mTargetActualText = targetText;
        performTextOrImageContent(false , null , background);
    }

    //设置图片或文字内容
    private void performTextOrImageContent( boolean text , String content , String imageUrl ) {
        // The unused child is cleared so it does not keep content from a previous call.
        if (text) {
            textView.setText(content);
            tUrlImageView.setImageUrl(null);
        } else {
            textView.setText(null);
            tUrlImageView.setImageUrl(imageUrl);
        }
        // GONE rather than INVISIBLE, so the hidden child takes no space in the layout.
        textView.setVisibility(text ? VISIBLE : GONE);
        tUrlImageView.setVisibility(text ? GONE : VISIBLE);
    }

    //图片加载成功之后
    private final IPhenixListener<SuccPhenixEvent> succPhenixEventIPhenixListener = new IPhenixListener<SuccPhenixEvent>() {
        @Override
        public boolean onHappen( SuccPhenixEvent succPhenixEvent ) {
            String imageUrl = succPhenixEvent.getUrl();
            String loadingUrl = tUrlImageView.getLoadingUrl();
            // Skips results for a URL set by an earlier setContent call, so an old image cannot
            // resize the view for new content.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(loadingUrl) || !imageUrl.equals(loadingUrl)) {
                Log.i("TBVIDEO" , "image view loading url changed, cancel loading ");
                return false;
            }
            BitmapDrawable drawable = succPhenixEvent.getDrawable();
            int rawImageWidth = drawable.getIntrinsicWidth();
            int rawImageHeight = drawable.getIntrinsicHeight();
            // Intrinsic drawable size is the raw size that ensureViewSize scales to the target
            // height.
            ensureViewSize(tUrlImageView , rawImageWidth , rawImageHeight);
            return false;
        }
    };

    //图片加载失败之后
    private final IPhenixListener<FailPhenixEvent> failPhenixEventIPhenixListener = new IPhenixListener<FailPhenixEvent>() {
        @Override
        public boolean onHappen( FailPhenixEvent failPhenixEvent ) {
            String imageUrl = failPhenixEvent.getUrl();
            String loadingUrl = tUrlImageView.getLoadingUrl();
            // A failure event whose URL differs from the one now loading belongs to an earlier
            // setContent call, so it is dropped rather than switching the view to text.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(loadingUrl) || !imageUrl.equals(loadingUrl)) {
                Log.i("TBVIDEO" , "image view loading url changed, ignore failure ");
                return false;
            }
            // Falls back to the text given to the latest image-mode setContent call.
            performTextOrImageContent(true , mTargetActualText , null);
            return false;
        }
    };

    //确保View拥有正确的大小
    private void ensureViewSize( View v , int rawImageWidth , int rawImageHeight ) {
        final int targetImageHeight = this.mTargetImageHeight; //目标图片高度
        // Rejecting zero sizes avoids dividing by a zero raw height and sizing the view to
        // nothing.
        if (rawImageWidth <= 0 || rawImageHeight <= 0 || targetImageHeight <= 0) {
            Log.e("TBVIDEO" , "illegal image size");
            return;
        }
        //等比例缩放后的图片宽度
        int targetImageWidth = (int) (targetImageHeight * 1.0f / rawImageHeight * rawImageWidth);
        //按照图片宽高去设置View大小
        boolean update = false;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // With no layout params yet, new ones already carry the target size, so the two checks
        // below match and only update marks the change.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(targetImageWidth , targetImageHeight);
            update = true;
        }
        if (lp.width != targetImageWidth) {
            lp.width = targetImageWidth;
            update = true;
        }
        if (lp.height != targetImageHeight) {
            lp.height = targetImageHeight;
            update = true;
        }
        // Layout params are reapplied only when width or height changed, so an unchanged size does
        // not trigger a new layout pass.
        if (update) {
            v.setLayoutParams(lp);
        }
        Log.i("TBVIDEO" , "target " + targetImageWidth + " & " + targetImageHeight + "   image " + rawImageWidth + " & " + rawImageHeight);
    }

}
