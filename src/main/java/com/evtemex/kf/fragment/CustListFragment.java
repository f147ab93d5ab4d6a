/*
 * Lists the staff member's distributors (type 1) or customers (type 2), switched by two tab
 * TextViews. selectType stores the type, marks the matching tab as selected and requests that
 * type. The response is parsed, each bean gets sort letters from PinyinComparator, and the sorted
 * result goes to the adapter together with the type. A reply is dropped if the type changed after
 * its request was sent, so a slow answer for the previous tab cannot overwrite the current one.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.CustomerListAdapter;
import com.evtemex.kf.bean.CustomerListBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.PinyinComparator;
import com.evtemex.kf.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

/**
 * 客户地图 - 列表：我的经销商（type 1，点击查看其客户）和客户（type 2），按拼音首字母排序
 */
@SuppressLint("NewApi")
public class CustListFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView distributor_list, customer_list;
    private ListView listView;
    private CustomerListAdapter adapter;
    /**
     * Given to the adapter once at creation; later data reaches the adapter through
     * updateListView, not through this list.
     */
    private ArrayList<CustomerListBean.CustomersBean> list = new ArrayList<CustomerListBean.CustomersBean>();
    /**
     * Starts at 1, the same value as the first selectType call, so the adapter is created with
     * type 1 before any data arrives.
     */
    private int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_custlist, container, false);
        distributor_list = (TextView) rootView.findViewById(R.id.distributor_list);
        customer_list = (TextView) rootView.findViewById(R.id.customer_list);
        listView = (ListView) rootView.findViewById(R.id.listview);
        distributor_list.setOnClickListener(this);
        customer_list.setOnClickListener(this);
        adapter = new CustomerListAdapter(getActivity(), list, type);
        listView.setAdapter(adapter);
        // Loads distributors first, so every new view issues exactly one request before any tab is
        // tapped.
        selectType(1);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distributor_list:
                selectType(1);
                break;
            case R.id.customer_list:
                selectType(2);
                break;
        }
    }

    private void selectType(int newType) {
        type = newType;
        distributor_list.setSelected(type == 1);
        customer_list.setSelected(type == 2);
        loadData(newType);
    }

    private void loadData(final int loadType) {
        // loadType is final so the callback can compare the type it asked for with the type
        // current when the reply arrives.
        RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(), null, null, null, "", loadType,
                new CustomResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        // 切换过类型时丢弃旧的结果
                        if (loadType != type) {
                            // Example: tap customers (2) and then distributors (1) before the
                            // first reply; the type-2 reply finds type 1 and is ignored.
                            return;
                        }
                        try {
                            // A parse failure inside ParesJson lands in the catch block; a null
                            // result becomes an empty list in sortData and leads to the no-data
                            // toast.
                            ArrayList<CustomerListBean.CustomersBean> beans = CustomerListBean.ParesJson(content);
                            ArrayList<CustomerListBean.CustomersBean> sorted = sortData(beans);
                            adapter.updateListView(sorted, type);
                            if (sorted.isEmpty()) {
                                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showParseError(getActivity());
                        }
                    }
                });
    }

    private ArrayList<CustomerListBean.CustomersBean> sortData(ArrayList<CustomerListBean.CustomersBean> beans) {
        ArrayList<CustomerListBean.CustomersBean> result = new ArrayList<CustomerListBean.CustomersBean>();
        // Null input gives an empty list, so the caller shows the no-data toast instead of
        // failing.
        if (beans == null) {
            return result;
        }
        for (CustomerListBean.CustomersBean bean : beans) {
            // Sort letters are computed from the name on every load, overwriting any value the
            // bean already had.
            bean.setSortLetters(PinyinComparator.sortLetter(bean.getName()));
            result.add(bean);
        }
        // "#" 排在字母之后
        Collections.sort(result, new Comparator<CustomerListBean.CustomersBean>() {
            @Override
            public int compare(CustomerListBean.CustomersBean a, CustomerListBean.CustomersBean b) {
                // The order depends only on PinyinComparator.compareLetters; Collections.sort is
                // stable, so beans with equal letters keep the server's order.
                return PinyinComparator.compareLetters(a.getSortLetters(), b.getSortLetters());
            }
        });
        return result;
    }
}
