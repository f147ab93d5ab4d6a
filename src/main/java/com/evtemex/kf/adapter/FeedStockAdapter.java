/*
 * Shows feed stock rows with name, specification, package count and a computed tonnage, and, when
 * editable, lets the user add a row or change one through a dialog. The constructor registers the
 * adapter on the default EventBus, so a feed picked in SelectFeedActivity arrives in onEvent and
 * fills the open dialog; unRegist undoes that registration. showDialogView, onEvent and the price
 * watcher share the dialog widget fields, so those fields point at the most recently opened
 * dialog. On confirm, the adapter posts every row as a submitObject list in a commint_callback
 * event instead of saving anything itself.
 */
package com.evtemex.kf.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.visit.SelectFeedActivity;
import com.evtemex.kf.bean.FeedStockBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.SelectFeedBean;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedStockAdapter extends BaseAdapter {
    /**
     * Backing rows, created on the first setList call, so it is not null after construction.
     */
    private List<FeedStockBean.DataEntity> list;
    private LayoutInflater inflater;

    /**
     * When false, getView attaches no click handlers, so the rows cannot be edited.
     */
    private final boolean editAble;

    private AlertDialog.Builder builder;

    private AlertDialog alertDialog;

    /**
     * These and the price and total fields below are rebound by every showDialogView call, so they
     * refer to the latest dialog only.
     */
    private TextView textview_confirm, textview_cancell, textview_choose;
    private EditText editText_shuliang, editText_guige;

    private LinearLayout layout_choose;

    private View myDialog;


    private View ll_price_line;
    private View ll_money_line;
    private LinearLayout ll_price;
    private EditText text_price;
    private LinearLayout ll_money;
    private TextView text_money;

    private Context context;

    /**
     * 产品ID
     */
    private int id;

    //参数传递
    private String manageId;
    /**
     * manageId, baseId and flag are only used as extras on the Intent that opens
     * SelectFeedActivity from the dialog's feed chooser.
     */
    private String baseId;
    private String flag;


    /**
     * Rows are copied into the adapter's own list. Because the adapter registers on EventBus here,
     * the owner must call unRegist when done, or the bus keeps this adapter and its Context
     * reachable.
     */
    public FeedStockAdapter(Context context, List<FeedStockBean.DataEntity> mData, boolean isEditable, String mManageId, String mbaseId, String mflag) {
        this.context = context;
        editAble = isEditable;
        manageId = mManageId;
        baseId = mbaseId;
        flag = mflag;
        setList(mData);
        this.inflater = LayoutInflater.from(context);
        EventBus.getDefault().register(this);
    }

    public List<FeedStockBean.DataEntity> getList() {
        return list;
    }

    /**
     * Appends rather than replaces, so repeated calls add up rows. A null or empty argument only
     * triggers a refresh.
     */
    public void setList(List<FeedStockBean.DataEntity> mlist) {
        if (list == null) {
            list = new ArrayList<FeedStockBean.DataEntity>();
        }
        if (mlist != null && mlist.size() > 0) {
            list.addAll(mlist);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so getView can show a placeholder with an add
        // button; 0 rows gives a count of 1, and 3 rows gives 3.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row views are reused through ViewHolder. With no data, it shows the placeholder. Otherwise
     * it fills the row and, if editable, wires a tap to toggle the edit bar and the add and modify
     * buttons.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.feed_stock_adpater_item, null);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textView_scale = (TextView) convertView.findViewById(R.id.textView_scale);
            holder.textView_stock = (TextView) convertView.findViewById(R.id.textView_stock);
            holder.textView_weight = (TextView) convertView.findViewById(R.id.textView_weight);
            holder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
            holder.textview_add = (TextView) convertView.findViewById(R.id.textview_add);
            holder.textview_xiugai = (TextView) convertView.findViewById(R.id.textview_xiugai);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Placeholder case: no entity exists for position 0, so only the add button is wired, with
        // -1 meaning a new row.
        if (list == null || list.size() == 0) {
            if (editAble) {
                holder.layout_edit.setVisibility(View.VISIBLE);
                holder.textview_xiugai.setVisibility(View.GONE);
                holder.textview_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        showDialogView(inflater, -1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            }
        } else {
            holder.textview_xiugai.setVisibility(View.VISIBLE);
            FeedStockBean.DataEntity mEntity = list.get(position);

            holder.textView_name.setText(mEntity.INVENTORY_NAME);
            holder.textView_scale.setText(mEntity.SPECIFICATIONS + "");
            holder.textView_stock.setText(mEntity.PKG + "");
            // Tonnage is packages times specification divided by 1000; for example, PKG 20 and
            // SPECIFICATIONS 40 give 20 * 0.04 = 0.8, which keep5decimal formats before the ton
            // suffix is appended.
            holder.textView_weight.setText(MathUtil.keep5decimal(mEntity.PKG * (mEntity.SPECIFICATIONS / 1000.0)) + "吨");
            // Reset on every bind so a bar left visible on a reused view does not appear on
            // another row.
            holder.layout_edit.setVisibility(View.INVISIBLE);
            if (editAble) {
                // A final copy is needed for the anonymous listener to capture the holder.
                final ViewHolder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (finalHolder.layout_edit != null) {
                            if (finalHolder.layout_edit.getVisibility() == View.VISIBLE) {
                                finalHolder.layout_edit.setVisibility(View.INVISIBLE);
                            } else {
                                finalHolder.layout_edit.setVisibility(View.VISIBLE);
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                // Add always opens an empty dialog with -1, while modify passes this row's
                // position so the dialog is prefilled and the row is replaced on confirm.
                holder.textview_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        showDialogView(inflater, -1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                holder.textview_xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        showDialogView(inflater, position);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Attached to the price and quantity fields of each dialog. Any edit recomputes the total from
     * the current field references, not from the Editable passed in.
     */
    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                computeAllmoney(text_price, editText_shuliang);
            }

        }
    };

    /**
     * Builds a new dialog on every call and rebinds all widget fields. A position of -1 means add;
     * an index means edit that row, which is read from list and must be in range.
     */
    public void showDialogView(LayoutInflater inflater, final int position) {
        myDialog = inflater.inflate(R.layout.dialog_addstock, null);
        textview_choose = (TextView) myDialog.findViewById(R.id.textview_choose);
        layout_choose = (LinearLayout) myDialog.findViewById(R.id.layout_choose);

        editText_guige = (EditText) myDialog.findViewById(R.id.editText_guige);
        editText_shuliang = (EditText) myDialog.findViewById(R.id.editText_shuliang);
        textview_confirm = (TextView) myDialog.findViewById(R.id.textview_confirm);
        textview_cancell = (TextView) myDialog.findViewById(R.id.textview_cancell);

        /*
         * 单价和总金额的控件
         */
        ll_price = (LinearLayout) myDialog.findViewById(R.id.ll_price);
        text_price = (EditText) myDialog.findViewById(R.id.text_price);//单价
        ll_price_line = (View) myDialog.findViewById(R.id.ll_price_line);
        ll_money = (LinearLayout) myDialog.findViewById(R.id.ll_money);
        text_money = (TextView) myDialog.findViewById(R.id.text_money);//总金额
        text_money.setEnabled(false);
        ll_money_line = (View) myDialog.findViewById(R.id.ll_money_line);

        // The price and total sections are made visible for this adapter, and the total field was
        // disabled above so it only shows computed values.
        ll_price.setVisibility(View.VISIBLE);
        ll_price_line.setVisibility(View.VISIBLE);
        ll_money.setVisibility(View.VISIBLE);
        ll_money_line.setVisibility(View.VISIBLE);
        //监听单价和数量的实时输入 计算总金额
        text_price.addTextChangedListener(mWatcher);
        editText_shuliang.addTextChangedListener(mWatcher);

        id = 0;
        if (position >= 0)//编辑状态下进行反填
        {
            id = list.get(position).PRODUCT_ID;
            textview_choose.setText(list.get(position).INVENTORY_NAME);
            editText_guige.setText(list.get(position).SPECIFICATIONS + "");
            // Setting quantity and price here fires mWatcher, so the total is already computed
            // when the dialog appears.
            editText_shuliang.setText(list.get(position).PKG + "");
            text_price.setText(list.get(position).UNIT_PRICE + "");
            // Unit price can be changed only when the stored package count is 0; for any other
            // count, the saved price stays locked.
            if (list.get(position).PKG == 0) {
                text_price.setEnabled(true);
            } else {
                text_price.setEnabled(false);
            }
        }


        // Name and specification are never typed; both come from the feed chosen in
        // SelectFeedActivity and delivered through onEvent.
        editText_guige.setEnabled(false);
        textview_choose.setEnabled(false);


        layout_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Log.d("zd", "manageId=== " + manageId + "===baseUserId==" + baseId + " flag ");
                Intent intent = new Intent(context, SelectFeedActivity.class);
                intent.putExtra("manageId", manageId);//厂区id
                intent.putExtra("baseId", baseId);//用户地址id
                intent.putExtra("flag", flag);//选择标志
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        textview_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Records a use of module code 3011 before validating the input.
                CountUserClickAPI.getInstance(context);
                String codeModule = "3011";
                CountUserClickAPI.saveUseEfficiency(codeModule);

                // id stays 0 until a feed is selected or a row is being edited; it is reset each
                // time a dialog is opened.
                if (id == 0) {
                    UIHelper.showToast(context, "请选择饲料");
                } else if (!CheckUtil.isNull(editText_shuliang)) {
                    LogUtil.d("onClick", id + "#" + editText_shuliang.getText());
                    List<submitObject> mSubmitObjects = new ArrayList<submitObject>();
                    // Editing drops the old row from this list first so the loop below sends its
                    // new values only once.
                    if (position >= 0)
                        //先将此条进销存删除
                        list.remove(position);
                    // Each remaining row is resent with its numbers turned to strings, so the
                    // event carries the complete set rather than only the change.
                    for (FeedStockBean.DataEntity mEntity : list) {
                        mSubmitObjects.add(new submitObject(mEntity.PRODUCT_ID, mEntity.PKG + "", mEntity.SPECIFICATIONS + "", mEntity.UNIT_PRICE + ""));
                    }
                    //将新增的进销存添加进去
                    mSubmitObjects.add(new submitObject(id, editText_shuliang.getText() + "", editText_guige.getText() + "", text_price.getText().toString()));
                    // Payload is an array holding the submit list and the price text as typed.
                    MyEvent mev = new MyEvent("commint_callback", new Object[]{mSubmitObjects, "" + text_price.getText().toString()});
                    EventBus.getDefault().post(mev);
                    // The dialog closes only on a valid submit; a missing feed or quantity shows a
                    // toast and leaves it open.
                    alertDialog.dismiss();
                } else {
                    UIHelper.showToast(context, "请输入数量");
                }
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

        builder = new AlertDialog.Builder(context);
        builder.setView(myDialog);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * EventBus calls this by parameter type with the feed chosen in SelectFeedActivity. It does
     * nothing until a dialog has been opened, since textview_choose is set only there. It fills
     * name, specification and quoted price, and stores the id that confirm checks.
     */
    public void onEvent(SelectFeedBean.PageEntity.DataEntity mData) {
        if (mData != null) {
            LogUtil.d("OnEvent", mData.toString());
            if (textview_choose != null) {
                textview_choose.setText(mData.INVENTORY_NAME);
                editText_guige.setText(mData.SPECIFICATIONS + "");//规格
                text_price.setText(mData.QUOTEPRICE + "");//单价
                id = mData.ID;
                //总金额
                computeAllmoney(text_price, editText_shuliang);
            }
        }
    }

    /**
     * Writes price times quantity, formatted by keep2decimal, into the total field; for example,
     * 3.5 and 4 give 14.0 before formatting. If either field is empty, the previous total stays.
     */
    private void computeAllmoney(EditText text_price, EditText text_num) {
        if (text_price != null && text_num != null) {
            if (!CheckUtil.isNull(text_price) && !CheckUtil.isNull(text_num)) {
                if (text_money != null) {
                    double priceTemp = MathUtil.stringToDouble(CheckUtil.text(text_price));
                    double numTemp = MathUtil.stringToDouble(CheckUtil.text(text_num));
                    text_money.setText(MathUtil.keep2decimal(priceTemp * numTemp));
                }
            }
        }
    }

    /**
     * Must be called by the owner to balance the registration made in the constructor.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Caches one row's views so a reused view skips findViewById.
     */
    public final class ViewHolder {
        public TextView textView_name;
        public TextView textView_scale;
        public TextView textView_stock;
        public TextView textView_weight;
        public LinearLayout layout_edit;
        public TextView textview_add;
        public TextView textview_xiugai;

    }

    /**
     * One row as sent in the confirm event, with its numbers carried as strings.
     */
    public class submitObject {
        public int productId;
        public String stockNum;
        public String specifications;
        public String price;

        public submitObject(int productId, String stockNum, String specifications, String price) {
            super();
            this.productId = productId;
            this.stockNum = stockNum;
            this.specifications = specifications;
            this.price = price;
        }

        @Override
        public String toString() {
            // Joins the fields with '#', for example 12#20#40#3.5.
            return productId + "#" + stockNum + "#" + specifications + "#" + price;
        }


    }
}
