/*
 * Collects shared constants: two request mode codes, the status codes compared against a bean's
 * status, and string tags for completed actions such as saves, uploads and selections.
 */
package com.evtemex.kf.bean;

public class Constant {
	
	/**
	 * The refresh and load-more codes differ (0X10 and 0X11), so a result can be matched to the
	 * kind of fetch that produced it.
	 */
	public static final int IS_REFRESH = 0X10;
	public static final int IS_LOADMORE = 0X11;
	
	/** 成功 */
	public static final String SUCCESS = "000";
	/** 失败 */
	public static final String FAIL = "999";

	/** 异地登录 */
	public static final String LoginOther = "111";
	/** 多家公司 */
	public static final String MULTIPLE_COMPAMIES = "200";

	/** 无未读回访 */
	public static final String NOUNREAD = "NOUNREAD";

	/**
	 * Each string tag below differs from every other value in this class, so comparing against one
	 * can never match another.
	 */
	public static final String COMMINT_VISIT= "commint_visit";

	public static final String COMMINT_CALLBACK= "commint_callback";

	public static final String UPLOADSUCCESS= "upload_success";

	public static final String ISREGIST= "is_regist";

	/**
	 * 本地新增客户全部保存
	 */
    public static final String ADDNEWOK = "add_new_ok";

	/**
	 * 审批人选择
	 */
	public static final String APPROVERSSELECT = "approvers_select";
	/**
	 * 月计划选择
	 */
	public static final String MONTHLYSELECT = "monthly_select";
	/**
	 *饲料选择
	 */
	public static final String SELECT_FEEDSTOCK = "select_feedstock";
	/**
	 * UPLOADOK and UPLOADSUCCESS are separate tags whose values differ: upload_ok against
	 * upload_success.
	 */
	public static final String UPLOADOK = "upload_ok";
	/**
	 *月度计划保存成功
	 */
	public static final String REPORTSAVEOK = "report_save_ok";
	/**
	 *月度计划提交成功
	 */
	public static final String REPORTSUBMITOK = "report_submit_ok";
	public static final String ADDADDRESSOK = "add_address_ok";
	public static final String UPDATEADDRESSOK = "update_address_ok";
	public static final String LOCALSUBMITOK = "local_submit_ok";
}
