/*
 * Collects order figures: four required text fields and a swipeable list of product rows that are
 * edited through dialogs. When the list is empty, addInitData adds a placeholder row, marked by a
 * fixed PRODUCT_ID, whose name is a swipe hint. Adding a row removes it, and deleting the last
 * real row brings it back. onAttach casts the host Activity to OrderSituationFragmentinterface.
 * The host calls getDatas, which checks the fields, turns the rows into a JSON array string and
 * passes all five values to that callback.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.SwipeMeetingAdapter;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.bean.SalesSituation.SalesObject;
import com.evtemex.kf.dialog.SalesSituationDialog;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MySwipeMenuListView;
import com.evtemex.kf.wight.swipelistview.SwipeMenu;
import com.evtemex.kf.wight.swipelistview.SwipeMenuCreator;
import com.evtemex.kf.wight.swipelistview.SwipeMenuItem;
import com.evtemex.kf.wight.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class OrderSituationFragment extends Fragment {
	private  View rootView;
	private SwipeMeetingAdapter meetingAdapter;
	/**
	 * Holds the rows behind the swipe list; the menu handlers change it and then call
	 * notifyDataSetChanged on the adapter.
	 */
	private List<SalesObject> list;
	private MySwipeMenuListView mSwipeMenuListView;
	private EditText edit_customernumber,edit_Incrementalmaterial;// 新增客户数量，增料量
	private EditText edit_SalesPromotion,edit_propaganda;// 促销政策，促销及促销品
	/**
	 * CheckData sets these and getDatas sends them; meetingProducts stays null if building the
	 * JSON throws.
	 */
	private String newAddFarmersNum,giveFeedNum,promotionPolicy,promotionAndPublicity,meetingProducts;// 新增客户数量，增料量，促销政策，促销及促销品,会议产品（JSON数组字符串）
	//回调接口对象
	private OrderSituationFragmentinterface mOrderSituationFragmentinterface;

    /**
     * newInstance creates a new fragment on every call, holding the given manageId and baseId.
     */
    private static OrderSituationFragment mFragment;
    /**
     * onCreate reads these from the arguments, and both the edit and add handlers pass them to
     * SalesSituationDialog.
     */
    private String manageId;
    private String baseId;

    /**
     * Keeping the ids in the arguments means a fragment that the system re-creates still has them.
     */
    public static OrderSituationFragment newInstance(String manageId, String baseId) {
        OrderSituationFragment fragment = new OrderSituationFragment();
        Bundle b = new Bundle();
        b.putString("manageId", manageId);
        b.putString("baseId", baseId);
        fragment.setArguments(b);
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            manageId = getArguments().getString("manageId");
            baseId = getArguments().getString("baseId");
        }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_situation, container, false);
		// These four run in this order after inflation; the handlers set up by setListener index
		// into the list that initdata creates.
		initview();
		initSwipeMenu();
		initdata();
		setListener();
		return rootView;
	}

	/*
	 * 初始化
	 */
	private void initview() {
		edit_customernumber = (EditText) rootView.findViewById(R.id.edit_customernumber);
		edit_Incrementalmaterial = (EditText) rootView.findViewById(R.id.edit_Incrementalmaterial);
		edit_SalesPromotion = (EditText) rootView.findViewById(R.id.edit_SalesPromotion);
		edit_propaganda = (EditText) rootView.findViewById(R.id.edit_propaganda);
	}
	
	/*
	 * 初始化listview左滑手势
	 */
	private void initSwipeMenu(){
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// The three items are added in the order edit, add, delete, so their positions 0, 1
			// and 2 are the index values that the click listener switches on. Each item is 70 dp
			// wide, converted to pixels for the current screen.
			@Override
			public void create(SwipeMenu menu) {
		
				// create "修改" item
				SwipeMenuItem item0 = new SwipeMenuItem(getActivity());
				// set item background
				item0.setBackground(new ColorDrawable(Color.rgb(96, 53, 39)));
				// set a icon
				item0.setIcon(R.drawable.kf_xiugai);
				// set item width
				item0.setWidth(Utils.dp2px(getActivity(), 70));
				// add to menu
				menu.addMenuItem(item0);
				
				
				
				// create "增加" item
				SwipeMenuItem item = new SwipeMenuItem(getActivity());
				// set item background
				item.setBackground(new ColorDrawable(Color.rgb(96, 53, 39)));
				// set a icon
				item.setIcon(R.drawable.kf_zengjia);
				// set item width
				item.setWidth(Utils.dp2px(getActivity(), 70));
				// add to menu
				menu.addMenuItem(item);
				
				// create "删除" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(96,
						53, 39)));
				// set a icon
				deleteItem.setIcon(R.drawable.kf_shanchu);
				deleteItem.setWidth(Utils.dp2px(getActivity(), 70));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mSwipeMenuListView.setMenuCreator(creator);
	}
	/*
	 * 初始化数据
	 */
	private void  initdata(){
		// The list starts empty, so addInitData adds the placeholder before the adapter is filled.
		list = new ArrayList<SalesObject>();
		addInitData();
		meetingAdapter = new SwipeMeetingAdapter(getActivity(), 0);
		meetingAdapter.addAll(list);
		mSwipeMenuListView.setAdapter(meetingAdapter);
	}
	/*
	 * listview左滑菜单的点击事件
	 */
	private void setListener(){
		// step 2. listener item click event
		mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// index is the menu item that was tapped and position is the list row that was
				// swiped.
				switch (index) {
				
				// CheckEditFirst shows the toast and returns true while the placeholder is in the
				// list. In this code the placeholder exists only when there are no other rows, so
				// the swiped row is then the placeholder.
				case 0:
					// 修改
					if(CheckEditFirst("当前数据不可编辑"))
				       return;	
					
					final SalesObject salesObject = list.get(position);
					mSituationDialog = new SalesSituationDialog(getActivity(), "", salesObject,
					0,manageId,baseId);
					mSituationDialog
					.setCallBackListener(new SalesSituationDialog.ConfirmDialogCallBack() {
						@Override
						public void ConfirmObjectCallBack(SalesObject temp) {
							// The edited object replaces the original by removing it and then
							// appending, so an edited row moves to the end: editing row 0 of three
							// leaves it at row 2.
							list.remove(salesObject);
							list.add(temp);
							removeFirst();
							meetingAdapter.notifyDataSetChanged();
							mSituationDialog.dismiss();
							
						}
					});
			mSituationDialog.show();
					break;
				// Adding also works from the placeholder row: the new row is appended first, then
				// removeFirst drops the placeholder, which leaves only the new row.
				case 1:
					// 增加
					mSituationDialog = new SalesSituationDialog(getActivity(), "", null, 0,manageId,baseId);
			mSituationDialog
					.setCallBackListener(new SalesSituationDialog.ConfirmDialogCallBack() {
						@Override
						public void ConfirmObjectCallBack(SalesObject temp) {
							list.add(temp);
							removeFirst();
							meetingAdapter.notifyDataSetChanged();
							mSituationDialog.dismiss();
							
						}
					});
			mSituationDialog.show();
					break;
				// Deleting is blocked while the placeholder is present, in the same way as
				// editing.
				case 2:
					// 删除
					if(CheckEditFirst("当前数据不可删除"))
					       return;
					
				mTextDialog = new TextDialog(getActivity(), "是否确定删除该条记录？", new BaseDialog.OkListener() {
					@Override
					public void comfir(String str) {
						// The row is removed by the swiped position. If it was the last real row,
						// addInitData adds the placeholder again, so the list shows the swipe hint
						// once more.
						list.remove(position);
						addInitData();
						meetingAdapter.notifyDataSetChanged();
					}
				});
				mTextDialog.setWidthAndHeight(getActivity().getWindowManager()).show();
					break;
				}
			}
		});
	}
	 private TextDialog mTextDialog;
	
	 private SalesSituationDialog mSituationDialog;
	 /*
	  * 列表为空时添加占位数据
	  */
	 private void addInitData(){
		 // Only an empty list gets the placeholder, so calling this again never adds a second one.
		 if (list.size()==0) {
			 SalesObject temp=(new SalesSituation()).new SalesObject();
				temp.INVENTORY_NAME="左滑添加";
				temp.SPECIFICATIONS="";
				temp.ORDER_NUM="";
				// removeFirst and CheckEditFirst search for this PRODUCT_ID; a real product with
				// the same id would be treated as the placeholder.
				temp.PRODUCT_ID="#@#@0011";
				list.add(temp);
		}
	 }
	 /*
	  * 移除占位数据
	  */
	 private  void removeFirst(){
			// Iterator.remove lets rows be dropped during the scan without a
			// ConcurrentModificationException; every row with the marker is removed, not just the
			// first.
			Iterator ite=list.iterator();
			while (ite.hasNext()){
				SalesObject temp=(SalesObject) ite.next();
				if ("#@#@0011".equals(temp.PRODUCT_ID)) {
					ite.remove();
					
				}
			}
		}

	 /*
	  * 判断列表中是否有占位数据
	  */
	 private  boolean CheckEditFirst(String msg){
			// The scan stops at the first marker row, so at most one toast is shown.
			Iterator ite=list.iterator();
			boolean flag=false;
			while (ite.hasNext()){
				SalesObject temp=(SalesObject) ite.next();
				if ("#@#@0011".equals(temp.PRODUCT_ID)) {
					UIHelper.showToast(getActivity(), msg);
					flag=true;
					break;
				}
			}
			return flag;
		}
	/*
	 * 将列表组装成json格式的数据
	 */
	private  String getJsonParams(){
		// The placeholder is removed from the list itself before serializing, so it is never sent;
		// with only the placeholder present, the result is an empty array.
		removeFirst();
		// Each row becomes one object with PRODUCT_ID, INVENTORY_NAME, ORDER_NUM and
		// SPECIFICATIONS, in list order, so two rows give a two-element array.
		JSONArray array = new JSONArray();
		try {
			for (SalesObject temp : list) {
				JSONObject jsonObject = new JSONObject();
				Log.d("zd", "product_id : "+temp.PRODUCT_ID);
				jsonObject.put("PRODUCT_ID",temp.PRODUCT_ID);
				jsonObject.put("INVENTORY_NAME",temp.INVENTORY_NAME);
				jsonObject.put("ORDER_NUM", temp.ORDER_NUM);
				jsonObject.put("SPECIFICATIONS", temp.SPECIFICATIONS);
				array.put(jsonObject);
			}
			return array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if building the array throws; CheckData then stores null as
		// meetingProducts.
		return null;
	}
	/*
	 * 检查数据
	 */
	private boolean CheckData(){
		// Fields are checked in screen order: customer count, feed amount, policy, then promotion.
		// Only the first empty one gets a toast, and a value of only spaces passes.
		boolean flag=false;
		newAddFarmersNum = edit_customernumber.getText().toString();// 新增客户数量
		giveFeedNum = edit_Incrementalmaterial.getText().toString();// 增料量
		promotionPolicy = edit_SalesPromotion.getText().toString();// 促销政策
		promotionAndPublicity = edit_propaganda.getText().toString();// 促销及促销品
		// The product JSON is built only after every text field has passed the checks.
		if (TextUtils.isEmpty(newAddFarmersNum)) {
			UIHelper.showToast(getActivity(), "请输入新增客户数量");
			return flag;
		}
		else if (TextUtils.isEmpty(giveFeedNum)) {
			UIHelper.showToast(getActivity(), "请输入增料量");
			return flag;
		}
		else if (TextUtils.isEmpty(promotionPolicy)) {
			UIHelper.showToast(getActivity(), "请输入促销政策");
			return flag;
		}else if (TextUtils.isEmpty(promotionAndPublicity)) {
			UIHelper.showToast(getActivity(), "请输入促销及促销品");
			return flag;
		}else {
			// An empty product list is not rejected here; it becomes an empty array.
			meetingProducts = getJsonParams();
			flag=true;
			return flag;
		}
	}
	/**
	 * onAttach runs before onCreate, so the callback is set before the view exists.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//当当前Fragment被添加到FragmentActivity时，会调用onAttach()  
		try {
			//宿主Activity需实现OrderSituationFragmentinterface接口，当前Fragment的数据通过它回调
			mOrderSituationFragmentinterface = (OrderSituationFragmentinterface) activity;
		} catch (ClassCastException e) {
			//如果传进来的activity没有实现OrderSituationFragmentinterface接口，会抛出类型强转异常
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}
	public interface OrderSituationFragmentinterface {
		/**
		 * OrderSituationFragment的数据回调接口
		 * @param newAddFarmersNum 新增客户数量
		 * @param giveFeedNum 增料量
		 * @param promotionPolicy 促销政策
		 * @param promotionAndPublicity  促销及促销品
		 * @param meetingProducts 会议产品
		 */
		void OnOrderSituationFragmentCallBack(String newAddFarmersNum,String giveFeedNum,String promotionPolicy,String promotionAndPublicity,String meetingProducts);
	}	
	/*
	 * 对外提供获取数据的方法
	 */
	public boolean getDatas() {
		// The view must already exist, because CheckData reads the edit fields. On false, a toast
		// has named the missing field and the callback is not called.
		boolean flag=false;
		if (CheckData()) {
			mOrderSituationFragmentinterface.OnOrderSituationFragmentCallBack(newAddFarmersNum,giveFeedNum,promotionPolicy,promotionAndPublicity,meetingProducts);
			flag=true;
		}else {
			flag=false;
		}
		return flag;
	}
}
