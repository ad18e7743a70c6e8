/*
 * Renders MPInputMenuState as a row with a label, a scrolling menu bar and two 1px dividers.
 * createView returns an empty RelativeLayout and records a start time. The children are built
 * once, on the first render that has items. render hides the view when there are no items.
 * Otherwise it applies the label, builds the children if needed, hides both dividers, fills the
 * bar and dispatches a show event that says whether this happened within 1500 ms of createView.
 * Taps on items are sent out as bubble events that carry the tapped item.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuState;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.HashMap;

@Deprecated
public class MPInputMenuView extends BaseReactView<MPInputMenuState> implements IMPInputMenuView,
															  MPInputMenuBar.OnMenuItemClickListener {

	private Context context;

	private MPInputMenuBar mpInputMenuBar;

	//Container box
	private RelativeLayout container;


	//Top and bottom divider
	private View topDivider, bottomDivider;


	/**
	 * Guards inflate so the children are added only once across repeated renders.
	 */
	private boolean inflated;

	//Label TextView
	private TextView tvLabel;
	/**
	 * Kept so a label set before inflate is applied when the label view is created.
	 */
	private String label;

	/**
	 * Time of createView, used for the show event's boolean flag.
	 */
	private long renderStartTime;

	@Override
	public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
		this.context = context.getContext();
		//Container
		container = new RelativeLayout(context.getContext());

		renderStartTime = System.currentTimeMillis();
		//return container
		return container;
	}

	private void inflate() {
		if (!inflated) {
			inflated = true;

			//match parent width, wrap content height
			if(container.getLayoutParams() != null){
				// -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
				container.getLayoutParams().width = -1;
				container.getLayoutParams().height = -2;
			}else{
				ViewGroup.LayoutParams  layoutParams;
				// Picks the params class that matches the parent's type, and falls back to plain
				// ViewGroup params for any other parent.
				if(container.getParent() instanceof LinearLayout){
					 layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}else if(container.getParent() instanceof RelativeLayout){
					 layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}else if(container.getParent() instanceof FrameLayout){
					 layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				} else{
					 layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				container.setLayoutParams(layoutParams);
			}
			container.setBackgroundColor(context.getResources().getColor(R.color.uv));

			//Top divider
			topDivider = new View(context);
			// Ids are given so the RelativeLayout rules below can refer to these views.
			topDivider.setId(R.id.asu);
			//Bottom divider
			bottomDivider = new View(context);
			bottomDivider.setId(R.id.ass);


			int dividerColor = context.getResources().getColor(R.color.uw);
			topDivider.setBackgroundColor(dividerColor);
			bottomDivider.setBackgroundColor(dividerColor);


			// Full width and 1px high. The bottom divider uses the same size.
			RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, 1);
			topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			container.addView(topDivider, topParams);


			RelativeLayout.LayoutParams mpInputMenuBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The label with id ast is added later. RelativeLayout resolves rules by id when it
			// lays out, so the order of addView does not matter here.
			mpInputMenuBarParams.addRule(RelativeLayout.RIGHT_OF, R.id.ast);
			mpInputMenuBarParams.addRule(RelativeLayout.BELOW, R.id.asu);
			mpInputMenuBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Pushes the bar 9dp down from the top.
			mpInputMenuBarParams.topMargin = DisplayUtil.dip2px(context, 9);

			mpInputMenuBar = new MPInputMenuBar(context);
			mpInputMenuBar.setId(R.id.asr);
			container.addView(mpInputMenuBar, mpInputMenuBarParams);
			mpInputMenuBar.setOnMenuItemClickListener(this);
			//Label
			tvLabel = new TextView(context);
			//vertical ，horizontal 都居中
			tvLabel.setGravity(Gravity.CENTER);
			tvLabel.setId(R.id.ast);
 			// Applies the stored label. An empty or null label hides the label view.
 			setLabel(label);
			tvLabel.setTextColor(context.getResources().getColor(R.color.ux));
			// getDimensionPixelSize gives pixels, matching the PX unit.
			tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.oz));


			//Label aligned with the menu bar
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Aligning top and bottom to the bar gives the label the bar's height, so
			// Gravity.CENTER centres the text vertically against the items.
			labelParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.asr);
			labelParams.addRule(RelativeLayout.ALIGN_TOP, R.id.asr);
			labelParams.leftMargin = DisplayUtil.dip2px(context, 8);
			// The 12dp right margin is the gap between the label and the bar.
			labelParams.rightMargin = DisplayUtil.dip2px(context, 12);
			container.addView(tvLabel, labelParams);


			RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, 1);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			container.addView(bottomDivider, bottomParams);


		}
	}


	@Override
	public void render(View view, @NonNull MPInputMenuState state) {
		// Returns before inflate, so an empty first state leaves the container with no children.
		if (state.mpInputMenuItems == null || state.mpInputMenuItems.size() == 0) {
			this.getView().setVisibility(View.GONE);
			return;
		}

		setLabel(state.label);
		inflate();

		// Dividers are hidden on every render. inflate has just run, so both exist.
		showTopDivider(false);
		showBottomDivider(false);

		if (state.mpInputMenuItems == null || state.mpInputMenuItems.size() == 0) {
			getView().setVisibility(View.GONE);
			dispatch(new BubbleEvent<>("MPMEventHideSelfHelpMenu"));
		} else {
			getView().setVisibility(View.VISIBLE);
			// Gives the bar the manager's current pool before it builds item views.
			mpInputMenuBar.setRenderPool(MPInputMenuManager.getInstance().getRenderPool());
			mpInputMenuBar.init(state.mpInputMenuItems);
			BubbleEvent event = new BubbleEvent<>("MPMEventShowSelfHelpMenu");
			// For example, a render 800 ms after createView sets the flag to true, and one after
			// 2000 ms sets it to false.
			event.boolArg0 = System.currentTimeMillis() - renderStartTime < 1500;
			dispatch(event);
		}
	}


	/**
	 * Set the label text.
	 */
	@Override
	public void setLabel(String label) {
		this.label = label;
		// Before inflate, only the field is stored.
		if (tvLabel != null) {
			tvLabel.setText(label);
			tvLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Whether to show the top divider.
	 */
	@Override
	public void showTopDivider(boolean show) {
		// Needs inflate to have created the divider. render calls inflate before calling this.
		topDivider.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Whether to show the bottom divider.
	 */
	@Override
	public void showBottomDivider(boolean show) {
		bottomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(MPInputMenuItem itemVO) {
		BubbleEvent event = new BubbleEvent<>("MPMEventSelfHelpItemClick");
		// Capacity 1 holds the single entry, which carries the tapped item.
		event.data = new HashMap<>(1);
		event.data.put("MPMParamSelfHelpClickItemVO", itemVO);
		dispatch(event);
	}

}
