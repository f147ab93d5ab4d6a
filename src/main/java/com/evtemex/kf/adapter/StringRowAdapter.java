package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared parent of the farming situation and feed stock lists, which are fed a list of strings:
 * each row of the given layout shows its string in textView_name.
 */
public class StringRowAdapter extends CommonAdapter<String> {

    public StringRowAdapter(Context context, int layoutId) {
        super(context, new ArrayList<String>(), layoutId);
    }

    /**
     * Replaces the rows with the given ones.
     */
    public void refresh(List<String> data) {
        mDatas.clear();
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, String item) {
        helper.setText(R.id.textView_name, item);
    }
}
