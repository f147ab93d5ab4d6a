/*
 * Records the order situation of a meeting: four text fields plus a swipeable product list.
 * onCreateView inflates and binds the views, installs a three-item swipe menu per row and loads
 * the bean's products and texts. It then wires the menu clicks, where delete asks for confirmation
 * and add opens a product dialog. When the bean has no products, a placeholder row with a marker
 * PRODUCT_ID fills the list, and removeFirst strips it before the products are serialized to JSON.
 * The host activity must implement the callback interface and calls getDatas to validate and
 * receive the values.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.SwipeMeetingAdapter;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.bean.SalesSituation;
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

/**
 * @Description: 订料情况
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class RecordOrderSituationFragment extends Fragment {

    private View rootView;//缓存Fragment view
    private EditText edit_customernumber; // 新增客户数量
    private EditText edit_Incrementalmaterial; // 增料量
    private EditText edit_SalesPromotion; // 促销政策
    private EditText edit_propaganda; //促销及宣传品申请

    // Host activity cast in onAttach and called by getDatas.
    private RecordOrderSituationFragmentinterface mOrderSituationFragmentinterface;
    private MySwipeMenuListView mSwipeMenuListView;
    // Rows shown by the adapter; may contain the placeholder row until removeFirst runs.
    private List<SalesSituation.SalesObject> list;
    private SwipeMeetingAdapter meetingAdapter;
    private TextDialog mTextDialog;
    private SalesSituationDialog mSituationDialog;
    // Source of the initial texts and products, and of the distributor ids passed to the add
    // dialog, so the swipe-menu add action needs it non-null.
    private MeetingSummary tempBean;

    private String newAddFarmersNum;
    private String giveFeedNum;
    private String promotionPolicy;
    private String promotionAndPublicity;
    // Product rows serialized as a JSON array string by getJsonParams.
    private String meetingProducts;
    private String checkstatus;

    public interface RecordOrderSituationFragmentinterface {
        public void OnOrderSituationFragmentCallBack(String newAddFarmersNum, String giveFeedNum, String promotionPolicy,
                                                     String promotionAndPublicity, String meetingProducts);
    }


    public RecordOrderSituationFragment() {
    }

    // Keeps the bean and status only in fields, read later by initdata and the menu handlers.
    public RecordOrderSituationFragment(MeetingSummary bean, String checkstatus) {
        this.tempBean = bean;
        this.checkstatus = checkstatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_situation, container, false);
        // Views must be bound before initSwipeMenu, initdata and setListener touch them.
        initview();
        initSwipeMenu();
        initdata();
        setListener();
        return rootView;
    }

    private void initview() {
        edit_customernumber = (EditText) rootView.findViewById(R.id.edit_customernumber);
        edit_Incrementalmaterial = (EditText) rootView.findViewById(R.id.edit_Incrementalmaterial);
        edit_SalesPromotion = (EditText) rootView.findViewById(R.id.edit_SalesPromotion);
        edit_propaganda = (EditText) rootView.findViewById(R.id.edit_propaganda);
        mSwipeMenuListView = (MySwipeMenuListView) rootView.findViewById(R.id.product_listview);
    }

    private void initSwipeMenu() {
        // Builds the same three items for every row in a fixed order, update, add, delete, all
        // sharing one background colour and a width from Utils.dp2px with 70; onMenuItemClick
        // receives that position as index 0, 1 or 2.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "update" item
                SwipeMenuItem updateItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                updateItem.setBackground(new ColorDrawable(Color.rgb(0x60,
                        0x35, 0x27)));
                // set item icon and width
                updateItem.setIcon(R.drawable.kf_xiugai);
                updateItem.setWidth(Utils.dp2px(getActivity(), 70));
                // add to menu
                menu.addMenuItem(updateItem);

                // create "add" item
                SwipeMenuItem addItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                addItem.setBackground(new ColorDrawable(Color.rgb(0x60, 0x35,
                        0x27)));
                // set item icon and width
                addItem.setIcon(R.drawable.kf_zengjia);
                addItem.setWidth(Utils.dp2px(getActivity(), 70));
                // add to menu
                menu.addMenuItem(addItem);


                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x60,
                        0x35, 0x27)));
                // set item icon and width
                deleteItem.setIcon(R.drawable.kf_shanchu);
                deleteItem.setWidth(Utils.dp2px(getActivity(), 70));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
    }

    private void initdata() {
        // A new list on each view creation, so rows added before the view was destroyed are not
        // kept; the list is filled only when a bean exists.
        list = new ArrayList<SalesSituation.SalesObject>();
        if(tempBean != null) {
            // Input states change only with a bean; without one the fields keep their layout state
            // and no adapter is created.
            changeViewStatus();
            list.clear();
            list.addAll(tempBean.datas);
            // An empty product list gets one placeholder row so there is a row to swipe for the
            // add action; its marker PRODUCT_ID is what removeFirst matches.
            if(list.size() == 0) {
                // SalesObject is an inner class here, so an enclosing SalesSituation instance is
                // needed to create it.
                SalesSituation.SalesObject temp = new SalesSituation().new SalesObject();
                temp.INVENTORY_NAME = "左滑添加";
                temp.SPECIFICATIONS = "";
                temp.ORDER_NUM = "";
                temp.PRODUCT_ID = "#@#@0011";
                list.add(temp);
            }

            edit_customernumber.setText(tempBean.newAddFarmersNum);
            edit_Incrementalmaterial.setText(tempBean.giveFeedNum);
            edit_SalesPromotion.setText(tempBean.promotionPolicy);
            edit_propaganda.setText(tempBean.promotionAndPublicity);

            // The adapter receives the rows through addAll; the menu handlers change list and then
            // call notifyDataSetChanged.
            meetingAdapter = new SwipeMeetingAdapter(getActivity(), 0);
            meetingAdapter.addAll(list);
            mSwipeMenuListView.setAdapter(meetingAdapter);
        }
    }

    private void changeViewStatus() {
        // Uses a different status set from the minutes fragment. "检查中" or "未检查" enable the four
        // fields and "检查完成" disables them. Any other value, null included, leaves them as the
        // layout set them.
        if("检查中".equals(checkstatus) || "未检查".equals(checkstatus)) {
            edit_customernumber.setEnabled(true);
            edit_Incrementalmaterial.setEnabled(true);
            edit_SalesPromotion.setEnabled(true);
            edit_propaganda.setEnabled(true);
        } else if("检查完成".equals(checkstatus)) {
            edit_customernumber.setEnabled(false);
            edit_Incrementalmaterial.setEnabled(false);
            edit_SalesPromotion.setEnabled(false);
            edit_propaganda.setEnabled(false);
        }
    }

    private void setListener() {
        mSwipeMenuListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(final int position, SwipeMenu menu,
                                                int index) {
                        // Index follows the creator's order: 2 deletes, 1 adds, and 0 (update)
                        // falls to default and does nothing.
                        switch (index) {
                            case 2://删除
                                mTextDialog = new TextDialog(getActivity(), "是否确定删除该条记录？",
                                        new BaseDialog.OkListener() {

                                            @Override
                                            public void comfir(String text) {
                                                // position is captured when the menu was clicked;
                                                // the row at that index is removed once the user
                                                // confirms.
                                                list.remove(position);
                                                meetingAdapter.notifyDataSetChanged();
                                            }
                                        });
                                mTextDialog.setWidthAndHeight(getActivity().getWindowManager()).show();
                                break;
                            case 1://增加
                                // Reads the distributor ids from tempBean, so this needs a bean.
                                mSituationDialog = new SalesSituationDialog(getActivity(), "", null, 0, tempBean.DISTRIBUTOR_MANAGE_ID, tempBean.DISTRIBUTOR_ID);
                                mSituationDialog.setCallBackListener(new SalesSituationDialog.ConfirmDialogCallBack() {

                                    @Override
                                    public void ConfirmObjectCallBack(SalesSituation.SalesObject object) {
                                        // The new product is appended before placeholders are
                                        // stripped: [placeholder] becomes [placeholder, X] and
                                        // then [X], so the list never passes through empty.
                                        list.add(object);
                                        removeFirst();
                                        meetingAdapter.notifyDataSetChanged();
                                        mSituationDialog.dismiss();
                                    }
                                });
                                mSituationDialog.show();
                                break;
                            default:
                                break;
                        }

                    }

                });
    }

    // Removes every row whose PRODUCT_ID equals the placeholder marker, not just the first.
    // Iterator.remove is used because removing from list inside a for-each would throw
    // ConcurrentModificationException. Comparing from the literal keeps rows with a null id from
    // throwing.
    private void removeFirst() {
        Iterator<SalesSituation.SalesObject> ite = list.iterator();
        while (ite.hasNext()) {
            SalesSituation.SalesObject temp = ite.next();
            if("#@#@0011".equals(temp.PRODUCT_ID)) {
                ite.remove();
            }
        }
    }

    // Strips placeholders from list as a side effect, without notifying the adapter, then writes
    // one object per remaining row with PRODUCT_ID, ORDER_NUM and SPECIFICATIONS. With no real
    // rows the result is the string []; null is returned only when building the array throws.
    private String getJsonParams() {
        removeFirst();
        String productjsonData = null;
        JSONArray array = new JSONArray();
        try {
            for (SalesSituation.SalesObject temp : list) {
                JSONObject obj = new JSONObject();
                obj.put("PRODUCT_ID", temp.PRODUCT_ID);
                obj.put("ORDER_NUM", temp.ORDER_NUM);
                obj.put("SPECIFICATIONS", temp.SPECIFICATIONS);
                array.put(obj);
            }
            productjsonData = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productjsonData;
    }

    // Reads the four fields and builds the product JSON before any check, so the String fields and
    // list reflect this call even when it fails. The first empty field in display order gets a
    // toast and false. The product check tests only for null, so an empty array [] passes.
    private boolean CheckData() {
        newAddFarmersNum = edit_customernumber.getText().toString();
        giveFeedNum = edit_Incrementalmaterial.getText().toString();
        promotionPolicy = edit_SalesPromotion.getText().toString();
        promotionAndPublicity = edit_propaganda.getText().toString();
        meetingProducts = getJsonParams();

        if (TextUtils.isEmpty(newAddFarmersNum)) {
            UIHelper.showToast(getActivity(), "请输入新增客户数量");
            return false;
        } else if (TextUtils.isEmpty(giveFeedNum)) {
            UIHelper.showToast(getActivity(), "请输入增料量");
            return false;
        } else if (TextUtils.isEmpty(promotionPolicy)) {
            UIHelper.showToast(getActivity(), "请输入促销政策");
            return false;
        } else if (TextUtils.isEmpty(promotionAndPublicity)) {
            UIHelper.showToast(getActivity(), "请输入促销及促销品");
            return false;
        } else if (meetingProducts == null) {
            UIHelper.showToast(getActivity(), "请增加订料情况");
            return false;
        }

        return true;
    }

    // Fails attachment with a ClassCastException carrying the activity's description when the host
    // does not implement the callback interface.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOrderSituationFragmentinterface = (RecordOrderSituationFragmentinterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    // Returns true after handing the four texts and the product JSON to the host, false after
    // CheckData's toast; onAttach must have run.
    public boolean getDatas() {
        if(CheckData()) {
            mOrderSituationFragmentinterface.OnOrderSituationFragmentCallBack(newAddFarmersNum, giveFeedNum,
                    promotionPolicy, promotionAndPublicity, meetingProducts);
            return true;
        }

        return false;
    }

}
