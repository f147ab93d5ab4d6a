/*
 * Edits the order and sales figures of a meeting record: four text fields, a list of product rows
 * edited through SalesSituationDialog, and a list of evaluations loaded from the server. A
 * newInstance factory puts the ids, the check status and a MeetingSummary into the arguments, and
 * onCreate reads them back. onCreateView then binds the views, fills them from the MeetingSummary,
 * enables or locks them according to the status, wires the add button and requests the
 * evaluations. The host activity must implement OrderSituationFragmentinterface, because onAttach
 * casts to it. The host calls getDatas, which validates the fields and returns the four texts plus
 * the product rows, encoded as a JSON array string, through that callback.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.CommonAdapterWithPosition;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.bean.SalesSituation.SalesObject;
import com.evtemex.kf.dialog.SalesSituationDialog;
import com.evtemex.kf.dialog.SalesSituationDialog.ConfirmDialogCallBack;
import com.evtemex.kf.fragment.EvaluateAdapter;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MeetingOrderSituationFragment extends BaseFragmentWithAsync{
	private View rootView;
	
	private EditText edit_customernumber;
	private EditText edit_Incrementalmaterial;
	private EditText edit_SalesPromotion;
	private EditText edit_propaganda;
	private MyListView mListView;  
	private ImageView add_new;
	
	private SalesSituationDialog mSituationDialog;           //弹出框
	private CommonAdapter<SalesObject> adapter;                    //条目
	private List<SalesObject> list;                    //数据集合
	
	/**
	 * These five hold the values captured by the last CheckData call, and they are what getDatas
	 * sends to the host.
	 */
	private String newAddFarmersNum;
	private String giveFeedNum;
	private String promotionPolicy;
	private String promotionAndPublicity;
	private String meetingProducts;
	private OrderSituationFragmentinterface mOrderSituationFragmentinterface;

	/**
	 * Passed to every SalesSituationDialog, for both adding and editing a row.
	 */
	private String manageId;

	private String baseId;

	/**
	 * The latest instance; both factory methods make a new one, since an instance used before
	 * would bring back its last screen's saved field texts.
	 */
	private static MeetingOrderSituationFragment mFragment;
 
	/**
	 * Set only by the five-argument factory; with the four-argument one it stays null and
	 * getPingJia passes it as null.
	 */
	private String recordId;

	private MeetingSummary tempBean;

	private XListViewT xListView;

	/*******评价**********/
	private EvaluateAdapter Eadapter;
	/**
	 * Created once and refilled in place, so the EvaluateAdapter built on this same list object
	 * sees each new load.
	 */
	private List<EvaluateBean.EvaluateBeanDeail> Elist = new ArrayList<EvaluateBean.EvaluateBeanDeail>();
	
	/**
	 * Decides in changeViewStatus whether the inputs can be edited.
	 */
	private String checkstatus;
	
	//保存数据回调方法
	public interface OrderSituationFragmentinterface{
		public void OnOrderSituationFragmentCallBack(String newAddFarmersNum,
				 String giveFeedNum,String promotionPolicy,String promotionAndPublicity,String meetingProducts);
	}

	public static MeetingOrderSituationFragment newInstance(
			String manageId, String baseId, MeetingSummary tempBean,
            String checkstatus) {
        mFragment = new MeetingOrderSituationFragment();
        Bundle args = new Bundle();
        args.putString("manageId", manageId);
        args.putString("baseId", baseId);
        args.putString("checkstatus", checkstatus);
        // Stored with putSerializable, so MeetingSummary must be Serializable to travel in the
        // arguments.
        args.putSerializable("bean", tempBean);
        mFragment.setArguments(args);
        return mFragment;
    }

    public static MeetingOrderSituationFragment newInstance(
    		String recordId, String manageId, String baseId, MeetingSummary tempBean,
            String checkstatus) {
        mFragment = new MeetingOrderSituationFragment();
        Bundle args = new Bundle();
        args.putString("recordId", recordId);
        args.putString("manageId", manageId);
        args.putString("baseId", baseId);
        args.putString("checkstatus", checkstatus);
        args.putSerializable("bean", tempBean);
        mFragment.setArguments(args);
		return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, so the form starts empty and editability is
        // left at the layout defaults.
        if (getArguments() != null) {
        	recordId = getArguments().getString("recordId");
            manageId = getArguments().getString("manageId");
            baseId = getArguments().getString("baseId");
            tempBean = (MeetingSummary) getArguments().getSerializable("bean");
            checkstatus = getArguments().getString("checkstatus");
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        // initview must run before initdata, because filling the form needs the bound views and
        // the product adapter.
        rootView = inflater.inflate(R.layout.fragment_order_situation,container, false);
        
        initview();
        initdata();
        setListener(); 
		
        getPingJia();
        
		return rootView;
	}
	
	//初始化控件，获取控件句柄
	private void initview() {
		
		edit_customernumber    = (EditText) rootView.findViewById(R.id.edit_customernumber);
		edit_Incrementalmaterial   = (EditText) rootView.findViewById(R.id.edit_Incrementalmaterial);
		edit_SalesPromotion   = (EditText) rootView.findViewById(R.id.edit_SalesPromotion);
		edit_propaganda   = (EditText) rootView.findViewById(R.id.edit_propaganda);
		mListView = (MyListView) rootView.findViewById(R.id.product_listview);
		add_new = (ImageView) rootView.findViewById(R.id.add_new);
		xListView  = (XListViewT) rootView.findViewById(R.id.check_list);
		
		Eadapter = new EvaluateAdapter(getActivity(), Elist);
		xListView.setAdapter(Eadapter);
	}
	
	private void initdata() {
		list = new ArrayList<SalesObject>();
		initAdapter();
		addDatas();
		changeViewStatus();
	}

	/**
	 * Copies tempBean.datas into the list the adapter was built on, then copies the four saved
	 * texts into the fields.
	 */
	private void addDatas() {
		if(tempBean!=null){
			list.clear();
			list.addAll(tempBean.datas);
			adapter.addDatas(list);
			
			edit_customernumber.setText(tempBean.newAddFarmersNum);
			edit_Incrementalmaterial.setText(tempBean.giveFeedNum);
			edit_SalesPromotion.setText(tempBean.promotionPolicy);
			edit_propaganda.setText(tempBean.promotionAndPublicity);
		}	
	}

	/**
	 * The not-yet-checked status makes everything editable; the completed and in-progress statuses
	 * lock the fields and hide the add button. Any other value, including null, leaves the views
	 * as the layout defines them.
	 */
	private void changeViewStatus() {
		if ("未检查".equals(checkstatus)) {
			edit_customernumber.setEnabled(true);
			edit_Incrementalmaterial.setEnabled(true);
			edit_SalesPromotion.setEnabled(true);
			edit_propaganda.setEnabled(true);
			mListView.setEnabled(true);
			add_new.setVisibility(View.VISIBLE);
		}else if("检查完成".equals(checkstatus)||"检查中".equals(checkstatus)){
			edit_customernumber.setEnabled(false);
			edit_Incrementalmaterial.setEnabled(false);
			edit_SalesPromotion.setEnabled(false);
			edit_propaganda.setEnabled(false);
			mListView.setEnabled(false);
			add_new.setVisibility(View.GONE);
		}
	}
	@Override
	protected void setListener() {
		super.setListener();
		
		// Opens the dialog with a null item to create a new row, and appends the row it returns.
		add_new.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mSituationDialog = new SalesSituationDialog(getActivity(),
						"", null, 0,manageId,baseId);
				 mSituationDialog.setCallBackListener(
							new ConfirmDialogCallBack() {
	
								@Override
								public void ConfirmObjectCallBack(SalesObject object) {
									adapter.addData(object);
									mSituationDialog.dismiss();
								}
					});
					mSituationDialog.show();
			}
		});
	}
 
	//为mListView绑定数据
	private void initAdapter() {

		// Each row shows name, specification and order count; concatenating "" lets a non-string
		// specification be shown. Tapping the row toggles its edit panel.
		adapter = new CommonAdapterWithPosition<SalesSituation.SalesObject>(getActivity(), list,R.layout.layout_item_feedstock) {
			@Override
			public void convert(final int position, ViewHolder helper,final SalesObject item) {
				 
				helper.setText(R.id.textView_name, item.INVENTORY_NAME);
				helper.setText(R.id.textView_scale, item.SPECIFICATIONS + "");
				helper.setText(R.id.textView_stock, item.ORDER_NUM);

				final View all_ll = (View) helper.getView(R.id.all_ll);
				final View layout_edit = (View) helper.getView(R.id.layout_edit);
				final View textview_xiugai = (View) helper.getView(R.id.textview_xiugai);
				final View textview_add = (View) helper.getView(R.id.textview_add);
				// Rows in this list can only be edited or deleted; new rows come from the add_new
				// button.
				textview_add.setVisibility(View.GONE);
				final View textview_delete = (View) helper.getView(R.id.textview_delete);
				textview_delete.setVisibility(View.VISIBLE);
				all_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						layout_edit.setVisibility(layout_edit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					}
				});

				textview_xiugai.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mSituationDialog = new SalesSituationDialog(getActivity(), "", item, 0,manageId,baseId);
						mSituationDialog.setCallBackListener(new ConfirmDialogCallBack() {

							@Override
							public void ConfirmObjectCallBack(SalesObject object) {
								// An edit replaces the row by removing the old item and adding the
								// one the dialog returns.
								adapter.removeData(item);
								adapter.addData(object);
								mSituationDialog.dismiss();
							}
						});
						mSituationDialog.show();
						// Toggling again closes the edit panel that was open while the dialog is
						// shown.
						layout_edit.setVisibility(layout_edit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					}
				});

				textview_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes by the position captured when this row was bound.
						adapter.getmDatas().remove(position);
						adapter.notifyDataSetChanged();
					}
				});

			}
		};
		mListView.setAdapter(adapter);
	}
	/**
	 * 评价
	 */
	private void getPingJia() {

		// Requests the evaluation records for recordId and refills Elist from the response.
		RequstClient.getRecordByIdAndType(recordId, "8",new GsonResponseHander<EvaluateBean>(
                        mContext, mListener) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String content, EvaluateBean bean) {
                        super.onSuccess(statusCode, headers, content, bean);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // The response is checked as a JSONObject before Gson parses the whole
                            // content again into EvaluateBean. Any status other than the two
                            // handled here changes nothing.
                            if ("000".equals(obj.getString("status"))) {
                                Gson gson = new Gson();
                                EvaluateBean mBean = gson.fromJson(content,
                                        EvaluateBean.class);
                                Elist.clear();
                                Elist.addAll(mBean.data);
                                Eadapter.notifyDataSetChanged();

                                // The footer is hidden and the refresh finished in both handled
                                // branches, so the list never stays in its loading state after a
                                // reply.
                                xListView.isShowFooterView(0);
                                xListView.finishRefresh();
                            } else if ("999".equals(obj.getString("status"))) {
                                xListView.isShowFooterView(0);
                                xListView.finishRefresh();
                                Utils.showToast(getActivity(),
                                        obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a missing data array, ends up here and
                            // shows a parse-error toast.
                            e.printStackTrace();
                            Utils.showParseError(getActivity());
                        }

                    }

                });
    }
	
	 //获取listview手动添加的数据，并拼接成json字符串
    private  String getJsonParams(){
        // Stays null if building the JSON throws; an empty product list gives "[]".
        String params=null;
         
        try {
                JSONArray array=new JSONArray();
                 
                // Each row becomes one object, for example
                // [{"PRODUCT_ID":...,"INVENTORY_NAME":...,"ORDER_NUM":...,"SPECIFICATIONS":...}].
                // With org.json, a put with a null value leaves that key out.
                for (SalesObject obj : adapter.getmDatas()) {
                    JSONObject temp=new JSONObject();
                    //添加id，名称，数量，规格
                    temp.put("PRODUCT_ID", obj.PRODUCT_ID);
                    temp.put("INVENTORY_NAME", obj.INVENTORY_NAME);
                    temp.put("ORDER_NUM", obj.ORDER_NUM);
                    temp.put("SPECIFICATIONS", obj.SPECIFICATIONS);
                    array.put(temp);
                }
                params=array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return params; 
    }
	/**
	 * 验证输入数据是否合法
	 * 
	 * @return
	 */
	private boolean CheckData() {
		// All five values are captured before validation, so the fields are updated even when the
		// check fails.
		boolean result = false;
		newAddFarmersNum = edit_customernumber.getText().toString();
		giveFeedNum = edit_Incrementalmaterial.getText().toString();
		promotionPolicy = edit_SalesPromotion.getText().toString();
		promotionAndPublicity = edit_propaganda.getText().toString();
		meetingProducts = getJsonParams();

		// Only the first two fields are required. For example, a customer count of "5" with an
		// empty feed amount shows the feed toast and returns false.
		if (TextUtils.isEmpty(newAddFarmersNum)) {
			UIHelper.showToast(getActivity(), "请输入新增客户数量");
		} else if (TextUtils.isEmpty(giveFeedNum)) {
			UIHelper.showToast(getActivity(), "请输入赠料量");
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			 // A host that does not implement the callback fails with ClassCastException as soon
			 // as the fragment attaches.
			 mOrderSituationFragmentinterface = (OrderSituationFragmentinterface)activity;			 
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}
	
	/**
	 * Returns true after sending the values to the host; on invalid input CheckData has already
	 * shown a toast and nothing is sent.
	 */
	public boolean getDatas() {
		boolean flag = false;
		if (CheckData()) {
			mOrderSituationFragmentinterface
					.OnOrderSituationFragmentCallBack(newAddFarmersNum,
							giveFeedNum,promotionPolicy,promotionAndPublicity,meetingProducts);
			flag = true;
		}
		return flag;
	}
}
