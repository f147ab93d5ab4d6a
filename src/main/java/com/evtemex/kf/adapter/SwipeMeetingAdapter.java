/*
 * Lists sales objects by name and specification with one number column whose field depends on the
 * type passed to the constructor: order quantity for type 0, unit price for any other value. The
 * list stays null until addAll supplies one, and each row is bound from its cached ViewHolder.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.SalesSituation;

import java.util.List;

public class SwipeMeetingAdapter extends BaseAdapter{
	private Context mContext;
	private List<SalesSituation.SalesObject> list;
    private int type;

	public SwipeMeetingAdapter(Context context, int type) {
		this.mContext = context;
        this.type = type;
	}

	/**
	 * Keeps the caller's list reference instead of copying it and redraws; a null argument empties
	 * the view, since getCount treats null as zero rows.
	 */
	public void addAll(List<SalesSituation.SalesObject> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.swipemeeting_adapter_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.spec = (TextView) convertView.findViewById(R.id.spec);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SalesSituation.SalesObject bean = list.get(position);
		holder.name.setText(bean.INVENTORY_NAME);
		holder.spec.setText(bean.SPECIFICATIONS);
        // The type is fixed at construction, so every row of one adapter shows the same kind of
        // number.
        if (type == 0) {
            holder.num.setText(bean.ORDER_NUM);
        }else {
            holder.num.setText(bean.UNITPRICE);
        }

        Log.d("zd", "producyId== " + bean.ID);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView spec;
		TextView num;
	}
	
}
