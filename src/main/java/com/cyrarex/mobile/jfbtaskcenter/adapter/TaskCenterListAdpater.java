/*
 * Binds a list of TaskCenterListAPPDO entries to rows of the tb_app_helper_list_item layout for
 * the task center ListView. Row views are recycled, and a ViewHolder kept in each row's tag caches
 * its child views. Every bind resets the row's colours, fills name, version, size, download count
 * and Jifenbao reward, and picks the update or download button. The row's overlay layout depends
 * on the static installed flag in TaskCenterTbAppCenterModule.
 */
package com.cyrarex.mobile.jfbtaskcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.jfbtaskcenter.module.TaskCenterTbAppCenterModule;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class TaskCenterListAdpater extends BaseAdapter {
  /**
   * The list passed in is kept as is, not copied, so changes the caller makes to it show up in
   * getCount and getView.
   */
  private List<TaskCenterListAPPDO> taskCenterList;
  private EtaoImageLoader mEtaoImageLoader;
  private final LayoutInflater layoutInflater;

  public TaskCenterListAdpater(Context context, List<TaskCenterListAPPDO> taskCenterList) {
    this.taskCenterList = taskCenterList;
    layoutInflater = LayoutInflater.from(TaoApplication.context);
    mEtaoImageLoader = EtaoImageLoader.createStableImageLoader(context);
  }

  public int getCount() {
    // A null list passed to the constructor makes this throw.
    return taskCenterList.size();
  }

  /**
   * getItem always returns null and getItemId always returns 0, so a click handler must get the
   * entry from the list or from the tag on picView.
   */
  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }

  static class ViewHolder {
    public RelativeLayout contentLayout;
    public CubeImageView picView;
    public TextView nameView;
    public TextView versionView;
    public TextView capacityView;
    public TextView downloadTimesView;
    public TextView jfbView;
    public ImageView downloadPicView;
    public TextView downloadNameView;
    public LinearLayout layout;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
    // stored in its tag.
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.tb_app_helper_list_item, null);
      ViewHolder viewHolder = new ViewHolder();
      viewHolder.picView = (CubeImageView) ((ViewGroup) convertView).findViewById(R.id.task_center_logo);
      viewHolder.nameView = (TextView) ((ViewGroup) convertView).findViewById(R.id.task_center_name);
      viewHolder.versionView = (TextView) ((ViewGroup) convertView).findViewById(R.id.task_center_version);
      viewHolder.capacityView = (TextView) ((ViewGroup) convertView).findViewById(R.id.task_center_capacity);
      viewHolder.downloadTimesView =
          (TextView) ((ViewGroup) convertView).findViewById(R.id.task_center_download_times);
      viewHolder.jfbView = (TextView) ((ViewGroup) convertView).findViewById(R.id.task_center_jfb_num);
      viewHolder.downloadPicView = (ImageView) ((ViewGroup) convertView).findViewById(R.id.task_center_download_pic);
      viewHolder.downloadNameView = (TextView) ((ViewGroup) convertView).findViewById(R.id.task_center_download_name);
      viewHolder.layout = (LinearLayout) ((ViewGroup) convertView).findViewById(R.id.listview_lay);
      viewHolder.contentLayout =
              (RelativeLayout) ((ViewGroup) convertView).findViewById(R.id.task_center_list_content_layout);
      convertView.setTag(viewHolder);
    }
    // Alpha runs from 0 to 255, so 10 leaves the row background almost transparent; it is set on
    // every bind, not just on inflation.
    convertView.getBackground().setAlpha(10);
    ViewHolder holder = (ViewHolder) convertView.getTag();
    // A recycled row keeps whatever was set before, so the white background is set again on every
    // bind.
    holder.contentLayout.setBackgroundColor(Color.WHITE);
    TaskCenterListAPPDO info = taskCenterList.get(position);

    String urlString = info.getLogoSrc();
    holder.picView.loadImage(mEtaoImageLoader, urlString);
    holder.nameView.setText(info.getAppName());
    // For example, a versionName of 3.2 shows as "V3.2"; a download count of 120 shows as
    // "120次下载", and a reward of 5 shows as "送5个".
    holder.versionView.setText("V" + info.getVersionName());
    holder.capacityView.setText(info.getAppSizeFormat() );
    holder.downloadTimesView.setText(info.getDownloadTimes() + "次下载");
    holder.jfbView.setText("送" + info.getJifenbao() + "个");
    // Both branches set the icon and the text, so a recycled row never keeps the previous app's
    // button state.
    if (info.isNeedUpdate()) {
      holder.downloadPicView.setImageResource(R.drawable.ic_refresh_2);
      holder.downloadNameView.setText("立即更新");
    } else {
      holder.downloadPicView.setImageResource(R.drawable.ic_download_2);
      holder.downloadNameView.setText("立即下载");
    }
    // While the static flag is false the overlay shows, with background alpha 100 out of 255
    // (about 39 percent opaque); once it is true, the overlay is hidden for every row.
    if (!TaskCenterTbAppCenterModule.sTBAppCenterInstalled) {
      holder.layout.setVisibility(View.VISIBLE);
      holder.layout.getBackground().setAlpha(100);
    } else {
      holder.layout.setVisibility(View.GONE);
    }
    // The entry is stored on the image view so that a listener can read it back without getItem.
    holder.picView.setTag(info);
    return convertView;
  }


}
