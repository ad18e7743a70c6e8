/*
 * Feeds an expandable list in which each group row is a contact group and each child row is one of
 * its contacts. The constructors wrap one group or take a list, and both go through init.
 * getGroupView and configureDumyGroupView fill a group row the same way: the name, an online count
 * out of the total, and an expand arrow from showGroupIndicator. getChildView fills a double-line
 * row with the contact's name and signature, and sets a checkbox from checkedUserIds. It also
 * loads an avatar asynchronously through contactHeadParser, whose callbacks write into a per-bind
 * image helper.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.fundamental.widget.refreshlist.WXExpandableListView;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.taobao.etao.R;
import com.taobao.qui.component.listitem.CoDoubleLineItemView;

import java.util.ArrayList;
import java.util.List;

public class GroupContactsAdapter extends WwAsyncExpandableListAdapter implements WXExpandableListView.WXExpandableListViewAdapter {

	private Activity context;
	private List<IGroup> groupList;
	private LayoutInflater inflater;

	private boolean isCheckMode;    //编辑模式
	/**
	 * The caller's list is stored as given, not copied, so ids added or removed there show up the
	 * next time a row is bound; rows are matched against it by contact.getLid().
	 */
	private List<String> checkedUserIds;

	private ContactHeadParser contactHeadParser;

	/**
	 * 适配器
	 * @param context
	 * @param group
	 * @param isCheckMode
	 * @param imKit
	 * @param checkedUserIds
	 */
	public GroupContactsAdapter(Activity context, IGroup group, boolean isCheckMode, YWIMKit imKit, List<String> checkedUserIds) {
		// A single group becomes a one-element list, so both constructors share init and
		// getGroupCount returns 1.
		List<IGroup> groupList = new ArrayList<IGroup>();
		groupList.add(group);
		init(context, groupList, isCheckMode, imKit, checkedUserIds);
	}

    /**
     * 多分组适配器
     * @param context
     * @param groupList
     * @param isCheckMode
     * @param imKit
     * @param checkedUserIds
     */
	public GroupContactsAdapter(Activity context, List<IGroup> groupList, boolean isCheckMode, YWIMKit imKit, List<String> checkedUserIds) {
		init(context, groupList, isCheckMode, imKit, checkedUserIds);
	}

	private void init(Activity context, List<IGroup> groupList, boolean isCheckMode, YWIMKit imKit, List<String> checkedUserIds){
		this.context = context;
		this.groupList = groupList;
		this.isCheckMode = isCheckMode;
		inflater = LayoutInflater.from(context);
		// The parser gets this adapter and the kit's user context; its parse calls answer through
		// callbacks created per child bind.
		contactHeadParser = new ContactHeadParser(context, this, 1, 4, imKit.getUserContext());
		this.checkedUserIds = checkedUserIds;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or a null contact list counts as zero children, so the group row still
		// shows but cannot list anything.
		if(groupList.get(groupPosition) == null || groupList.get(groupPosition).getContacts() == null){
			return 0;
		}
		return groupList.get(groupPosition).getContacts().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(groupList.get(groupPosition) == null || groupList.get(groupPosition).getContacts() == null){
			return null;
		}
		return groupList.get(groupPosition).getContacts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; a child id is unique only within its group, since every group's
		// first child has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		IGroup group = groupList.get(groupPosition);
		GroupItemViewHolder holder;
		// Standard holder reuse: a new row is inflated and tagged once, and recycled rows get
		// their holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.h7, parent, false);
			holder = new GroupItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemViewHolder) convertView.getTag();
		}

		if(group != null){
			holder.groupNameTextView.setText(group.getName());
			List<IWxContact> contacts = group.getContacts();
			// A null contact list is treated as empty, so the count line formats as 0 of 0.
			if(contacts == null){
				contacts = new ArrayList<IWxContact>();
			}
			int onlineCount = 0;
			for(IWxContact contact : contacts){
				// 0 means online
				if(contact.getOnlineStatus() == 0){
					onlineCount ++;
				}
			}
			// The format string receives the online count, then the total; for statuses 0, 2, 0
			// this passes 2 and 3.
			holder.totalCountTextView.setText(String.format(context.getResources().getString(R.string.lq), onlineCount, contacts.size()));
		}else{
			// A null group falls back to a fixed placeholder name and a 0 of 0 count.
			holder.groupNameTextView.setText(R.string.lp);
			holder.totalCountTextView.setText(String.format(context.getResources().getString(R.string.lq), 0, 0));
		}
		showGroupIndicator(holder.groupNameTextView, isExpanded);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Child rows are built in code rather than inflated, so any recycled child view is
			// cast directly to CoDoubleLineItemView.
			convertView = new CoDoubleLineItemView(context);
		}
		final CoDoubleLineItemView itemView = (CoDoubleLineItemView) convertView;
		List<IWxContact> contacts = groupList.get(groupPosition).getContacts();	
		if(contacts != null && contacts.size() > 0){
			final IWxContact contact = contacts.get(childPosition);			
			// A new helper is made on every bind, bound to this row's head image and showing the
			// default head until a callback sets a URL.
			final YWImageLoadHelper helper = new YWImageLoadHelper(context,itemView.getHeadImageView());
			helper.setDefaultImageResource(R.drawable.aliwx_head_default);
			contactHeadParser.parse(contact, new ContactHeadParser.ContactHeadParserCallback() {
				@Override
				public void onSuccess(String headPath, boolean isDefalt) {
					helper.setImageUrl(headPath, !isDefalt);
				}
				
				@Override
				public void onError(Bitmap defaultHead) {
					// On a parse error the contact's own avatar path is used if present; otherwise
					// the bitmap the parser hands back is shown.
					if(contact != null && !TextUtils.isEmpty(contact.getAvatarPath())){
						helper.setImageUrl(contact.getAvatarPath());
					}else{
						itemView.getHeadImageView().setImageBitmap(defaultHead);
					}
				}
			});

			itemView.setTitleText(contact.getShowName());
			itemView.setContentText(contact.getSignatures());
			itemView.showCheckBox(isCheckMode);
			// The box is set both ways because a recycled row may still carry the previous
			// contact's state.
			if(checkedUserIds.contains(contact.getLid())){
				itemView.mCheckBox.setChecked(true);
			}else{
				itemView.mCheckBox.setChecked(false);
			}

			// Every child except the last in its group gets an indented divider; the last gets the
			// full-width one.
			if(childPosition < contacts.size() -1){
				itemView.showDividerMargin(true);
			}else{
				itemView.showDividerMargin(false);
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the name and count views of a group row so findViewById runs once per inflated view.
	 */
	static class GroupItemViewHolder{
		TextView groupNameTextView;
		TextView totalCountTextView;
		public GroupItemViewHolder(View convertView) {
			groupNameTextView = (TextView) convertView.findViewById(R.id.i9);
			totalCountTextView = (TextView) convertView.findViewById(R.id.i_);
		}
	}

	@Override
	public void loadAsyncTask() {

	}

	/**
	 * Picks the arrow drawable for the expanded or collapsed state and puts it left of the group
	 * name.
	 */
	private void showGroupIndicator(TextView groupNameTextView, boolean isExpanded){
		//设置展开折叠icon
		Drawable drawable = context.getResources().getDrawable(isExpanded ? R.drawable.a50:R.drawable.a51);
		// setCompoundDrawables uses the drawable's bounds as given, so without this line the arrow
		// would have zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
		groupNameTextView.setCompoundDrawables(drawable, null, null, null);

	}

	@Override
	public void configureDumyGroupView(View dummyGroupIndicatorView, int groupPosition, int iconPos, int totalGroupCount){

		IGroup group = groupList.get(groupPosition);
		GroupItemViewHolder holder;
		// The holder is reused when the view is tagged; otherwise one is built for this call
		// alone, since it is not stored back as a tag.
		if (dummyGroupIndicatorView.getTag() != null) {
			holder = (GroupItemViewHolder) dummyGroupIndicatorView.getTag();
		} else {
			holder = new GroupItemViewHolder(dummyGroupIndicatorView);
		}

		if(group != null){
			holder.groupNameTextView.setText(group.getName());
			List<IWxContact> contacts = group.getContacts();
			if(contacts == null){
				contacts = new ArrayList<IWxContact>();
			}
			int onlineCount = 0;
			for(IWxContact contact : contacts){
				if(contact.getOnlineStatus() == 0){
					onlineCount ++;
				}
			}
			holder.totalCountTextView.setText(String.format(context.getResources().getString(R.string.lq), onlineCount, contacts.size()));
		}else{
			holder.groupNameTextView.setText(R.string.lp);
			holder.totalCountTextView.setText(String.format(context.getResources().getString(R.string.lq), 0, 0));
		}

		// The header is always drawn with the expanded arrow, whatever the group's real state.
		showGroupIndicator(holder.groupNameTextView, true);
	}

}
