/*
 * Feeds a sticky-header expandable list in which each group is one approval step and its children
 * are the candidate approvers, with at most one approver selected per group. The selections live
 * in selectedMap, one USER_ID per group position, and groupDataSelect holds the matching names for
 * the group rows and the pinned header. configSelectedMap fills both arrays, either from a
 * supplied list in group order or from each group's first child, and then snapshots the ids into
 * initialMap. Tapping a child replaces its group's selection and redraws the list. hasChanged
 * compares the selection against the snapshot, and selectedIds serializes the current choice.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.Approvers;
import com.evtemex.kf.wight.StikyExpandableListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApproversAdapter extends BaseExpandableListAdapter implements
		StikyExpandableListView.IphoneTreeHeaderAdapter {

	private List<String> groupData; // 装载组数据的列表

	private List<List<Approvers>> childData; // 装载组所包含的子项的列表

	/**
	 * One USER_ID per group index; a group with no children keeps 0.
	 */
	private long[] selectedMap; // 装载选中项
	
	/**
	 * Copy of selectedMap taken at the end of configSelectedMap, used as the baseline by
	 * hasChanged.
	 */
	private long[] initialMap; //装载初始值

	/**
	 * Display name of each group's current selection, kept in step with selectedMap by
	 * configSelectedMap and by child taps.
	 */
	private String[] groupDataSelect;

	/**
	 * Maps a group position to the last status passed to onHeadViewClick; a group that was never
	 * clicked reads as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap;// 组的状态

	public Context context;

	private StikyExpandableListView stikyList;

	public ApproversAdapter(Context c, List<String> g, List<List<Approvers>> ch,
			StikyExpandableListView stikyList) {
		this.context = c;
		groupData = g;
		childData = ch;
		this.stikyList = stikyList;
		groupStatusMap = new HashMap<Integer, Integer>();
		// Called with null, so every group starts on its first child.
		configSelectedMap(null);
	}

	/**
	 * Entry i of data, when present, sets group i's selection, and its name is looked up among
	 * that group's children; groups beyond data's size fall back to their first child. For
	 * example, with three groups and one-element data, group 0 takes data[0].USER_ID and groups 1
	 * and 2 take their first approver. When groupData is null or empty nothing is assigned, so the
	 * arrays keep their earlier values, which are null right after construction.
	 */
	public void configSelectedMap(List<Approvers> data) {
		if (groupData != null && groupData.size() > 0) {
			selectedMap = new long[groupData.size()];
			groupDataSelect = new String[groupData.size()];
			for (int i = 0; i < groupData.size(); i++) {
				if (data != null && data.size() > 0 && i < data.size()) {
					selectedMap[i] = data.get(i).USER_ID;
					// If that USER_ID is not among the group's children, the name becomes an empty
					// string.
					groupDataSelect[i] = getUserNameById(childData.get(i),selectedMap[i]);
				} else {
					// A group with no children is skipped, leaving USER_ID 0 and a null name.
					if (childData != null && childData.get(i) != null && childData.get(i).size() > 0) {
						selectedMap[i] = childData.get(i).get(0).USER_ID;
						groupDataSelect[i] = childData.get(i).get(0).USER_NAME;
					}
				}
			}
			// The snapshot is a separate array, so later taps that change selectedMap show up in
			// hasChanged.
			initialMap=new long[selectedMap.length];
			System.arraycopy(selectedMap, 0, initialMap, 0, selectedMap.length);
		} 
	}
	
	public boolean hasChanged(){
		
	   // Compares element by element. For example, initial [5, 9] and current [5, 11] give true.
	   // Two null arrays compare equal, giving false.
	   return !Arrays.equals(initialMap, selectedMap);
	}

	/**
	 * Linear search in which the first matching USER_ID wins; it returns "" when none matches.
	 */
	private String getUserNameById(List<Approvers> list, long id) {
		for (Approvers ap : list) {
			if (ap.USER_ID == id) {
				return ap.USER_NAME;
			}
		}
		return "";
	}

	/**
	 * Joins the ids in group order with commas and no trailing comma, so [12, 7, 0] gives
	 * "12,7,0". A null or empty selection gives an empty string.
	 */
	public String selectedIds() {
		StringBuilder sb = new StringBuilder();
		if (selectedMap != null) {
			for (int i = 0; i < selectedMap.length; i++) {
				if (i == selectedMap.length - 1) {
					sb.append(selectedMap[i]);
				} else {
					sb.append(selectedMap[i]).append(",");
				}
			}
		}
		return sb.toString();
	}

	public int getGroupCount() {
		return groupData.size();
	}

	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		// A group position past the end of childData gets a null view.
		if (groupPosition <= childData.size() - 1) {
			GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.approver_list_group, null);

				holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
				holder.group_select = (TextView) convertView.findViewById(R.id.group_select);
				holder.group_img = (ImageView) convertView.findViewById(R.id.group_img);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			holder.group_title.setText(groupData.get(groupPosition));
			holder.group_select.setText(groupDataSelect[groupPosition]);
			holder.group_img.setImageResource(isExpanded ? R.drawable.down
					: R.drawable.gengduo);
			return convertView;
		}
		return null;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		if (groupPosition <= childData.size() - 1 && childPosition <= childData.get(groupPosition).size() - 1) {
			ChildViewHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.approver_list_child, null);
				childHolder.child_img = (ImageView) convertView.findViewById(R.id.child_img);
				childHolder.child_name = (TextView) convertView.findViewById(R.id.child_name);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildViewHolder) convertView.getTag();
			}

			childHolder.child_name.setText(childData.get(groupPosition).get(childPosition).USER_NAME);
			// A child shows the selected image exactly when its USER_ID equals its group's entry
			// in selectedMap.
			childHolder.child_img.setImageResource(childData.get(groupPosition).get(childPosition).USER_ID == selectedMap[groupPosition] ? R.drawable.morenxuanzhe: R.drawable.yiwancheng_yifahuo);

			// Positions are captured as finals and the listener is reset on each bind, so a
			// recycled row acts on the position it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Tapping the approver that is already selected does nothing. Otherwise the id
					// and the name update together, and notifyDataSetChanged redraws the group row
					// text and every child image.
					if (childData.get(groupPosition)
							.get(childPosition).USER_ID != selectedMap[groupPosition]) {
						selectedMap[groupPosition] = childData.get(groupPosition).get(childPosition).USER_ID;
						groupDataSelect[groupPosition] = childData.get(groupPosition).get(childPosition).USER_NAME;
						ApproversAdapter.this.notifyDataSetChanged();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}
		return null;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 2: 头部被上推, 0: 头部隐藏, 1: 头部可见
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		// The last child of a group returns 2, which lets the next group push the header up.
		// childPosition -1 stands for the group row itself, and it hides the header only while
		// that group is collapsed; every other case shows it.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !stikyList.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	public void configureTreeHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// Fills the pinned header with the group's title and selected name; the arrow is always
		// set to the expanded image.
		ImageView group_img = (ImageView) header.findViewById(R.id.group_img);
		TextView group_title = (TextView) header.findViewById(R.id.group_title);
		TextView group_select = (TextView) header.findViewById(R.id.group_select);
		group_img.setImageResource(R.drawable.down);
		group_title.setText(groupData.get(groupPosition));
		group_select.setText(groupDataSelect[groupPosition]);
	}

	public void onHeadViewClick(int groupPosition, int status) {
		// A later call overwrites the stored status for that group.
		groupStatusMap.put(groupPosition, status);
	}

	public int getHeadViewClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	/**
	 * Caches one group row's title, selection text and arrow through the row view's tag.
	 */
	private class GroupViewHolder {
		public TextView group_title;
		public TextView group_select;
		public ImageView group_img;
		
	}

	private class ChildViewHolder {
		public TextView child_name;
		public ImageView child_img;
	}
}
