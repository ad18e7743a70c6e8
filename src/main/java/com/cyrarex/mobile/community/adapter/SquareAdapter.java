/*
 * Adapter for a list with pinned section titles, where each row is one of four data types and
 * getConvertView sends it to a matching builder. Each builder reuses the recycled view when its
 * tag holds the right holder type, otherwise inflates a layout and caches child views in a new
 * holder, then binds the row's data. Item ids are stored as view tags and read back by four shared
 * click listeners, which log a click and open a panel or a web page. fillMemberCount writes fresh
 * member counts into tavern objects and then refreshes the list; the car listener asks for login
 * first and continues in LoginResultImpl.
 */
package com.cyrarex.mobile.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.ImageUtil;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.common.view.pull.adapter.PinnedTitleBaseAdapter;
import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;
import com.cyrarex.mobile.community.data.BestInfoDO;
import com.cyrarex.mobile.community.data.CarDO;
import com.cyrarex.mobile.community.data.CarTavernItemDo;
import com.cyrarex.mobile.community.data.HotTavernItemDO;
import com.cyrarex.mobile.community.data.LifeExperienceDO;
import com.cyrarex.mobile.community.data.LifeExperienceItemDO;
import com.cyrarex.mobile.community.data.TavernDO;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.wanke.data.InnBase;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.List;
import java.util.Map;

/**
 * Row data lives in mData, inherited from the base adapter; getCount, getPinnedReferData and
 * getConvertView all index into it by list position.
 */
public class SquareAdapter extends PinnedTitleBaseAdapter<PinnedTitleBaseDO>{
    private LayoutInflater mInflater;
    private EtaoImageLoader mImageLoader;
    /**
     * Separate loader for user avatars so that only these images get the rounded-corner handler
     * set in the constructor.
     */
    private EtaoImageLoader mAvatorImageLoader;
    private ImageProvider mImageProvider;
    private Context mContext;
    /**
     * Loader used for every tavern tile image; mImageLoader is used only for the article image in
     * best-info rows.
     */
    private EtaoImageLoader mStableImageLoader;
    
    private TavernClickListener mTavernClickListener;
    private CarClickListener mCarClickListener;
    private ExperienceClickListener mExperienceClickListener;
    private BestInfoClickListener mBestInfoClickListener;
    /**
     * Tile height in pixels, one third of the screen width; for a 1080 px wide screen each tile is
     * 360 px high, so three tiles in a row come out roughly square.
     */
    private int mTavernHeight;
    /**
     * Title width when the article has no image: screen width minus a 54 dp margin converted by
     * DensityUtil.dip2px; if that gives 108 px on a 1080 px screen, the width is 972 px.
     */
    private int mTitleWidth;
    /**
     * Title width when an image is shown, another 100 dp narrower; continuing the example, if 100
     * dp gives 200 px the width is 772 px.
     */
    private int mImageTitleWidth;

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public SquareAdapter(final Context context, List<PinnedTitleBaseDO> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.mImageLoader = EtaoImageLoader.createMutableImageLoader(context);
        this.mAvatorImageLoader = EtaoImageLoader
                .createMutableImageLoader(context);
        mImageProvider = ImageLoaderFactory.getDefaultImageProvider(context);
        // Only onLoadFinish does work; loading and error callbacks leave the view as it is.
        mAvatorImageLoader.setImageLoadHandler(new ImageLoadHandler() {
            
            @Override
            public void onLoading(ImageTask task, CubeImageView view) {
            }
            
            @Override
            public void onLoadFinish(ImageTask task, CubeImageView view, BitmapDrawable drawable) {
                // Both the target view and the decoded drawable can be missing, so the rounding is
                // skipped unless both are present.
                if (view != null && drawable != null) {
                    // 对头像加圆角
                    Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(drawable
                            .getBitmap());
                    // The rounded bitmap is wrapped in a fresh drawable through the image
                    // provider, replacing the drawable the loader produced.
                    Drawable roundedDrawable = mImageProvider.createBitmapDrawable(context.getResources(), bitmap);
                    view.setImageDrawable(roundedDrawable);
                }
            }
            
            @Override
            public void onLoadError(ImageTask task, CubeImageView view, int errorCode) {
            }
        });
        mContext = context;
        mStableImageLoader = EtaoImageLoader.createStableImageLoader(context);
        mTavernClickListener = new TavernClickListener();
        mCarClickListener = new CarClickListener();
        mExperienceClickListener = new ExperienceClickListener();
        mBestInfoClickListener = new BestInfoClickListener();
        // Sizes are computed once from the static screen width, so they are not recomputed if the
        // adapter outlives a width change.
        mTavernHeight = TaoApplication.ScreenWidth / 3;
        mTitleWidth = TaoApplication.ScreenWidth - DensityUtil.dip2px(54);
        mImageTitleWidth = mTitleWidth - DensityUtil.dip2px(100);
    }

    @Override
    protected void fillPinnedTitleView(View pinnedTitleView,
            PinnedTitleBaseDO pinnedReferData) {
        ((TextView) pinnedTitleView.findViewById(R.id.header))
                .setText(pinnedReferData.getPinnedTitle());
        // The divider inside the pinned header is hidden but keeps its space, because INVISIBLE
        // still takes part in layout.
        pinnedTitleView.findViewById(R.id.header_divider).setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected View getConvertView(int position, View convertView,
            ViewGroup parent) {
        View view = null;
        // A null entry yields a null view instead of reaching the type checks below.
        PinnedTitleBaseDO baseData = mData.get(position);
        if (baseData == null) {
            return null;
        }
        
        // The row's runtime type picks the builder; a type matching none of the four branches
        // returns the recycled view unchanged, which may be null.
        if (baseData instanceof HotTavernItemDO) {
            convertView = getTavernView(convertView,
                    (HotTavernItemDO)baseData);
        } else if (baseData instanceof LifeExperienceItemDO) {
            convertView = getLifeExperienceView(convertView,
                    (LifeExperienceItemDO)baseData);
        } else if (baseData instanceof BestInfoDO) {
            convertView = getHotInfoView(convertView, (BestInfoDO)baseData);
        } else if (baseData instanceof CarTavernItemDo) {
            convertView = getSpecialView(convertView, (CarTavernItemDo)baseData);
        }
        view = convertView;
        return view;
    }

    private View getTavernView(View convertView, HotTavernItemDO PinnedReferData) {
        TavernViewHolder vh = null;
        // Rows of other types may be recycled into this position, so the tag's holder type is
        // checked before reuse; a mismatch causes a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof TavernViewHolder) {
            vh = (TavernViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_square_tavern, null);
            vh = new TavernViewHolder();
            vh.divider = convertView.findViewById(R.id.divider);
            View tavern0 = convertView.findViewById(R.id.tavern0);
            vh.tavern0 = tavern0;
            LayoutParams imageParams0 = vh.tavern0.getLayoutParams();
            // Changing the existing layout params object before the first layout sets the tile's
            // height without calling setLayoutParams.
            imageParams0.height = mTavernHeight;
            vh.tavernImage0 = (CubeImageView)tavern0.findViewById(R.id.image);
            vh.tavernName0 = (TextView)tavern0.findViewById(R.id.title);
            vh.memberCount0 = (TextView)tavern0.findViewById(R.id.member_count);
            
            View tavern1 = convertView.findViewById(R.id.tavern1);
            vh.tavern1 = tavern1;
            LayoutParams imageParams1 = vh.tavern1.getLayoutParams();
            imageParams1.height = mTavernHeight;
            vh.tavernImage1 = (CubeImageView)tavern1.findViewById(R.id.image);
            vh.tavernName1 = (TextView)tavern1.findViewById(R.id.title);
            vh.memberCount1 = (TextView)tavern1.findViewById(R.id.member_count);
            
            View tavern2 = convertView.findViewById(R.id.tavern2);
            vh.tavern2 = tavern2;
            LayoutParams imageParams2 = vh.tavern2.getLayoutParams();
            imageParams2.height = mTavernHeight;
            vh.tavernImage2 = (CubeImageView)tavern2.findViewById(R.id.image);
            vh.tavernName2 = (TextView)tavern2.findViewById(R.id.title);
            vh.memberCount2 = (TextView)tavern2.findViewById(R.id.member_count);
            convertView.setTag(vh);
        }
        TavernDO data0 = PinnedReferData.getTavern0();
        // Slot 0 is never hidden; when its data is null it keeps whatever a recycled view showed
        // before.
        if (data0 != null) {
            vh.tavernName0.setText(data0.getName());
            vh.tavernImage0.loadImage(mStableImageLoader, data0.getPicUrl());
            // A positive count is shown followed by a fixed text suffix, so 12 shows as "12" plus
            // the suffix; zero or a negative count clears the text so a recycled view shows no
            // stale number.
            if (data0.getMemberCount() > 0) {
                vh.memberCount0.setText(data0.getMemberCount() + "人入驻");
            } else {
                vh.memberCount0.setText("");
            }
            // The tag carries the tavern id that TavernClickListener casts to String and sends
            // with the panel switch.
            vh.tavern0.setTag(data0.getId());
            vh.tavern0.setOnClickListener(mTavernClickListener);
        }
        TavernDO data1 = PinnedReferData.getTavern1();
        if (data1 != null) {
            vh.tavernName1.setText(data1.getName());
            vh.tavernImage1.loadImage(mStableImageLoader, data1.getPicUrl());
            if (data1.getMemberCount() > 0) {
                vh.memberCount1.setText(data1.getMemberCount() + "人入驻");
            } else {
                vh.memberCount1.setText("");
            }
            vh.tavern1.setTag(data1.getId());
            vh.tavern1.setOnClickListener(mTavernClickListener);
            vh.tavern1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's width, so the remaining tiles stay
            // in their columns.
            vh.tavern1.setVisibility(View.INVISIBLE);
        }
        TavernDO data2 = PinnedReferData.getTavern2();
        if (data2 != null) {
            vh.tavernName2.setText(data2.getName());
            vh.tavernImage2.loadImage(mStableImageLoader, data2.getPicUrl());
            if (data2.getMemberCount() > 0) {
                vh.memberCount2.setText(data2.getMemberCount() + "人入驻");
            } else {
                vh.memberCount2.setText("");
            }
            vh.tavern2.setTag(data2.getId());
            vh.tavern2.setOnClickListener(mTavernClickListener);
            vh.tavern2.setVisibility(View.VISIBLE);
        } else {
            vh.tavern2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    private View getSpecialView(View convertView, CarTavernItemDo PinnedReferData) {
        SpecialViewHolder vh = null;
        if (convertView != null && convertView.getTag() instanceof SpecialViewHolder) {
            vh = (SpecialViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_square_special, null);
            vh = new SpecialViewHolder();
            vh.divider = convertView.findViewById(R.id.divider);
            View tavern7 = convertView.findViewById(R.id.special_tavern);
            vh.tavern7 = tavern7;
            LayoutParams imageParams0 = vh.tavern7.getLayoutParams();
            imageParams0.height = mTavernHeight;
            vh.tavernImage0 = (CubeImageView)tavern7.findViewById(R.id.image);
            vh.tavernName0 = (TextView)tavern7.findViewById(R.id.title);
            vh.memberCount0 = (TextView)tavern7.findViewById(R.id.member_count);
            vh.title = (TextView)convertView.findViewById(R.id.special_tavern_title);
            vh.desc = (TextView)convertView.findViewById(R.id.special_tavern_desc);
            vh.carItem = (LinearLayout)convertView.findViewById(R.id.o2o_car);
            convertView.setTag(vh);
        }
        // Only the first element of each list is shown, and both lists must hold at least one
        // element or get(0) throws.
        TavernDO data0 = PinnedReferData.getSpecialItems().get(0);
        CarDO carData = PinnedReferData.getCarItems().get(0);
        if (data0 != null && carData != null) {
            vh.tavernName0.setText(data0.getName());
            vh.tavernImage0.loadImage(mStableImageLoader, data0.getPicUrl());
            vh.title.setText(carData.getTitle());
            // Each '#' in the description becomes a line break, so "a#b" is shown on two lines as
            // "a" and "b".
            vh.desc.setText(carData.getDesc().replace("#", "\n"));
            if (data0.getMemberCount() > 0) {
                vh.memberCount0.setText(data0.getMemberCount() + "人入驻");
            } else {
                vh.memberCount0.setText("");
            }
            vh.tavern7.setTag(data0.getId());
            // The tile and the car area share one listener, which ignores the tag and always goes
            // through the login check.
            vh.tavern7.setOnClickListener(mCarClickListener);
            vh.carItem.setOnClickListener(mCarClickListener);
        }
        return convertView;
    }

    private View getLifeExperienceView(View convertView,
            LifeExperienceItemDO pinnedReferData) {
        ExperienceViewHolder vh = null;
        if (convertView != null && convertView.getTag() instanceof ExperienceViewHolder) {
            vh = (ExperienceViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_square_experience, null);
            vh = new ExperienceViewHolder();
            vh.moduleTitle = (TextView)convertView.findViewById(R.id.pinned_title);
            View experience0 = convertView.findViewById(R.id.experience0);
            vh.experience0 = experience0;
            vh.title0 = (TextView)experience0.findViewById(R.id.title);
            vh.tavernName0 = (TextView)experience0.findViewById(R.id.tavern_name);
            
            View experience1 = convertView.findViewById(R.id.experience1);
            vh.experience1 = experience1;
            vh.title1 = (TextView)experience1.findViewById(R.id.title);
            vh.tavernName1 = (TextView)experience1.findViewById(R.id.tavern_name);
            
            View experience2 = convertView.findViewById(R.id.experience2);
            vh.experience2 = experience2;
            vh.title2 = (TextView)experience2.findViewById(R.id.title);
            vh.tavernName2 = (TextView)experience2.findViewById(R.id.tavern_name);
            convertView.setTag(vh);
        }
        // The section title is a fixed string set on every bind, not taken from the row data.
        vh.moduleTitle.setText("生活经验");
        LifeExperienceDO data0 = pinnedReferData.getExperience0();
        if (data0 != null) {
            vh.title0.setText(data0.getTitle());
            vh.tavernName0.setText(data0.getTavernName());
            vh.experience0.setTag(data0.getId());
            vh.experience0.setOnClickListener(mExperienceClickListener);
        }
        LifeExperienceDO data1 = pinnedReferData.getExperience1();
        if (data1 != null) {
            vh.title1.setText(data1.getTitle());
            vh.tavernName1.setText(data1.getTavernName());
            vh.experience1.setTag(data1.getId());
            vh.experience1.setOnClickListener(mExperienceClickListener);
            // Visibility is set on both branches because a recycled view may have been hidden by
            // an earlier row.
            vh.experience1.setVisibility(View.VISIBLE);
        } else {
            vh.experience1.setVisibility(View.INVISIBLE);
        }
        LifeExperienceDO data2 = pinnedReferData.getExperience2();
        if (data2 != null) {
            vh.title2.setText(data2.getTitle());
            vh.tavernName2.setText(data2.getTavernName());
            vh.experience2.setTag(data2.getId());
            vh.experience2.setOnClickListener(mExperienceClickListener);
            vh.experience2.setVisibility(View.VISIBLE);
        } else {
            vh.experience2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    
    private View getHotInfoView(View convertView, BestInfoDO pinnedReferData) {
        HotInfoViewHolder vh = null;
        if (convertView != null && convertView.getTag() instanceof HotInfoViewHolder) {
            vh = (HotInfoViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_square_best_info, null);
            vh = new HotInfoViewHolder();
            vh.pinnedTitle = convertView.findViewById(R.id.pinned_title);
            vh.articleArea = convertView.findViewById(R.id.article_area);
            vh.imageFrame = convertView.findViewById(R.id.image_frame);
            vh.image = (CubeImageView)convertView.findViewById(R.id.image);
            vh.title = (TextView)convertView.findViewById(R.id.title);
            vh.userLogo = (CubeImageView)convertView.findViewById(R.id.user_logo);
            vh.userNick = (TextView)convertView.findViewById(R.id.user_nick);
            vh.tavernName = (TextView)convertView.findViewById(R.id.tavern_name);
            vh.content = (TextView)convertView.findViewById(R.id.content);
            // End ellipsizing is turned on only for API 14 and above; older devices keep the
            // layout's default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                vh.title.setEllipsize(TextUtils.TruncateAt.END);
                vh.content.setEllipsize(TextUtils.TruncateAt.END);
            }
            convertView.setTag(vh);
        }
        // HTML entities in title and content are unescaped, and a null result is shown as an empty
        // string.
        String title = StringUtil.unescapeHtml(pinnedReferData.getTitle());
        vh.title.setText(title != null ? title : "");
        String content = StringUtil.unescapeHtml(pinnedReferData.getContent());
        vh.content.setText(content != null ? content : "");
        vh.userNick.setText(pinnedReferData.getUserNick());
        vh.tavernName.setText(pinnedReferData.getTavernName());
        // An article with an image gets the narrower title width and a visible image frame;
        // without one the frame is GONE and the title uses the full width.
        if (!TextUtils.isEmpty(pinnedReferData.getImage())) {
            vh.title.setWidth(mImageTitleWidth);
            vh.imageFrame.setVisibility(View.VISIBLE);
            vh.image.loadImage(mImageLoader, pinnedReferData.getImage());
        } else {
            vh.title.setWidth(mTitleWidth);
            vh.imageFrame.setVisibility(View.GONE);
        }
        // 要先测量之后才能取到
        vh.title.measure(0, 0); 
        int lineCount = vh.title.getLineCount();
        // Content fills the space the title leaves: a one-line title allows three content lines, a
        // title of two or more lines allows two.
        if (lineCount < 2) {
            vh.content.setLines(3);
        } else {
            vh.content.setLines(2);
        }
        // The avatar goes through the loader whose handler rounds its corners when loading
        // finishes.
        vh.userLogo.loadImage(mAvatorImageLoader, pinnedReferData.getUserLogo());
        // The tavern name carries the tavern id, so tapping it opens the tavern through the same
        // listener the tavern tiles use.
        vh.tavernName.setTag(pinnedReferData.getTavernId());
        vh.tavernName.setOnClickListener(mTavernClickListener);
        // The article area carries the article id that BestInfoClickListener reads.
        vh.articleArea.setTag(pinnedReferData.getId());
        vh.articleArea.setOnClickListener(mBestInfoClickListener);
        return convertView;
    }

    @Override
    protected PinnedTitleBaseDO getPinnedReferData(int position) {
        // Each row serves as its own reference for the pinned header, so the header shows the
        // title of the row at the given position.
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
    
    /**
     * Caches the three tavern tiles of one row, with image, name and member count for each.
     */
    private class TavernViewHolder extends BaseViewHolder {
        public View divider;
        public View tavern0;
        public CubeImageView tavernImage0;
        public TextView tavernName0;
        public TextView memberCount0;
        
        public View tavern1;
        public CubeImageView tavernImage1;
        public TextView tavernName1;
        public TextView memberCount1;
        
        public View tavern2;
        public CubeImageView tavernImage2;
        public TextView tavernName2;
        public TextView memberCount2;
    }
    
    /**
     * Caches the single tavern tile of the special row plus the car area's title, description and
     * container.
     */
    private class SpecialViewHolder extends BaseViewHolder {
        public View divider;
        public View tavern7;
        public CubeImageView tavernImage0;
        public TextView tavernName0;
        public TextView memberCount0;
        public TextView title;
        public TextView desc;
        public LinearLayout carItem;
    }
    
    /**
     * Caches the section title and the three experience entries, each with a title and a tavern
     * name.
     */
    private class ExperienceViewHolder extends BaseViewHolder {
        public TextView moduleTitle;
        public View experience0;
        public TextView title0;
        public TextView tavernName0;
        
        public View experience1;
        public TextView title1;
        public TextView tavernName1;
        
        public View experience2;
        public TextView title2;
        public TextView tavernName2;
    }
    
    /**
     * Caches the views of one article row; imageFrame is what gets shown or removed depending on
     * whether the article has an image.
     */
    private class HotInfoViewHolder extends BaseViewHolder {
        public View articleArea;
        public View imageFrame;
        public CubeImageView image;
        public TextView title;
        public CubeImageView userLogo;
        public TextView userNick;
        public TextView tavernName;
        public TextView content;
    }
    
    /**
     * Reads the id set as the clicked view's tag, logs a click with it and switches to panel 52
     * with the id in the bundle under "site_id".
     */
    private class TavernClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            String id = (String)view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("site_id", id);
            TBS.Adv.ctrlClicked(CT.Button, "SiteClick", "site_id=" + id);
            // The jump referrer carries the same label and parameter string as the logged click.
            PanelManager.getInstance().switchPanel(52, bundle, new JumpRefer("SiteClick", "site_id=" + id, ""));
        }
    }
    
    /**
     * Goes through login when no user is signed in; otherwise opens a web page inside the app
     * through a custom-scheme address.
     */
    private class CarClickListener implements OnClickListener {

        @Override
        public void onClick(View view) { 
            if (!LoginUtil.isLogin()) {
                // The page is not opened here; LoginResultImpl opens it once the login component
                // reports a result.
                LoginComponent.getInstance().login(mContext, new LoginResultImpl());
            }else{
            	String url = "etao://o2oWebview?url=";
            	String tempUrl;
            	// The environment name picks the page address: the first two environment names
            	// share one address, and any other value gets the other address.
            	if("daily".equals(TaoApplication.env)){
            		// 日常环境
            		tempUrl = "http://staging.shop.example/go/market/car/mycar.php";
            	}else if("pre".equals(TaoApplication.env)){
            		// 预发环境
            		tempUrl = "http://staging.shop.example/go/market/car/mycar.php";
            	}else{
            		// 线上环境
            		tempUrl = "http://mobile.shop.example/go/market/car/mycar.php";
            	}
            	// The chosen address is placed after the scheme's url parameter, followed by a
            	// from parameter.
            	url = url + tempUrl + "&from=nativie";
            	// This click is logged with a fixed site id instead of a value read from the view.
            	TBS.Adv.ctrlClicked(CT.Button, "SiteClick", "site_id=7");
              	JumpModule.jumpToPageByEtaoSchema(url,null);
            }
            
        }
    }
    /**
     * Reads the experience id from the view's tag, logs it under its own click label and opens
     * panel 54 with the id under "wanke_id".
     */
    private class ExperienceClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            String id = (String)view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("wanke_id", id);
            TBS.Adv.ctrlClicked(CT.Button, "JingyanClick", "wanke_id=" + id);
            PanelManager.getInstance().switchPanel(54, bundle, new JumpRefer("JingyanClick", "wanke_id=" + id, ""));
        }
    }
    
    /**
     * Opens the same panel 54 as experience clicks with the id under the same key, but logs a
     * different click label and passes null as the referrer's last argument.
     */
    private class BestInfoClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            String id = (String)view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("wanke_id", id);
            TBS.Adv.ctrlClicked(CT.Button, "WankeList", "wanke_id=" + id);
            PanelManager.getInstance().switchPanel(54, bundle, new JumpRefer("WankeList", "wanke_id=" + id, null));
        }
    }
    
    /**
     * Every inn whose id is a key in the map overwrites that tavern's member count; inns with no
     * matching tavern are skipped, and the inns list must not be null. For an inn with 30 users
     * the matching tavern's tile shows "30" plus the suffix, while 0 clears the text. The change
     * appears only in rows that hold these same TavernDO objects.
     */
    public void fillMemberCount(List<InnBase> inns, Map<String, TavernDO> taverns) {
        for (InnBase inn : inns) {
            TavernDO tavern = taverns.get(inn.getId());
            if (tavern != null) {
                tavern.setMemberCount(inn.getUserNum());
            }
        }
        // The list is refreshed once after all counts are written, not once per inn.
        notifyDataSetChanged();
    }
    /**
     * Callback passed to the login component by CarClickListener; it runs with no arguments and
     * opens the same page chosen by the same environment test.
     */
    private class LoginResultImpl implements LoginComponent.LoginResult{

		@Override
		public void onLoginResult() { 
			String url = "etao://o2oWebview?url=";
        	String tempUrl;
        	if("daily".equals(TaoApplication.env)){
        		// 日常环境
        		tempUrl = "http://staging.shop.example/go/market/car/mycar.php";
        	}else if("pre".equals(TaoApplication.env)){
        		// 预发环境
        		tempUrl = "http://staging.shop.example/go/market/car/mycar.php";
        	}else{
        		// 线上环境
        		tempUrl = "http://mobile.shop.example/go/market/car/mycar.php";
        	}
        	url = url + tempUrl + "&from=nativie";
          	// No click is logged on this path, unlike the signed-in branch of CarClickListener.
          	JumpModule.jumpToPageByEtaoSchema(url,null);
		}
    	
    }
}
