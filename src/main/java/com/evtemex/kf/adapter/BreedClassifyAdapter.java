/*
 * Shows a list of MarketClassify categories as rows with an icon and a name, and picks the
 * selected or plain icon and text color from each item's selected flag. Tapping a row records a
 * usage count and opens KnowledgeInfoActivity with the category id. A second path builds a side
 * popup list: initPopuptWindow creates it, getBreedKnowledgeList fetches subtypes into it, and
 * generateInstance fills classifyName and list2 in matching order, so the popup's item click can
 * map a tapped name back to a subtype id. That path reads currentmarketClassify, which only the
 * row click sets, and it casts context to BreedKnowledgeListActivity.
 */
package com.evtemex.kf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.breedknowledge.BreedKnowledgeListActivity;
import com.evtemex.kf.activity.breedknowledge.KnowledgeInfoActivity;
import com.evtemex.kf.bean.MarketClassify;
import com.evtemex.kf.bean.MarketClassifyDetail;
import com.evtemex.kf.bean.MarketClassifyInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BreedClassifyAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<MarketClassify> list;		//主题列表
	/**
	 * Filled by generateInstance with one entry per subtype, in the same order as classifyName.
	 */
	private List<MarketClassify> list2;			//子标题
	private Context context;
	private XListView xListView;
	private PopupWindow popupWindow;
	private int screenWidth;
	private int dialgoWidth;
	private int screenHeight;
	private int dialgoheight;
	private MarketClassifyInfo marketClassifyInfo;
	/**
	 * The popup list position minus one indexes this array, because the popup list counts its
	 * header as position 0.
	 */
	private String[] classifyName;
	private String[] array;
	/**
	 * Set only by the row click; the popup item click reads it for the "type" extra.
	 */
	private MarketClassify currentmarketClassify;		//当前选择的分类
	
	/**
	 * Keeps the caller's list reference, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public BreedClassifyAdapter(Context _context ,
			List<MarketClassify> _list) {
		inflater = LayoutInflater.from(_context);
		this.context = _context;
		this.list = _list;
		
	}
	
	
	@Override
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The item is fetched before the recycle check so that the click listener below closes
		// over this position's item.
		final MarketClassify marketClassify = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.layout_item_marketclassify, null);
			holder.imageView_name = (ImageView) convertView.findViewById(R.id.imageView_name);
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.textView_name.setText(marketClassify.getName());
		
		
		// Both branches set the image and the color, because a recycled row still carries the
		// state of the last item it showed.
		if(marketClassify.isSelected()) {
		//如果被选中则显示选中的图片
			holder.imageView_name.setImageResource(marketClassify.getImageResourceId_selected());
			holder.textView_name.setTextColor(Color.rgb(0xfe, 0x70, 0x3b));
		} else {
			//未选中显示未选中的图片
			holder.imageView_name.setImageResource(marketClassify.getImageResourceId());
			holder.textView_name.setTextColor(Color.BLACK);
		}
		
		
		
		// A new listener is set on every bind so that a recycled row opens its current item, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				CountUserClickAPI.getInstance(context);
				// The click is recorded under code "1068" after getInstance has been given the
				// context.
				CountUserClickAPI.saveUseEfficiency("1068");
			
				//点击查看详细信息
				currentmarketClassify = marketClassify;
				
				Intent intent = new Intent(context,KnowledgeInfoActivity.class);
				// For a top-level row, "type" and "type2" both get the category id; the popup path
				// puts a subtype id in "type2" instead.
				intent.putExtra("type", currentmarketClassify.getId());
				
				String type2 = currentmarketClassify.getId();
				intent.putExtra("type2", type2);
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Dismisses the popup if one exists but keeps the reference; it builds one only when the field
	 * is null, which the touch listener below brings about.
	 */
	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	/**
	 * The context must be a BreedKnowledgeListActivity, or the casts here throw
	 * ClassCastException. The popup is 300 px wide, fills the height and is focusable.
	 */
	protected void initPopuptWindow() {
		
		// 获取自定义布局文件breed_classify_pop.xml的视图
		View popupWindow_view = ((BreedKnowledgeListActivity)context).getLayoutInflater().inflate(
				R.layout.breed_classify_pop, null, false);
		// 创建PopupWindow实例,宽度300,高度铺满
		popupWindow = new PopupWindow(popupWindow_view, 300,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		xListView = (XListView) popupWindow_view.findViewById(R.id.xListView);
		// Pull-to-refresh, load-more and the footer are all turned off, so the popup is a fixed
		// list.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.hideFooter();
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				NBSEventTraceEngine.onItemClickEnter(arg1, position, this);
				Intent intent = new Intent(context,KnowledgeInfoActivity.class);
				// A row must have been clicked first, so that currentmarketClassify is not null.
				intent.putExtra("type", currentmarketClassify.getId());
				
				// Stays "" if no subtype name matches. For position 3 it compares classifyName[2],
				// and when several subtypes share that name the first match wins.
				String type2 = "";
				// 列表位置包含头部，需减一
				for (int i = 0; i < list2.size(); i++) {
					if(classifyName[position-1].equals(list2.get(i).getName())) {
						type2 = list2.get(i).getId();
						break;
					}
				}
				intent.putExtra("type2", type2);
				context.startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		
		screenWidth = ((BreedKnowledgeListActivity)context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((BreedKnowledgeListActivity)context).getWindowManager()
				.getDefaultDisplay().getHeight();
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();
		
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Setting the field to null after dismissing makes getPopupWindow build a fresh
				// popup the next time.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Clears only the first selected item it finds, which assumes at most one is
				// selected. Returning false leaves the touch unconsumed.
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isSelected()) {
						list.get(i).setSelected(false);
						break;
					}
				}
				notifyDataSetChanged();
				return false;
			}
		});
		
		
	}

	
	/**
	 * Requests subtypes for _dulei with the current token, user type and user id. xListView must
	 * already exist from initPopuptWindow, because a success sets its adapter.
	 */
	private void getBreedKnowledgeList(String _dulei) {
		RequstClient.getBreedKnowledge(AppContext.getToken(),
				AppContext.userType,
				AppContext.getUserId_2(),
				_dulei,
				new CustomResponseHandler((Activity) context) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							Gson gson = new Gson();
							// Status "000" parses the whole body, "999" shows the server's msg,
							// and any other status does nothing. An exception shows the parse
							// error.
							if ("000".equals(obj.getString("status"))) {
								Type type = new TypeToken<MarketClassifyInfo>() {
								}.getType();
								
								
								marketClassifyInfo = (MarketClassifyInfo) NBSGsonInstrumentation.fromJson(gson, content, type);
								
								// generateInstance rebuilds classifyName and list2 in the same
								// call that supplies the adapter's strings, so the click lookup
								// always matches what is shown.
								xListView.setAdapter(new ArrayAdapter<String>(
										BreedClassifyAdapter.this.context, R.layout.listview_item_text,
										generateInstance(marketClassifyInfo)));
								
							} else if ("999".equals(obj.getString("status"))) {
								Toast.makeText(BreedClassifyAdapter.this.context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError((Activity) BreedClassifyAdapter.this.context);
						}
					}
				});
	}
	
	/**
	 * Replaces list2 and classifyName on every call. Data [A (id 7), B (id 9)] gives classifyName
	 * ["A","B"] and list2 ids 7 and 9, while empty data gives empty arrays.
	 */
	private String[] generateInstance(MarketClassifyInfo marketClassifyInfo2) {
		list2 = new ArrayList<MarketClassify>();
		
		int size = marketClassifyInfo2.getData().size();
		classifyName = new String[size];
		
		
		
		for (int i = 0; i < size; i++) {
			classifyName[i] = marketClassifyInfo2.getData().get(i).getBREED_TYPE_NAME();
			
			
			MarketClassify marketClassify = new MarketClassify(marketClassifyInfo2.getData().get(i).getID(),
										0, 0, marketClassifyInfo2.getData().get(i).getBREED_TYPE_NAME());
			list2.add(marketClassify);
			
		}
		
		return classifyName;
	}

	public final class ViewHolder {
		public ImageView imageView_name;
		public TextView textView_name;
	}
}
