/*
 * ListView that shows one site per row through a GridListViewAdapter, with a Holder that binds
 * each site's image, name and discussion line. notifyDataCome clears the adapter's data when
 * SiteDataModel reports a first page, and appends otherwise. It therefore relies on that flag
 * still describing the page that just arrived. Tapping a row opens the topic page for that site's
 * topicId.
 */
package com.taobao.sns.app.site.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.site.dao.SiteDataHandle;
import com.taobao.sns.app.site.dao.SiteDataModel;
import com.taobao.sns.app.topic.TopicActivity;
import com.taobao.sns.app.topic.adater.GridListViewAdapter;
import com.taobao.sns.views.EtaoDraweeView;

public class SiteListView extends ListView {

    private GridListViewAdapter<SiteDataHandle.Site> mAdapter;

    public SiteListView(Context context) {
        this(context, null);
    }

    public SiteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SiteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The Holder given here acts as a template; newInstance returns a fresh Holder so that
        // each row keeps its own view references.
        mAdapter = new GridListViewAdapter<SiteDataHandle.Site>(1, new Holder());

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size, such as any extra row added after the items,
                // are ignored rather than read out of range.
                if (position < mAdapter.getData().size()) {
                    SiteDataHandle.Site site = mAdapter.getData().get(position);
                    TopicActivity.start(site.topicId);
                }
            }
        });

        setAdapter(mAdapter);
    }


    public void notifyDataCome(SiteDataHandle.Result result) {

        // Example: a first page of 20 items replaces the old rows, and a following page of 20
        // brings the list to 40.
        if (SiteDataModel.getInstance().isFirstPage()) {
            mAdapter.getData().clear();
        }

        mAdapter.getData().addAll(result.mSiteList);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * createView fills the view fields and showData reads them, so createView must run on an
     * instance before its showData is called.
     */
    class Holder extends GridListViewAdapter.ViewHolder<SiteDataHandle.Site> {

        private EtaoDraweeView mImageView;
        private TextView mTitle;
        private TextView mInfo;

        @Override
        public GridListViewAdapter.ViewHolder newInstance() {
            return new Holder();
        }

        @Override
        public View createView(final int index, LayoutInflater inflater) {
            View topView = inflater.inflate(R.layout.site_listview_item, null);

            mImageView = (EtaoDraweeView) topView.findViewById(R.id.site_listview_imageview);
            mTitle = (TextView) topView.findViewById(R.id.site_listview_title);
            mInfo = (TextView) topView.findViewById(R.id.site_listview_info);

            return topView;
        }

        @Override
        public void showData(final int index, SiteDataHandle.Site data) {
            Uri uri = Uri.parse(data.image);
            mImageView.setImageURI(uri);

            mTitle.setText(data.siteName);
            // Shows the discussion count and the modified time, separated by two spaces.
            mInfo.setText(data.discussNum + "条参与  " + data.displayGmtModified);

        }
    }

}
