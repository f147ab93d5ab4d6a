/*
 * Binds each address row. It shows the receiving address, picks the check image from IS_DEFAULT,
 * and forwards taps on the check image and the delete view to the ItemListener with the row
 * position and the address ID. Both click listeners are set again on every bind, so recycled views
 * report the row they currently show.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapterWithPosition;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.AddressBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class AddressAdapter extends CommonAdapterWithPosition<AddressBean.DataEntity> {
    private ItemListener listener;

    public AddressAdapter(Context context, List<AddressBean.DataEntity> mDatas, int itemLayoutId, ItemListener listener) {
        super(context, mDatas, itemLayoutId);
        this.listener = listener;
    }

    @Override
    public void convert(final int position, ViewHolder helper, final AddressBean.DataEntity item) {
        helper.setText(R.id.address_name, item.RECEIVING_ADDRESS);
        ImageView check = (ImageView) helper.getView(R.id.address_check);
        View address_delete = helper.getView(R.id.address_delete);
        // The check view's tag holds the row's IS_DEFAULT value. Only 1 shows the default image,
        // while 0 and any other value show the unselected image.
        check.setTag(item.IS_DEFAULT);
        if (item.IS_DEFAULT == 1) {
            check.setImageResource(R.drawable.morenxuanzhe);
        } else {
            check.setImageResource(R.drawable.weixuanzhong);
        }


        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Tapping the current default does nothing. Only a row whose IS_DEFAULT is exactly
                // 0 is reported, and taps are ignored while the listener is null.
                if (listener != null && item.IS_DEFAULT == 0) {
                    listener.setDelfault(position, item.ID);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.deletAddress(position, item.ID);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public interface ItemListener {
        void setDelfault(int position, int id);

        void deletAddress(int position, int id);
    }
}
