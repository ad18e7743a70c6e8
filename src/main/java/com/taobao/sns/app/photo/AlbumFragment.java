/*
 * Lets the user pick up to six images from a grid and hands their file paths back through a local
 * broadcast. A cursor loader (MediaItemsLoader) supplies the rows, and PhotoThumbnailAdapter draws
 * them. The same loader is shared with the adapter so both read the same MediaItem objects for a
 * cursor row. A tap flips that item's isChoose flag and adds or removes its path in mChooseFiles,
 * and the adapter then redraws the check marks. The done button sends the collected paths and
 * closes the activity; the close button just closes it.
 */
package com.taobao.sns.app.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.app.photo.adapter.PhotoThumbnailAdapter;
import com.taobao.sns.app.photo.album.MediaItem;
import com.taobao.sns.app.photo.album.MediaItemsLoader;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.xs.meteor.collection.Lists;

import java.util.ArrayList;

public class AlbumFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> ,AdapterView.OnItemClickListener {

    private GridView mGridView;
    private PhotoThumbnailAdapter mAdapter;
    private MediaItemsLoader mItemsLoader;
    private View mChooseDone;
    private View mClose;
    private ArrayList<String> mChooseFiles = Lists.newArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new PhotoThumbnailAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loader id 1 is the only loader here, and it calls back into this fragment, which creates
        // the MediaItemsLoader in onCreateLoader.
        getLoaderManager().initLoader(1,null,this);
        return inflater.inflate(R.layout.dcim_choose_activity,container,false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.album_grid_view);
        mGridView.setOnItemClickListener(this);

        mChooseDone = view.findViewById(R.id.dcim_choose_done);
        mClose  = view.findViewById(R.id.dcim_choose_close);
        mClose.setOnClickListener(mClickListener);
        mChooseDone.setOnClickListener(mClickListener);

    }

    public void setAdapter(ListAdapter adapter) {
        if(null != mGridView) {
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Handing the loader to the adapter before any rows arrive lets bindView resolve each row
        // to its MediaItem.
        mItemsLoader = new MediaItemsLoader(getActivity());
        mAdapter.setLoader(mItemsLoader);
        return mItemsLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Each new cursor replaces the old one in the adapter, and the grid is bound to the
            // adapter only once the view exists.
            mAdapter.swapCursor(data);
            setAdapter(mAdapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = mAdapter.getItem(position);
        MediaItem item = mItemsLoader.getMediaItem(cursor);
        // A new pick is refused once six paths are held, but deselecting is always allowed, so
        // with six chosen a tap on a chosen item still drops it to five.
        if (!item.isChoose && mChooseFiles.size() >= 6) {
            Toast.makeText(getActivity(),"发布内容最多只能选择六张图片",Toast.LENGTH_SHORT).show();
        }else {
            if (item.isChoose) {
                mChooseFiles.remove(item.filePath);
            }else {
                mChooseFiles.add(item.filePath);
            }
            // The flag lives on the MediaItem the loader returns, and the adapter reads that same
            // flag in bindView, so the refresh below shows the new state.
            item.isChoose = !item.isChoose;
            mAdapter.notifyDataSetChanged();
        }

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mClose)) {
                AutoUserTrack.triggerReturn();
                getActivity().finish();
            }else if (v.equals(mChooseDone)) {
                // Paths go out in tap order under the "data" extra of an "issue_image_added" local
                // broadcast, which may be empty if nothing was picked.
                Intent intent = new Intent("issue_image_added");
                intent.putExtra("data",mChooseFiles);
                ISLocalBroadcastManager.sendBroadcast(intent);
                getActivity().finish();
            }
        }
    };
}
