/*
 * Edits one sales line made of a product name, its specification and a third value. That value is
 * a quantity when type is 0 and a unit price otherwise. Every constructor reaches the
 * eight-argument one, which stores the inputs and builds the view in init; DialogOutDismiss is the
 * style unless a theme is given. The search icon opens SaleSituationSelectListDialog, and the
 * picked object fills the fields and replaces mSalesObject. Confirm runs CheckInfo, builds a new
 * SalesObject from the fields with PRODUCT_ID and ID kept from mSalesObject, and passes it to the
 * ConfirmDialogCallBack.
 */
package com.evtemex.kf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.SalesSituation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 添加进销存-销售情况对话框
 */
public class SalesSituationDialog extends BaseDialog {
	private EditText textview_choose;
	private EditText editText_guige, editText_shuliang;
	private Context context;

	private BaseDialog.OkListener listener;
	private String text;
	/**
	 * The object being edited or last picked from the search list. Null means a new entry with no
	 * PRODUCT_ID or ID.
	 */
	private SalesSituation.SalesObject mSalesObject;
	/**
	 * 0 selects quantity mode; any other value selects price mode.
	 */
	private int type;
	private ConfirmDialogCallBack mConfirmDialogCallBack;
	private String manageId;
	private String baseId;

	public SalesSituationDialog(Context context, BaseDialog.OkListener listener,
			SalesSituation.SalesObject object, int type, String manageId, String baseId) {
		this(context, R.style.DialogOutDismiss, "", listener, object, type,manageId,baseId);
	}

	public SalesSituationDialog(Context context, String content, SalesSituation.SalesObject object,
			int type, String manageId, String baseId) {
		this(context, R.style.DialogOutDismiss, content, null, object, type,manageId,baseId);
	}

	public SalesSituationDialog(Context context,String content,
			BaseDialog.OkListener listener, SalesSituation.SalesObject object,
			int type, String manageId, String baseId) {
		this(context, R.style.DialogOutDismiss, content, listener, object, type,manageId,baseId);
	}

	public SalesSituationDialog(Context context, int theme, String content,
			BaseDialog.OkListener listener, SalesSituation.SalesObject object,
			int type, String manageId, String baseId) {
		super(context, theme);
		this.context = context;
		this.text = content;
		this.listener = listener;
		this.mSalesObject = object;
		this.type = type;
		this.manageId =manageId;
		this.baseId =baseId;
		init();
	}

	private void init() {
		View myDialog = View.inflate(context,
				R.layout.dialog_addstock, null);
		textview_choose = (EditText) myDialog
				.findViewById(R.id.textview_choose);
		LinearLayout layout_choose = (LinearLayout) myDialog
				.findViewById(R.id.layout_choose);

		editText_guige = (EditText) myDialog.findViewById(R.id.editText_guige);
		editText_shuliang = (EditText) myDialog
				.findViewById(R.id.editText_shuliang);
		TextView textview_confirm = (TextView) myDialog
				.findViewById(R.id.textview_confirm);
		TextView textview_cancell = (TextView) myDialog
				.findViewById(R.id.textview_cancell);
		ImageView image_search = (ImageView) myDialog.findViewById(R.id.imageView_sousuo);
		TextView text_numorprice = (TextView) myDialog
				.findViewById(R.id.text_numorprice);
		TextView text_danwei  = (TextView) myDialog
				.findViewById(R.id.textview_shuliangdanwei);
		// Quantity mode disables the name and specification fields, so only the third field can be
		// typed in. Price mode enables all three.
		if (type == 0) {
			text_numorprice.setText("数量");
			editText_shuliang.setHint("请输入数量");
			text_danwei.setText("  包");
			textview_choose.setEnabled(false);
			editText_guige.setEnabled(false);
			
		} else {
			text_numorprice.setText("单价");
			editText_shuliang.setHint("请输入单价");
			text_danwei.setText("  元");
			textview_choose.setEnabled(true);
			editText_guige.setEnabled(true);
			
		}
		// Prefills from the given object. The third field takes ORDER_NUM in quantity mode and
		// UNITPRICE otherwise.
		if (mSalesObject != null) {
			textview_choose.setText(mSalesObject.INVENTORY_NAME);
			editText_guige.setText(mSalesObject.SPECIFICATIONS);
			if (type == 0) {
				editText_shuliang.setText(mSalesObject.ORDER_NUM);
			} else {
				editText_shuliang.setText(mSalesObject.UNITPRICE);
			}

			// When ORDER_NUM is set, the cursor is placed at the end of the shown text, even in
			// price mode. setSelection needs that length to fit within the text actually shown.
			if (null != mSalesObject.ORDER_NUM)
				editText_shuliang.setSelection(editText_shuliang.getText().length());
		}
		textview_cancell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		textview_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// CheckInfo shows its own toast on failure, so nothing else happens here when it
				// returns false.
				if (CheckInfo()) {
					String name = textview_choose.getText().toString();
					String ghuige = editText_guige.getText().toString();
					String number = editText_shuliang.getText().toString();
					SalesSituation mSSituation = new SalesSituation();
					// SalesObject is an inner class, so a new SalesSituation is made only to
					// create it.
					SalesSituation.SalesObject object = mSSituation.new SalesObject();
					// Carrying PRODUCT_ID and ID over keeps the result tied to the edited or
					// picked record. Without a prior object both stay unset.
					if (mSalesObject != null) {
						object.PRODUCT_ID = mSalesObject.PRODUCT_ID;
						object.ID = mSalesObject.ID;
					}
					object.INVENTORY_NAME = name;
					object.SPECIFICATIONS = ghuige;
					// Only the field matching the mode is filled, ORDER_NUM or UNITPRICE. The
					// other stays unset in the new object.
					if (type == 0) {
						object.ORDER_NUM = number;
					} else {
						object.UNITPRICE = number;
					}
					// The confirm handler does not dismiss the dialog itself.
					if (mConfirmDialogCallBack != null) {
						mConfirmDialogCallBack.ConfirmObjectCallBack(object);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		image_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The two empty strings go to breed_typeId and flag. The list request therefore
				// sends both empty, together with this dialog's manageId and baseId.
				SaleSituationSelectListDialog selectdialog = new SaleSituationSelectListDialog(
						context, R.style.fullscreen_dialog, manageId, baseId, "", "");
				selectdialog
						.setSelectItemListener(new SaleSituationSelectListDialog.DLSelectItemCallBack() {
							@Override
							public void SelectItemClick(SalesSituation.SalesObject object) {
								textview_choose
										.setText(object.INVENTORY_NAME);
								editText_guige
										.setText(object.SPECIFICATIONS);
								// Only price mode copies the picked UNITPRICE and moves the cursor
								// after it. In quantity mode the typed quantity is kept.
								if (type !=0) {
									editText_shuliang
									.setText(object.UNITPRICE);
									if(!TextUtils.isEmpty(object.UNITPRICE))
									{
										editText_shuliang
										.setSelection(object.UNITPRICE.length());
									}
									
								}
								
								// Storing the pick lets a later confirm copy its PRODUCT_ID and
								// ID.
								if (object != null)
									mSalesObject = object;
							}
						});
				selectdialog.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		setContentView(myDialog);

	}

	/**
	 * Checks name, specification and the third field in that order and stops at the first empty
	 * one. For example, a set name with a blank specification shows the specification toast and
	 * returns false. The result is true only when all three are non-empty.
	 */
	private boolean CheckInfo() {
		boolean isreturn = false;

		String name = textview_choose.getText().toString();
		String ghuige = editText_guige.getText().toString();
		String number = editText_shuliang.getText().toString();
		if (TextUtils.isEmpty(name)) {
			UIHelper.showToast(context, "请输入产品名称");
		} else if (TextUtils.isEmpty(ghuige)) {
			UIHelper.showToast(context, "请输入产品规格");
		} else if (TextUtils.isEmpty(number)) {
			UIHelper.showToast(context, "请输入产品数量");
		} else {
			isreturn = true;
		}
		return isreturn;
	}
	
	/**
	 * 确认提示框回调接口
	 */
	public interface ConfirmDialogCallBack {
		void ConfirmObjectCallBack(
				SalesSituation.SalesObject data);
	}

	/**
	 * Must be set before confirm is pressed, otherwise the validated entry is built and not
	 * delivered.
	 */
	public void setCallBackListener(ConfirmDialogCallBack mBack) {
		mConfirmDialogCallBack = mBack;
	}
}
