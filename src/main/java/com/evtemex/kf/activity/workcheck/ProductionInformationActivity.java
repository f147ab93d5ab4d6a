/*
 * Lists production records, with three dates per row: breeding, expected delivery and expected
 * weaning. The adapter is built once in onCreate from the fixed list that fakeData returns.
 * findData and findListener do nothing, so the list never changes after creation.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;

import com.evtemex.kf.R;
import com.evtemex.kf.base.AbstractBaseActivity;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.ProductionItem;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产信息
 */
public class ProductionInformationActivity extends AbstractBaseActivity {

    private XListView production_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // production_list is assigned only in findView, so findView must have run before
        // setAdapter below. The row layout reused here is feed_stock_list_item, which places the
        // three dates in its name, spec and num views.
        CommonAdapter<ProductionItem> adapter = new CommonAdapter<ProductionItem>(mContext, fakeData(), R.layout.feed_stock_list_item) {
            @Override
            public void convert(ViewHolder helper, ProductionItem item) {
                helper.setText(R.id.feed_list_item_name, item.breedingDate);
                helper.setText(R.id.feed_list_item_spec, item.expectedDeliveryDate);
                helper.setText(R.id.feed_list_item_num, item.expectedWeaningDate);

            }
        };
        production_list.setAdapter(adapter);

    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_production_information;
    }

    @Override
    public void findView() {
        production_list = (XListView) findViewById(R.id.production_list);
    }

    @Override
    public void findData() {

    }

    @Override
    public void findListener() {
    }

    @Override
    public String getThisTitle() {
        return "生产信息";
    }

    /**
     * Builds four identical items whose three date fields all hold the same text, so every row
     * looks the same.
     */
    private List<ProductionItem> fakeData() {
        List<ProductionItem> productionItems = new ArrayList<>();
        productionItems.add(new ProductionItem("2015-9-22", "2015-9-22", "2015-9-22"));
        productionItems.add(new ProductionItem("2015-9-22", "2015-9-22", "2015-9-22"));
        productionItems.add(new ProductionItem("2015-9-22", "2015-9-22", "2015-9-22"));
        productionItems.add(new ProductionItem("2015-9-22", "2015-9-22", "2015-9-22"));
        return productionItems;
    }
}
