/*
 * Shows a list of sow production records, each row holding a breed date and derived delivery and
 * weaning dates, and when editing is enabled lets the user swipe a row to reveal add and delete
 * actions. Deleting removes the record at that row and posts it on EventBus. Adding opens a
 * reusable date dialog whose picker stores the chosen day; confirming builds a new record from
 * that day, appends it and posts it on EventBus. The dialog views, the selection flag, the chosen
 * date and the currently revealed row layout are fields shared by every row, so only one open edit
 * layout is tracked at a time.
 */
package com.evtemex.kf.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.bean.SowProduction;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SowProductionAdapter extends BaseAdapter{

    private Context context;
    private List<SowProduction> list;
    private LayoutInflater inflater;
    /**
     * Dialog views and the dialog itself are built once in showDialogView and reused on every
     * later add.
     */
    private View myDialog;
    private TextView textview_confirm;
    private TextView textview_cancell;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private TextView textview_date;
    /**
     * Set true only by the date picker callback and cleared on confirm or cancel; confirm adds a
     * record only while it is true.
     */
    private boolean isflag=false;
    /**
     * Date from the last picker callback; addNewInfo derives the expected dates from these fields
     * rather than from the label text.
     */
    private int currentChooseYear;
    private int currentChooseMonth;
    private int currentChooseDay;
    /**
     * When false, getView binds text only and attaches no touch or click listeners.
     */
    private final boolean editAble;
    /**
     * Edit layout of the row most recently swiped open; the next touch-down on any row hides it
     * and consumes that event.
     */
    private LinearLayout curLayout;
    /**
     * Touch-down and touch-up X positions, shared by all rows, compared to detect a horizontal
     * swipe.
     */
    private float x,ux;

    public SowProductionAdapter(Context context,List<SowProduction> list, boolean editAble) {
        super();
        this.context = context;
        this.editAble = editAble;
        setList(list);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing records instead of replacing them, creating the backing list on
     * first use; the argument must not be null, since ArrayList.addAll throws on null, and later
     * callers must refresh the view themselves.
     */
    public void setList(List<SowProduction> list) {
        if (this.list == null) {
            this.list = new ArrayList<SowProduction>();
        }
        this.list.addAll(list);
    }
    /**
     * Returns the live backing list, so changes made through it show up in the adapter.
     */
    public List<SowProduction> getList() {
        return list;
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
        // The position doubles as the id, so ids shift when a record is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SowProduction sowProduction=list.get(position);
        final ViewHolder holder;
        // Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
        // only rebind text and listeners.
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.layout_item_sowproduction, null);
            holder.textView_breeddate=(TextView) convertView.findViewById(R.id.textView_breeddate);
            holder.textView_expecteddeliverydate=(TextView) convertView.findViewById(R.id.textView_expecteddeliverydate);
            holder.textView_expectedweaningdate=(TextView) convertView.findViewById(R.id.textView_expectedweaningdate);
            holder.layout_edit=(LinearLayout) convertView.findViewById(R.id.layout_edit);
            holder.textview_add=(TextView)convertView.findViewById(R.id.textview_add);
            holder.textview_delete=(TextView)convertView.findViewById(R.id.textview_delete);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        holder.textView_breeddate.setText(sowProduction.getBreedDate());
        holder.textView_expecteddeliverydate.setText(sowProduction.getExpectedDeliveryDate());
        holder.textView_expectedweaningdate.setText(sowProduction.getExpectedWeaningDate());

        if (editAble) {
            // This listener does only tracing, but registering it makes the row clickable, so the
            // row still receives the MOVE and UP events of a gesture when the touch listener
            // returns false on DOWN.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            convertView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads the holder from the touched view's tag, not the one captured at bind
                    // time, so it matches whatever record the recycled view now shows.
                    final ViewHolder holder = (ViewHolder) v.getTag();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x = event.getX();

                        // A touch-down while another row's actions are revealed only hides them
                        // and consumes the event, so that tap triggers nothing else.
                        if(curLayout != null && curLayout.getVisibility() == View.VISIBLE){
                            curLayout.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ux = event.getX();
                        // A swipe is horizontal travel over 20 pixels in either direction: down at
                        // x=100 and up at x=70 gives 30 and reveals this row's actions, while up
                        // at x=110 gives 10 and falls through to normal click handling.
                        if (holder.layout_edit != null && Math.abs(x - ux) > 20) {
                            holder.layout_edit.setVisibility(View.VISIBLE);
                            curLayout = holder.layout_edit;
                            return true;
                        }
                    }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Moves are consumed so the row's own touch handling does not act on them
                        // while the swipe is measured.
                        return true;
                    }
                    return false;
                }
            });
            holder.textview_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showDialogView(inflater);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Final copy of the holder for the delete listener, which hides that row's actions
            // after the removal.
            final ViewHolder holder1=holder;
            holder.textview_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    LogUtil.i("OnClick", "delect : " + list.get(position).toString());
                    // Removes by the position bound when the listener was set, refreshes the list,
                    // then posts the removed record on EventBus so listeners can react to the
                    // deletion.
                    SowProduction deletOne = list.remove(position);
                    notifyDataSetChanged();
                    holder1.layout_edit.setVisibility(View.INVISIBLE);
                    EventBus.getDefault().post(deletOne);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView textView_breeddate;
        public TextView textView_expecteddeliverydate;
        public TextView textView_expectedweaningdate;
        public LinearLayout layout_edit;
        public TextView textview_add;
        public TextView textview_delete;
    }

    /**
     * 添加日期对话框
     */
    public void showDialogView(LayoutInflater inflater){
        // The first call inflates the dialog layout, wires its three buttons and creates the
        // dialog; later calls reuse it and only reset the date label to its prompt.
        if(alertDialog==null) {
            myDialog = inflater.inflate(R.layout.dialog_adddate, null);
            textview_date = (TextView) myDialog.findViewById(R.id.textview_date);
            textview_confirm = (TextView) myDialog.findViewById(R.id.textview_confirm);
            textview_cancell = (TextView) myDialog.findViewById(R.id.textview_cancell);
            textview_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    setDataListener();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            textview_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Confirm proceeds only after a date was picked; otherwise a toast asks for
                    // the date and the dialog stays open.
                    if (isflag){
                        // The label text passed here is the formatted picked date and becomes the
                        // new record's breed date.
                        addNewInfo(textview_date.getText().toString());

                        alertDialog.dismiss();
                        // Reset after each confirm or cancel, so the next opening of the dialog
                        // needs a fresh pick.
                        isflag=false;
                    }else{
                        UIHelper.showToast(context,"请选择生产日期");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            textview_cancell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    alertDialog.dismiss();
                    isflag=false;
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            builder=new AlertDialog.Builder(context);
            builder.setView(myDialog);
            alertDialog=builder.create();
            alertDialog.show();
        }else{
            textview_date.setText("选择日期");
            alertDialog.show();
        }
    }

    /**
     *日期选择器
     */
    private void  setDataListener(){
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to open the picker on today's date with a
        // month from 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int dateOfMonth = c.get(Calendar.DAY_OF_MONTH);
        DatePikerDialog datePicker=new DatePikerDialog(context,year, month, dateOfMonth,new DatePikerDialog.DatecCallBack() {
            @Override
            public void call(int select_year, int select_month, int select_day) {
                // Each pick overwrites the label and the stored date, so only the last pick before
                // confirm counts.
                isflag=true;
                textview_date.setText(DateUtil.formatDateStr(select_year, select_month, select_day));

                currentChooseYear = select_year;
                currentChooseMonth = select_month;
                currentChooseDay = select_day;
            }
        },false);

        // The context must be an Activity here, since its window manager is used to size the
        // picker.
        datePicker.setWidthAndHeight(((Activity) context).getWindowManager()).show();
    }

    /**
     * 新增一条生产记录
     */
    private void addNewInfo(String breedDate){
        // The delivery date is the picked date offset by 114 through DateUtil.getNextDay, and the
        // weaning date is offset by 28 from that delivery date, so the offsets chain to 114 + 28 =
        // 142 from the picked date.
        String expectedDeliveryDate = DateUtil.getNextDay(
                                        DateUtil.formatDateStr(currentChooseYear, currentChooseMonth,currentChooseDay), 114);
        String expectedWeaningDate = DateUtil.getNextDay(expectedDeliveryDate, 28);
        SowProduction sowProduction = new SowProduction(breedDate, expectedDeliveryDate, expectedWeaningDate);
        // The new record is appended at the end without sorting, the list is refreshed, and the
        // record is posted on EventBus.
        list.add(sowProduction);
        notifyDataSetChanged();
        EventBus.getDefault().post(sowProduction);
    }

}
