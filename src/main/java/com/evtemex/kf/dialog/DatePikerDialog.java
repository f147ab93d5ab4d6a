/*
 * Presents year, month and day wheels in a dialog and reports the chosen date through a callback
 * when OK is pressed. The constructor inflates the layout and builds number adapters: years from
 * ten before to ten after the current year, months 1–12 and days 1–31. It then wires the wheels in
 * config and positions them with setCurrentItem. Each wheel change calls computeResult, which
 * turns wheel indices back into the year, month and day fields and rewrites the title. OK
 * recomputes once more before calling back. With ignoreDay set, the day wheel is hidden and the
 * title shows only year and month.
 */
package com.evtemex.kf.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.wheel.OnWheelChangedListener;
import com.evtemex.kf.wight.wheel.WheelView;
import com.evtemex.kf.wight.wheel.adapters.NumericWheelAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class DatePikerDialog extends BaseDialog {

	/**
	 * Receives the full year, a month from 1 to 12 and a day from 1 to 31. With ignoreDay set, the
	 * day still comes from the hidden wheel.
	 */
	public interface DatecCallBack {
		public void call(int year, int month, int day);
	}
	/**
	 * 回调函数
	 */
	private DatecCallBack callBack;
	
	/**
	 * These hold the caller's date until the first wheel change or OK press, after which
	 * computeResult overwrites them with the wheel values.
	 */
	private int year;

	private int month;

	private int day;

	/**
	 * These are the bounds of the year wheel; minyear is also the offset between a year and its
	 * wheel index.
	 */
	private int minyear;
	private int maxyear;

	private Button piker_ok;
	private Button piker_cancel;

	private WheelView pikerday;
	private WheelView pikermonth;
	private WheelView pikeryear;

	private NumericWheelAdapter yearAdapter;

	private NumericWheelAdapter monthAdapter;

	private NumericWheelAdapter dayAdapter;
	// 是否隐藏日的选择
	private boolean ignoreDay = false;

	private Context context;

	private TextView date_text;

	public DatePikerDialog(Context context, int theme, int year, int month,
			int day, DatecCallBack callBack,boolean ignoreDay) {
		super(context, theme);
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.callBack = callBack;
		this.ignoreDay=ignoreDay;
		init();
	}

	public DatePikerDialog(Context context, DatecCallBack callBack) {
		// Zeros fail every range check in setCurrentItem, so the wheels start on today's date.
		this(context, R.style.DialogNoTitle, 0, 0, 0, callBack,false);
	}
	public DatePikerDialog(Context context,int year, int month,
			int day, DatecCallBack callBack,boolean ignoreDay) {
		this(context, R.style.DialogNoTitle, year, month, day, callBack,ignoreDay);
	}

	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(context);

		View view = mInflater.inflate(R.layout.date_piker_dialog, null);

		piker_ok = (Button) view.findViewById(R.id.ok);
		piker_cancel = (Button) view.findViewById(R.id.cancel);

		pikerday = (WheelView) view.findViewById(R.id.piker_day);
		pikermonth = (WheelView) view.findViewById(R.id.piker_month);
		pikeryear = (WheelView) view.findViewById(R.id.piker_year);

		date_text = (TextView) view.findViewById(R.id.date_text);

		// Example: if DateUtil.getYear() returns Y, the wheel covers Y-10 through Y+10, and index
		// 0 is Y-10.
		minyear = DateUtil.getYear() - 10;
		maxyear = DateUtil.getYear() + 10;
		yearAdapter = new NumericWheelAdapter(context, DateUtil.getYear() - 10,
				DateUtil.getYear()+10);

		monthAdapter = new NumericWheelAdapter(context, 1, 12);

		dayAdapter = new NumericWheelAdapter(context, 1, 31);

		setContentView(view);

		config();

		// This runs after config, so every wheel already has its adapter when it is positioned.
		setCurrentItem(year, month, day);
	}

	/**
	 * 配置
	 */
	private void config() {

		// A cyclic wheel wraps around, so scrolling past 12 on the month wheel returns to 1.
		pikeryear.setCyclic(true);
		pikermonth.setCyclic(true);
		pikerday.setCyclic(true);

		pikeryear.setViewAdapter(yearAdapter);
		pikermonth.setViewAdapter(monthAdapter);
		pikerday.setViewAdapter(dayAdapter);

		pikeryear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				computeResult();
			}
		});

		pikermonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				computeResult();
			}
		});

		// The hidden day wheel gets no listener, but computeResult still reads its current index.
		if (ignoreDay) {
			pikerday.setVisibility(View.GONE);
		}else
		{
		pikerday.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				computeResult();
			}
		});
		}

		piker_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 计算最终结果
				computeResult();
				// A null callback is allowed; the dialog still closes.
				if (callBack != null) {
					callBack.call(year, month, day);
				}
				DatePikerDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		piker_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				DatePikerDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 计算最终结果
	 */
	private void computeResult() {
		// This reverses the mapping in setCurrentItem: with minyear at Y-10, index 7 gives Y-3,
		// month index 0 gives 1, and day index 30 gives 31.
		year = minyear + pikeryear.getCurrentItem();
		month = pikermonth.getCurrentItem() + 1;
		day = pikerday.getCurrentItem() + 1;

		LogUtil.d("DatePiker->Y M D", year + "/" + month + "/" + day);
		updateTitle(ignoreDay);
	}

	/**
	 * 挂载当前日期
	 */
	public void setCurrentItem(int year, int month, int day) {
		//传入值无效时（如 0）默认为当前日期
		if (year>minyear&&year<=maxyear) {
			// Accepted years run from minyear+1 to maxyear, and any other value falls back to the
			// current year. Example: Y-3 selects index 7.
			pikeryear.setCurrentItem(year -minyear);
		}else {
			pikeryear.setCurrentItem(DateUtil.getYear() - minyear);
		}

		if (month>0&&month<13) {
			// Month m selects index m-1, so a 5 selects index 4.
			pikermonth.setCurrentItem(month -1);
		}else {
			pikermonth.setCurrentItem(DateUtil.getMonth() - 1);
		}

		if (day>0&&day<32) {
			// Day d selects index d-1, so a 15 selects index 14.
			pikerday.setCurrentItem(day - 1);
		}else {
			pikerday.setCurrentItem(DateUtil.getDay() - 1);
		}
	}

	/**
	 * 更新标题
	 * @param ignoreDay 是否忽略日 是：不显示日期数字
	 */
	private void updateTitle(boolean ignoreDay) {
		String string ;
		// Example: year Y, month 5 and day 7 give Y年5月7日, or Y年5月 when the day is ignored.
		if (ignoreDay) {
			string = year + "年" + month + "月";
		}else {
			string = year + "年" + month + "月" + day + "日";
		}
		date_text.setText(string);
	}
	
}
