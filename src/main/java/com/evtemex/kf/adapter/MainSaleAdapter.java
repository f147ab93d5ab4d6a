/*
 * Lists approval records, each with an action bar for add, modify and delete that a horizontal
 * swipe reveals. A drag of more than 20 pixels between touch down and up shows the touched row's
 * bar and stores it in curLayout, so the next touch down on any row first hides it. Delete removes
 * the record from the list the caller passed in. Add and modify open the same dialog, built once
 * and later only cleared and shown again; its buttons just dismiss it.
 */
package com.evtemex.kf.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.ApproveInformation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MainSaleAdapter extends BaseAdapter {

	private Context context;
	private List<ApproveInformation> list;
	private LayoutInflater inflater;
	/**
	 * The edit bar currently shown, shared across all rows so only one open bar is tracked at a
	 * time.
	 */
	private LinearLayout curLayout;
	
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	
	private TextView textview_confirm,textview_cancell,textview_choose;
	private EditText editText_shuliang,editText_guige;
	private LinearLayout layout_choose;
	private View myDialog;
	
	private float x,ux;//按下时和松开时的坐标值
	
	public MainSaleAdapter(Context context,List<ApproveInformation> list){
		this.context=context;
		this.list=list;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ApproveInformation info=list.get(position);
			ViewHolder holder=null;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.layout_item_mainsale, null);
				holder.textView_name=(TextView) convertView.findViewById(R.id.textView_name);
				holder.textView_scale=(TextView) convertView.findViewById(R.id.textView_scale);
				holder.textView_stock=(TextView) convertView.findViewById(R.id.textView_stock);
				holder.layout_edit=(LinearLayout) convertView.findViewById(R.id.layout_edit);
				holder.textview_add=(TextView) convertView.findViewById(R.id.textview_add);
				holder.textview_xiugai=(TextView) convertView.findViewById(R.id.textview_xiugai);
				holder.textview_delete=(TextView) convertView.findViewById(R.id.textview_delete);
				
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// Touch coordinates go into the shared x and ux fields, so a swipe is measured from the
		// last down to the next up on any row.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The holder is read from the touched view's tag rather than captured at bind
				// time, so a reused row acts on its current holder.
				ViewHolder holder = (ViewHolder) v.getTag();
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					x=event.getX();
					// If a bar is open, the down event is consumed and only closes it.
					if(curLayout!=null){
						if (curLayout.getVisibility() == View.VISIBLE) {
							curLayout.setVisibility(View.INVISIBLE);
							return true;
						}
					}
					
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					ux=event.getX();
					if (holder.layout_edit != null) {
						// A move of more than 20 pixels counts as a swipe. Down at 100 and up at
						// 130 gives 30, which shows the bar; up at 110 gives 10, which falls
						// through to false.
						if(Math.abs(x-ux)>20){
							
							holder.layout_edit.setVisibility(View.VISIBLE);
							curLayout=holder.layout_edit;
							return true;
						}
					}
				}else if(event.getAction()==MotionEvent.ACTION_MOVE){
					// Move events are consumed so the row's own touch handling never sees them.
					return true;
				}
				return false;
			}
		});
		
		holder.textview_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showDialogView(inflater);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		holder.textview_xiugai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showDialogView(inflater);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		holder.textview_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Removes by the position captured at bind time from the caller's list, then hides
				// the stored bar.
				list.remove(position);
				notifyDataSetChanged();
				curLayout.setVisibility(View.INVISIBLE);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	
	private void showDialogView(LayoutInflater inflater){
		// The first call inflates and wires the dialog. Later calls reuse it, clearing the
		// quantity and specification fields first. The feed chooser only runs the click tracing
		// calls.
		if(alertDialog==null){
			myDialog=inflater .inflate(R.layout.dialog_addstock, null);
			textview_choose=(TextView) myDialog.findViewById(R.id.textview_choose);
			layout_choose=(LinearLayout) myDialog.findViewById(R.id.layout_choose);
			editText_guige=(EditText) myDialog.findViewById(R.id.editText_guige);
			editText_shuliang=(EditText) myDialog.findViewById(R.id.editText_shuliang);
			textview_confirm=(TextView) myDialog.findViewById(R.id.textview_confirm);
			textview_cancell=(TextView) myDialog.findViewById(R.id.textview_cancell);
		
			layout_choose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			textview_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					alertDialog.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			textview_cancell.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					alertDialog.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			builder=new AlertDialog.Builder(context);
			builder.setView(myDialog);
			alertDialog=builder.create();
			alertDialog.show();
		}else{
			// Clears the last entry so a reopened dialog starts empty.
			editText_guige.setText("");
			editText_shuliang.setText("");
			alertDialog.show();
		}
	}
	
	/**
	 * Caches one row's views, including the delete button, for reused views.
	 */
	public final class ViewHolder{
		public TextView textView_name;
		public TextView textView_scale;
		public TextView textView_stock;
		public LinearLayout layout_edit;
		public TextView textview_add;
		public TextView textview_xiugai;
		public TextView textview_delete;
		
	}

}
