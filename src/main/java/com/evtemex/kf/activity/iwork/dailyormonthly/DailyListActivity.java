/*
 * Lists the user's daily reports page by page and opens AccomplishDailyActivity either blank from
 * the add button or for a tapped row. Each fetch sends the inherited pageNum with the shared
 * gsonResponseHander. onSuccess builds the adapter from the first response; after that it clears
 * the rows on a first-page response, appends otherwise, and uses hasNextPage to stop further
 * loading. Pull-to-refresh resets to the first page, and load-more fetches only when nextPage
 * returns true.
 */
package com.evtemex.kf.activity.iwork.dailyormonthly;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.DailyListBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.wight.xlist.XListView;

public class DailyListActivity extends BaseActivityWithGsonHandler<DailyListBean> {
    private TextView text_right;
    private XListView xListView;

    private CommonAdapter<DailyListBean.DataEntity> adapter;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_daily_list;
    }

    @Override
    public void findView() {
        text_right = (TextView) findViewById(R.id.text_right);
        xListView = (XListView) findViewById(R.id.xListView);
        text_right.setText("新增");
    }

    @Override
    public void findListener() {
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen without an id or status extra.
                startActivity(new Intent(mContext, AccomplishDailyActivity.class));
            }
        });

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the page before fetching makes onSuccess treat the reply as a first
                // page and clear the old rows.
                setFristPage();
                getHttpList();
            }

            @Override
            public void onLoadMore() {
                if (nextPage())
                    getHttpList();
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,AccomplishDailyActivity.class);
                // Rows are indexed from position minus one, so list position 1 maps to adapter
                // item 0; id and status are both passed as strings.
                intent.putExtra(AccomplishDailyActivity.ID,adapter.getmDatas().get(position-1).ID+"");
                intent.putExtra("status",adapter.getmDatas().get(position-1).CHECK_STATUS+"");
                startActivity(intent);
            }
        });
    }

    @Override
    public void findData() {
        super.findData();
        getHttpList();
    }

    @Override
    public String getThisTitle() {
        return "日报列表";
    }

    @Override
    public DailyListBean parseResponse(String responseString) {
        return mGson.fromJson(responseString, DailyListBean.class);
    }

    @Override
    public void onSuccess(String responseString, DailyListBean dailyListBean) {
        if (adapter == null) {
            // Each row shows the date text and a status label mapped from CHECK_STATUS by
            // StringUtils.statusType.
            adapter = new CommonAdapter<DailyListBean.DataEntity>(mContext, dailyListBean.data, R.layout.layout_item_daily_list) {
                @Override
                public void convert(ViewHolder helper, DailyListBean.DataEntity item) {
                    helper.setText(R.id.daily_date,item.DAILY_DATE_SHOW);
                    helper.setText(R.id.text, StringUtils.statusType(item.CHECK_STATUS));
                }
            };
            xListView.setAdapter(adapter);
        } else {
            if (isFristPage())
                adapter.clear();
            adapter.addDatas(dailyListBean.data);
        }
        // A first page turns pull-refresh and load-more back on and clears the end flag;
        // hasNextPage 0 then turns load-more off again, so a one-page result ends with loading
        // disabled.
        if (isFristPage()) {
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            setEND(false);
        }
        if (dailyListBean.hasNextPage == 0) {
            xListView.setPullLoadEnable(false);
            setEND(true);
        }
        xListView.finishRefresh();
    }

    @Override
    public void onFailure(String error) {
        // A failure only stops the refresh animation; the rows already shown stay in place.
        xListView.finishRefresh();
    }

    public void getHttpList() {
        RequstClient.queryMyDailyReportList(AppContext.getCompanyId(), pageNum, gsonResponseHander);
    }
}
