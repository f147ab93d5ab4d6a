/*
 * Builds and sends the app's server requests: each public static method packs its arguments into a
 * RequestParams under the field names the server expects and hands them to a private helper. The
 * helper sends them asynchronously as an HTTP POST to URLs.SERVER_URL plus an endpoint path,
 * through one shared AsyncHttpClient with a 30-second timeout. Every helper except the public
 * four-argument get passes through appendParametersAndEncrypt, which adds the session token,
 * userType and userId from AppContext to any request that lacks them; that get instead overwrites
 * those three fields when asked. No method returns a result; outcomes arrive later in the caller's
 * AsyncHttpResponseHandler, and cancel drops requests tied to a Context.
 */
package com.evtemex.kf.http;

import android.content.Context;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.bean.PhoneInfo;
import com.evtemex.kf.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * @desc {客户端请求服务器接口类}
 */
public class RequstClient {
	/**
	 * Label for the fallback log lines written with LogUtil.i when the trace logger throws, and
	 * for the trace in the four-argument get.
	 */
	private static final String TAG = "RequstClient";
	/**
	 * Passed to AsyncHttpClient.setTimeout, which takes milliseconds: 1000 * 30 = 30000 ms, so
	 * each request gives up after 30 seconds.
	 */
	private static final int TIMEOUT_SECOND = 1000 * 30;
	/**
	 * Single client shared by every method in the class; all sending and cancelling go through
	 * this one instance, so its settings apply to every request.
	 */
	private static AsyncHttpClient mClient = null;
	/**
	 * Passed as isEncrypt by the wrappers that call the four-argument get or the post helpers
	 * directly; it starts false and is private, so only this class can change it.
	 */
	private static boolean ENCRYPT = false;

	static {
		// The static block runs once when the class is loaded, so the client and its timeout exist
		// before any static request method can run.
		mClient = new AsyncHttpClient();
		// Applied once to the shared client; every later request inherits the 30-second limit
		// without setting it again.
		mClient.setTimeout(TIMEOUT_SECOND);
	}

	/**
	 * No-parameter form: forwards null params to the four-argument get, where
	 * appendParametersAndEncrypt replaces null with a fresh object carrying only the session
	 * fields.
	 */
	private static void get(String uri, AsyncHttpResponseHandler mHandler) {
		get(false, uri, null, mHandler);
	}

	/**
	 * Used by most named builders below: it hands off to post with isEncrypt false, so the request
	 * gets the same parameter filling, logging and POST sending as every other path.
	 */
	private static void get(String uri, RequestParams params, AsyncHttpResponseHandler mHandler) {
		post(false, uri, params, mHandler);
	}

	/**
	 * Post without caller parameters; the null params turn into a new RequestParams holding just
	 * token, userType and userId.
	 */
	private static void post(boolean isEncrypt, String uri, AsyncHttpResponseHandler mHandler) {
		post(isEncrypt, uri, null, mHandler);
	}

	/**
	 * Forwards to post with null params; wrappers such as getAboutUsForGroup, getCompetitorList
	 * and checkAppVersion use it because they have nothing of their own to send.
	 */
	private static void get(boolean isEncrypt, String uri, AsyncHttpResponseHandler mHandler) {
		post(isEncrypt, uri, null, mHandler);
	}


	/**
	 * Main send path: fill session fields, log the URL, queue the request. The URL is plain string
	 * concatenation, so no separator is inserted between URLs.SERVER_URL and uri; the endpoint
	 * constants must already fit the base.
	 */
	private static void post(boolean isEncrypt, String uri, RequestParams params, AsyncHttpResponseHandler mHandler) {
		// Reassigning params matters when the caller passed null, since the rest of the method
		// needs the object created for it. A non-null params is filled in place, so the caller's
		// own object gains the session fields and keeps them if reused.
		params = appendParametersAndEncrypt(params, isEncrypt);
		// 参数中含有 token、密码等，不写入日志
		try {
			// The structured trace logger is tried first; if it throws, the catch logs the same
			// URL through LogUtil.i, so a logging failure never stops the request from being sent.
			LogUtil.iTraceShortIndexByClass("发起post请求:", URLs.SERVER_URL + uri);
		} catch (Exception e) {
			LogUtil.i(TAG, "发起post请求:" + URLs.SERVER_URL + uri);
		}
		// Returns at once; the library later delivers the response or failure to mHandler, and
		// nothing here waits, checks the status or retries.
		mClient.post(URLs.SERVER_URL + uri, params, mHandler);
	}


	/**
	 * Same three steps as post with a different log label; despite the name, the request is also
	 * sent with mClient.post.
	 */
	private static void get(boolean isEncrypt, String uri, RequestParams params, AsyncHttpResponseHandler mHandler) {
		// Null params are handled here exactly as in post, so wrappers such as
		// getPersonalInformationByUserId can send an empty object and still carry identity.
		params = appendParametersAndEncrypt(params, isEncrypt);
		try {
			// Logs with TAG as the label instead of a prefix; the catch keeps the URL in the log
			// if this call throws.
			LogUtil.iTraceShortIndexByClass(TAG, URLs.SERVER_URL + uri);
		} catch (Exception e) {
			LogUtil.i(TAG, "发起get请求:" + URLs.SERVER_URL + uri);
		}
		// Same sending call as in post, so every wrapper routed through here is an HTTP POST to
		// SERVER_URL plus uri.
		mClient.post(URLs.SERVER_URL + uri, params, mHandler);
	}

	/**
	 * Adds session identity without overriding callers: each of the three keys is added only when
	 * has() reports it absent. Example: getCompanyList already puts token, userId and userType, so
	 * none of the AppContext values is added; getPersonalInformationByUserId sends an empty object
	 * and receives all three.
	 */
	private static RequestParams appendParametersAndEncrypt(RequestParams params, boolean isEncrypt) {
		// A null params is replaced rather than rejected, which is what lets the no-parameter
		// overloads and sendLocation pass null.
		if (params == null) {
			params = new RequestParams();
		}
		// The check uses has(), so a token the caller put explicitly is the one sent; the
		// AppContext token is only a default.
		if (!params.has("token")) {
			// Read from AppContext at send time, so a login or logout between two calls changes
			// what later requests carry.
			params.add("token", AppContext.getToken());
		}
		if (!params.has("userType")) {
			// Reads the userType field directly rather than through a getter; whatever it holds
			// when the request is built is what gets sent.
			params.add("userType", AppContext.userType);
		}
		if (!params.has("userId")) {
			// The default userId comes from getUserId_2; callers that put "userId" themselves,
			// such as saveOtherWork, skip this value.
			params.add("userId", AppContext.getUserId_2());
		}
		// Returns the caller's own object when one was given, or the newly created one; both
		// callers reassign their local params from it.
		return params;
	}

	/**
	 * 去消cancelrequest
	 */
	public static void cancel(Context context) {
		// Asks the shared client to cancel requests associated with this Context; false means
		// requests already running are left to finish rather than interrupted.
		if (mClient != null) {
			mClient.cancelRequests(context, false);
		}
	}

	/**
	 * Sends a caller-built parameter set to the image upload endpoint through post; the overload
	 * further down builds the same request from a base64 string and a file type.
	 */
	public static void AppBase64ImgUpload(RequestParams params, AsyncHttpResponseHandler handler) {
		post(ENCRYPT, URLs.appBase64ImgUpload, params, handler);
	}

	// 身份认证接口
	public static void Login(String userName, String password, AsyncHttpResponseHandler mHandler) {
		// Any exception while building the parameters, for example a null phone info object, is
		// caught and printed and no request is sent, so mHandler then gets no callback at all.
		try {
			RequestParams params = new RequestParams();
			params.put("userName", userName);
			params.put("password", password);
			// Device details are copied field by field from AppContext; the keys, including
			// "modle", are sent exactly as spelled, so renaming one changes the request the server
			// receives.
			PhoneInfo info = AppContext.getPhoneInfo();
			params.put("modle", info.getModle());
			params.put("brand", info.getBrand());
			params.put("release", info.getRelease());
			params.put("sdk", info.getSdk());
			params.put("imei", info.getImei());
			params.put("simSerialNumber", info.getSimSerialNumber());
			params.put("version", info.getVersion());
			get(URLs.LOGIN, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caller supplies token, userId and userType explicitly; because those keys are then present,
	 * appendParametersAndEncrypt leaves them as given instead of reading AppContext.
	 */
	public static void getCompanyList(String token, String userId, String userType, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("userType", userType);
			get(URLs.COMMAPNY_LIST, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pageNum arrives as text while demonstrationUserType is an int; RequestParams.put(String,
	 * int) turns the int into its decimal text, so both reach the server as strings.
	 */
	public static void findDemonstrationRecordAll(String pageNum, String companyId, int demonstrationUserType, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("pageNum", pageNum);
			params.put("companyId", companyId);
			params.put("demonstrationUserType", demonstrationUserType);
			get(URLs.findDemonstrationRecordAll, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three lookup fields; the session token and userType are still added by default, separately
	 * from managerUserType.
	 */
	public static void findDemonstrationSet(String id, String managerUserId, String managerUserType, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("managerUserId", managerUserId);
			params.put("managerUserType", managerUserType);
			get(URLs.findDemonstrationSet, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-id lookup; everything else in the request is the session identity filled in by
	 * appendParametersAndEncrypt.
	 */
	public static void findFeedIntakeTrackById(String id, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			get(URLs.findFeedIntakeTrackById, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a feed-intake tracking save with the server's upper-case field names; every value is
	 * a String passed through unchanged, and the contrast fields sit beside their own-side
	 * counterparts.
	 */
	public static void saveFeedIntakeTrack(String DEMONSTRATION_ID, String TRACKT_USER_ID, String TRACK_USER_TYPE, String COMPANY_ID, String SIGN_DATE, String SIGN_PLACE,
										   String SIGN_PHOTO, String EVERY_DAY_TOTAL_FEED_INTAKE, String TOTAL_WEIGHT_OF_PIG, String PROPORTION_OF_MATERIALS,
										   String EVERY_DAY_TOTAL_FEED_INTAKE_CO, String TOTAL_WEIGHT_OF_PIG_CONTRAST, String PROPORTION_OF_MATERIALS_CONTRA,
										   String CORPORATE_NAME_CONTRAST, String EXPLAIN, String IS_AUDITOR_CHANGE, String AUDITOR_NUM, String AUDITOR_IDS,
										   AsyncHttpResponseHandler mHandler) {
		// All eighteen puts share one try, so an exception on any of them drops the whole request
		// rather than sending a partial one.
		try {
			RequestParams params = new RequestParams();
			params.put("DEMONSTRATION_ID", DEMONSTRATION_ID);
			params.put("TRACKT_USER_ID", TRACKT_USER_ID);
			params.put("TRACK_USER_TYPE", TRACK_USER_TYPE);
			params.put("COMPANY_ID", COMPANY_ID);
			params.put("SIGN_DATE", SIGN_DATE);
			params.put("SIGN_PLACE", SIGN_PLACE);
			params.put("SIGN_PHOTO", SIGN_PHOTO);
			params.put("EVERY_DAY_TOTAL_FEED_INTAKE", EVERY_DAY_TOTAL_FEED_INTAKE);
			params.put("TOTAL_WEIGHT_OF_PIG", TOTAL_WEIGHT_OF_PIG);
			params.put("PROPORTION_OF_MATERIALS", PROPORTION_OF_MATERIALS);
			params.put("EVERY_DAY_TOTAL_FEED_INTAKE_CO", EVERY_DAY_TOTAL_FEED_INTAKE_CO);
			params.put("TOTAL_WEIGHT_OF_PIG_CONTRAST", TOTAL_WEIGHT_OF_PIG_CONTRAST);
			params.put("PROPORTION_OF_MATERIALS_CONTRA", PROPORTION_OF_MATERIALS_CONTRA);
			params.put("CORPORATE_NAME_CONTRAST", CORPORATE_NAME_CONTRAST);
			params.put("EXPLAIN", EXPLAIN);
			params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
			params.put("AUDITOR_NUM", AUDITOR_NUM);
			params.put("AUDITOR_IDS", AUDITOR_IDS);
			get(URLs.saveFeedIntakeTrack, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update counterpart of saveFeedIntakeTrack: it leaves out DEMONSTRATION_ID, TRACKT_USER_ID
	 * and COMPANY_ID and identifies the record with the lower-case "id" key instead.
	 */
	public static void updateFeedIntakeTrack(String id, String SIGN_DATE, String SIGN_PLACE, String SIGN_PHOTO, String EVERY_DAY_TOTAL_FEED_INTAKE,
											 String TOTAL_WEIGHT_OF_PIG, String PROPORTION_OF_MATERIALS, String EVERY_DAY_TOTAL_FEED_INTAKE_CO,
											 String TOTAL_WEIGHT_OF_PIG_CONTRAST, String PROPORTION_OF_MATERIALS_CONTRA, String CORPORATE_NAME_CONTRAST, String EXPLAIN,
											 String TRACK_USER_TYPE, String IS_AUDITOR_CHANGE, String AUDITOR_NUM, String AUDITOR_IDS, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("SIGN_DATE", SIGN_DATE);
			params.put("SIGN_PLACE", SIGN_PLACE);
			params.put("SIGN_PHOTO", SIGN_PHOTO);
			params.put("EVERY_DAY_TOTAL_FEED_INTAKE", EVERY_DAY_TOTAL_FEED_INTAKE);
			params.put("TOTAL_WEIGHT_OF_PIG", TOTAL_WEIGHT_OF_PIG);
			params.put("PROPORTION_OF_MATERIALS", PROPORTION_OF_MATERIALS);
			params.put("EVERY_DAY_TOTAL_FEED_INTAKE_CO", EVERY_DAY_TOTAL_FEED_INTAKE_CO);
			params.put("TOTAL_WEIGHT_OF_PIG_CONTRAST", TOTAL_WEIGHT_OF_PIG_CONTRAST);
			params.put("PROPORTION_OF_MATERIALS_CONTRA", PROPORTION_OF_MATERIALS_CONTRA);
			params.put("CORPORATE_NAME_CONTRAST", CORPORATE_NAME_CONTRAST);
			params.put("EXPLAIN", EXPLAIN);
			params.put("TRACK_USER_TYPE", TRACK_USER_TYPE);
			params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
			params.put("AUDITOR_NUM", AUDITOR_NUM);
			params.put("AUDITOR_IDS", AUDITOR_IDS);
			get(URLs.updateFeedIntakeTrack, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the record id plus a type string; the interpretation of type is left to the server.
	 */
	public static void findFarmerById(String id, String type, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("type", type);
			get(URLs.findFarmerById, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * managerUserType is sent beside, not instead of, the session userType that
	 * appendParametersAndEncrypt adds.
	 */
	public static void findDemonstrationMsgById(String id, String managerUserType, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("managerUserType", managerUserType);
			get(URLs.findDemonstrationMsgById, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only companyId is sent beyond the session fields; the returned count arrives in mHandler.
	 */
	public static void getNeedAuditLeaveRecNum(String companyId, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			get(URLs.NeedAuditLeaveRecNum, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * userType is passed explicitly here, so that value wins over AppContext.userType; token and
	 * userId are still filled from AppContext because they are not put.
	 */
	public static void getValidateCode(String userType, String phoneNumber, String type, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("userType", userType);
			params.put("phoneNumber", phoneNumber);
			params.put("type", type);
			get(URLs.VALIDATECODE, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All three session keys are put from the arguments, so the request carries the caller's
	 * identity even when AppContext holds none.
	 */
	public static void forgetPassword(String userId, String token, String userType, String phone, String validateCode, String newPassword, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("token", token);
			params.put("userType", userType);
			params.put("phone", phone);
			params.put("validateCode", validateCode);
			params.put("newPassword", newPassword);
			get(URLs.FORGET_PASSWORD, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TIME_TYPE uses the same key as commitSignInfo, so the two calls can be paired for the same
	 * time slot.
	 */
	public static void isSign(String companyId, String TIME_TYPE, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TIME_TYPE", TIME_TYPE);
			get(URLs.ISSIGN, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign-in coordinates and the picture reference travel as strings; no parsing or range check
	 * happens before sending.
	 */
	public static void commitSignInfo(String companyId, String TIME_TYPE, String SIGN_TYPE, String SIGN_PLACE, String SIGN_LONGITUDE, String SIGN_LATITUDE,
									  String SIGN_PICTURE, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TIME_TYPE", TIME_TYPE);
			params.put("SIGN_TYPE", SIGN_TYPE);
			params.put("SIGN_PLACE", SIGN_PLACE);
			params.put("SIGN_LONGITUDE", SIGN_LONGITUDE);
			params.put("SIGN_LATITUDE", SIGN_LATITUDE);
			params.put("SIGN_PICTURE", SIGN_PICTURE);
			get(URLs.COMMIT_SIGN_INFO, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches attendance time settings for one company; identity comes from the session defaults.
	 */
	public static void getAttendanceTimeSet(String companyId, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			get(URLs.AttendanceTimeSet, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 请假申请保存
	public static void attendanceSignSave(String companyId, String ID, String LEAVE_TYPE, String LEAVE_START_YMD, String LEAVE_START_HM, String LEAVE_END_YMD,
										  String LEAVE_END_HM, String LEAVE_REASON, String PROVE_PICTURE1, String PROVE_PICTURE2, String IS_AUDITOR_CHANGE,
										  String AUDITOR_NUM, String AUDITOR_IDS, AsyncHttpResponseHandler mHandler) {
		// Leave-application form of attendanceSignSave; Java picks this overload by argument
		// count, 13 strings plus the handler, against 12 for the back-leave form below.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ID", ID);
			params.put("LEAVE_TYPE", LEAVE_TYPE);
			params.put("LEAVE_START_YMD", LEAVE_START_YMD);
			params.put("LEAVE_START_HM", LEAVE_START_HM);
			params.put("LEAVE_END_YMD", LEAVE_END_YMD);
			params.put("LEAVE_END_HM", LEAVE_END_HM);
			params.put("LEAVE_REASON", LEAVE_REASON);
			params.put("PROVE_PICTURE1", PROVE_PICTURE1);
			params.put("PROVE_PICTURE2", PROVE_PICTURE2);
			params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
			params.put("AUDITOR_NUM", AUDITOR_NUM);
			params.put("AUDITOR_IDS", AUDITOR_IDS);
			get(URLs.leaveApplySave, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 销假申请保存
	public static void attendanceSignSave(String companyId, String ID, String leaveid, String BACK_LEAVE_TYPE, String BACK_LEAVE_START_YMD,
										  String BACK_LEAVE_START_HM, String BACK_LEAVE_END_YMD, String BACK_LEAVE_END_HM, String BACK_LEAVE_REASON,
										  String IS_AUDITOR_CHANGE, String AUDITOR_NUM, String AUDITOR_IDS, AsyncHttpResponseHandler mHandler) {
		// Back-leave form: leaveid links this application to an earlier leave record, and the
		// BACK_LEAVE_ fields mirror the leave fields of the other overload.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ID", ID);
			params.put("leaveid", leaveid);
			params.put("BACK_LEAVE_TYPE", BACK_LEAVE_TYPE);
			params.put("BACK_LEAVE_START_YMD", BACK_LEAVE_START_YMD);
			params.put("BACK_LEAVE_START_HM", BACK_LEAVE_START_HM);
			params.put("BACK_LEAVE_END_YMD", BACK_LEAVE_END_YMD);
			params.put("BACK_LEAVE_END_HM", BACK_LEAVE_END_HM);
			params.put("BACK_LEAVE_REASON", BACK_LEAVE_REASON);
			params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
			params.put("AUDITOR_NUM", AUDITOR_NUM);
			params.put("AUDITOR_IDS", AUDITOR_IDS);
			get(URLs.backleaveApplySave, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paged list query: pageNum is text supplied by the caller, and IS_AUDIT selects which audit
	 * state is listed.
	 */
	public static void queryAuditLeaveRecList(String companyId, String IS_AUDIT, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", pageNum);
			get(URLs.queryAuditLeaveRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//---------请假----------
	public static void auditLeaveApply(String companyId, String TYPE, String ID, AsyncHttpResponseHandler mHandler) {
		// Audit action on a leave application: TYPE carries the decision and ID the record, both
		// as strings.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TYPE", TYPE);
			params.put("ID", ID);
			get(URLs.auditLeaveApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as queryAuditLeaveRecList, sent to the back-leave list endpoint.
	 */
	public static void queryAuditBackLeaveRecList(String companyId, String IS_AUDIT, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", pageNum);
			get(URLs.queryAuditBackLeaveRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass-through wrapper: the caller builds params, and the same object is then filled with
	 * missing session fields, so it is changed by the call.
	 */
	public static void findProductByCompanyId(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.findProductByCompanyId, params, handler);
	}

	/**
	 * Same three-field paged query as the leave lists, aimed at retroactive sign records.
	 */
	public static void queryAuditRetroactiveRecList(String companyId, String IS_AUDIT, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", pageNum);
			get(URLs.queryAuditRetroactiveRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detail lookup by upper-case ID, as used by the leave and retroactive detail calls.
	 */
	public static void queryBackLeaveRecDetail(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.queryBackLeaveRecDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leave detail counterpart of queryBackLeaveRecDetail.
	 */
	public static void queryLeaveRecDetail(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.queryLeaveRecDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * APPLY_ID with TYPE identifies whose auditor list to return.
	 */
	public static void queryApplyRecAuditorList(String APPLY_ID, String TYPE, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("APPLY_ID", APPLY_ID);
			params.put("TYPE", TYPE);
			get(URLs.queryApplyRecAuditorList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//---------销假----------
	public static void auditBackLeaveApply(String companyId, String TYPE, String ID, AsyncHttpResponseHandler mHandler) {
		// Audit action on a back-leave application, same fields as auditLeaveApply.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TYPE", TYPE);
			params.put("ID", ID);
			get(URLs.auditBackLeaveApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The page argument is sent under the key pageNum, matching the other paged lists.
	 */
	public static void queryMyBackLeaveRecList(String companyId, String IS_AUDIT, String page, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", page);
			get(URLs.queryMyBackLeaveRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leave counterpart of queryMyBackLeaveRecList.
	 */
	public static void queryMyLeaveRecList(String companyId, String IS_AUDIT, String page, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", page);
			get(URLs.queryMyLeaveRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ids argument is sent under the single key "ID" as one string; any list format inside it
	 * is the caller's concern.
	 */
	public static void deleteBackLeaveApply(String ids, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ids);
			get(URLs.deleteBackLeaveApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same single-key deletion as deleteBackLeaveApply, for leave applications.
	 */
	public static void deleteLeaveApply(String ids, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ids);
			get(URLs.deleteLeaveApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pending count of retroactive records for one company.
	 */
	public static void getNeedAuditRetroactiveRecNum(String companyId, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			get(URLs.getNeedAuditRetroactiveRecNum, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//----补签----
	public static void retroactiveApplySave(String companyId, String ID, String RETROACTIVE_DATE, String REST_WORK_FLG, String TIME_TYPE, String SIGN_TYPE, String RETROACTIVE_REASON,
											String IS_AUDITOR_CHANGE, String AUDITOR_NUM, String AUDITOR_IDS, AsyncHttpResponseHandler mHandler) {
		// Retroactive sign-in application; REST_WORK_FLG, TIME_TYPE and SIGN_TYPE are passed
		// through as given strings.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ID", ID);
			params.put("RETROACTIVE_DATE", RETROACTIVE_DATE);
			params.put("REST_WORK_FLG", REST_WORK_FLG);
			params.put("TIME_TYPE", TIME_TYPE);
			params.put("SIGN_TYPE", SIGN_TYPE);
			params.put("RETROACTIVE_REASON", RETROACTIVE_REASON);
			params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
			params.put("AUDITOR_NUM", AUDITOR_NUM);
			params.put("AUDITOR_IDS", AUDITOR_IDS);
			get(URLs.retroactiveApplySave, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retroactive detail lookup by ID.
	 */
	public static void queryRetroactiveRecDetail(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.queryRetroactiveRecDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Audit action on a retroactive application.
	 */
	public static void auditRetroactiveApply(String companyId, String TYPE, String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TYPE", TYPE);
			params.put("ID", ID);
			get(URLs.auditRetroactiveApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caller's own retroactive records, paged by pageNum.
	 */
	public static void queryMyRetroactiveRecList(String companyId, String IS_AUDIT, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", pageNum);
			get(URLs.queryMyRetroactiveRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes one retroactive application by ID.
	 */
	public static void deleteRetroactiveApply(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.deleteRetroactiveApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//----住房----
	public static void queryMyTravelStayRecList(String companyId, String pageNum, AsyncHttpResponseHandler mHandler) {
		// Travel stay records are paged by pageNum only; no audit filter is sent.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("pageNum", pageNum);
			get(URLs.queryMyTravelStayRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for today's stay record for the company.
	 */
	public static void queryTodayTravelStayRec(String companyId, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			get(URLs.queryTodayTravelStayRec, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Latitude and longitude travel as strings in the order given; swapping the two arguments is
	 * not detected here.
	 */
	public static void todayTravelStaySave(String companyId, String ID, String SIGN_PICTURE, String STAY_PLACE, String HOSTEL_NAME, String latitude, String longitude,
										   AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ID", ID);
			params.put("SIGN_PICTURE", SIGN_PICTURE);
			params.put("STAY_PLACE", STAY_PLACE);
			params.put("HOSTEL_NAME", HOSTEL_NAME);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			get(URLs.todayTravelStaySave, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param ID 差旅id
	 */
	public static void queryTravelStayRecDetail(String ID, AsyncHttpResponseHandler mHandler) {
		// Detail lookup keyed by upper-case ID.
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.queryTravelStayRecDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates only the hostel name of one record.
	 */
	public static void updateTravelStayHostelName(String ID, String HOSTEL_NAME, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			params.put("HOSTEL_NAME", HOSTEL_NAME);
			get(URLs.updateTravelStayHostelName, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//----ATTENDANCE打卡timering----
	public static void queryAttendanceTimeRecList(String companyId, String checkDate, String QRY_FLG, String pageNum, AsyncHttpResponseHandler mHandler) {
		// checkDate is sent under the key ATTENDANCE_DATE; QRY_FLG is passed through unchanged.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ATTENDANCE_DATE", checkDate);
			params.put("QRY_FLG", QRY_FLG);
			params.put("pageNum", pageNum);
			get(URLs.queryAttendanceTimeRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same date key as queryAttendanceTimeRecList, without paging.
	 */
	public static void queryAttendanceSignRecList(String companyId, String checkDate, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ATTENDANCE_DATE", checkDate);
			get(URLs.queryAttendanceSignRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paged attendance list: page goes out as pageNum.
	 */
	public static void queryAttendanceList(String companyId, String checkDate, String page, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("ATTENDANCE_DATE", checkDate);
			params.put("pageNum", page);
			get(URLs.queryAttendanceList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign record detail by ID.
	 */
	public static void querySignRecDetail(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.querySignRecDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void monthEndReportSave(String companyId, String ID, String REPORT_YM, String SALES_VOLUME, String VISIT_CUSTOMER, String VISIT_DISTRIBUTOR, String EMPIRICAL,
										  String NEGOTIATION, String EMPIRICAL_RECOMMENDATION, String PROMOTION_MEETING, String EFFECT_CONFERENCE, String ADD_CUSTOMER,
										  String ADD_SERVICE_STATION, String HELP_SERVICE_STATION, String HELP_MODEL_HOUSEHOLD, int IS_AUDITOR_CHANGE, int AUDITOR_NUM, String AUDITOR_IDS,
										  AsyncHttpResponseHandler mHandler) {
		// No try here, unlike the builders above, so an exception while building propagates to the
		// caller instead of being printed.
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("ID", ID);
		params.put("REPORT_YM", REPORT_YM);
		params.put("SALES_VOLUME", SALES_VOLUME);
		params.put("VISIT_CUSTOMER", VISIT_CUSTOMER);
		params.put("VISIT_DISTRIBUTOR", VISIT_DISTRIBUTOR);
		params.put("EMPIRICAL", EMPIRICAL);
		params.put("NEGOTIATION", NEGOTIATION);
		params.put("EMPIRICAL_RECOMMENDATION", EMPIRICAL_RECOMMENDATION);
		params.put("PROMOTION_MEETING", PROMOTION_MEETING);
		params.put("EFFECT_CONFERENCE", EFFECT_CONFERENCE);
		params.put("ADD_CUSTOMER", ADD_CUSTOMER);
		params.put("ADD_SERVICE_STATION", ADD_SERVICE_STATION);
		params.put("HELP_SERVICE_STATION", HELP_SERVICE_STATION);
		params.put("HELP_MODEL_HOUSEHOLD", HELP_MODEL_HOUSEHOLD);
		// IS_AUDITOR_CHANGE and AUDITOR_NUM are ints here but Strings in the leave saves; put
		// turns ints into text, so both reach the server in the same form.
		params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
		params.put("AUDITOR_NUM", AUDITOR_NUM);
		params.put("AUDITOR_IDS", AUDITOR_IDS);
		get(ENCRYPT, URLs.monthEndReportSave, params, mHandler);
	}

	/**
	 * Report check by company and ID.
	 */
	public static void checkMonthEndReport(String companyId, String ID, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("ID", ID);
		get(ENCRYPT, URLs.checkMonthEndReport, params, mHandler);
	}

	public static void dailyReportSave(String companyId, String ID, String DAILY_DATE_SHOW, String FINISHED_WORD, String NOT_FINISHED_WORD, String NEED_COORDINATION_WORD,
									   String TOMORROW_WORK_PLAN, int IS_AUDITOR_CHANGE, int AUDITOR_NUM, String AUDITOR_IDS, AsyncHttpResponseHandler mHandler) {
		// Daily report save; the auditor fields follow the same int and String mix as
		// monthEndReportSave.
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("ID", ID);
		params.put("DAILY_DATE_SHOW", DAILY_DATE_SHOW);
		params.put("FINISHED_WORD", FINISHED_WORD);
		params.put("NOT_FINISHED_WORD", NOT_FINISHED_WORD);
		params.put("NEED_COORDINATION_WORD", NEED_COORDINATION_WORD);
		params.put("TOMORROW_WORK_PLAN", TOMORROW_WORK_PLAN);
		params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
		params.put("AUDITOR_NUM", AUDITOR_NUM);
		params.put("AUDITOR_IDS", AUDITOR_IDS);
		get(ENCRYPT, URLs.dailyReportSave, params, mHandler);
	}

	/**
	 * Daily counterpart of checkMonthEndReport.
	 */
	public static void checkDailyReport(String companyId, String ID, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("ID", ID);
		get(ENCRYPT, URLs.checkDailyReport, params, mHandler);
	}

	/**
	 * Pass-through; the caller's params object gains the missing session fields.
	 */
	public static void findMeetingAllByCompanyAId(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.findMeetingAllByCompanyAId, params, handler);
	}

	/**
	 * Pass-through meeting detail lookup.
	 */
	public static void findMeetingMsgById(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.findMeetingMsgById, params, handler);
	}

	/**
	 * IS_AUDIT and pageNum are ints, sent as decimal text.
	 */
	public static void queryWorkListByAuditor(String companyId, int IS_AUDIT, String MARKETING_STAFF_NAME, String WORK_TYPE, int pageNum, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("IS_AUDIT", IS_AUDIT);
		params.put("MARKETING_STAFF_NAME", MARKETING_STAFF_NAME);
		params.put("WORK_TYPE", WORK_TYPE);
		params.put("pageNum", pageNum);
		get(ENCRYPT, URLs.queryWorkListByAuditor, params, mHandler);
	}

	// IS_AUDIT 不会发送，按日期 REPORT_YMD 查询
	public static void queryWorkListByAuditorCopy(String companyId, int IS_AUDIT, String MARKETING_STAFF_NAME, String WORK_TYPE, String checkDate, String jobFileId,
												  int pageNum, AsyncHttpResponseHandler mHandler) {
		// Sends to the queryWorkListByAuditorTwo endpoint with REPORT_YMD, and adds jobFileId,
		// which the original queryWorkListByAuditor does not send.
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("REPORT_YMD", checkDate);
		params.put("MARKETING_STAFF_NAME", MARKETING_STAFF_NAME);
		params.put("WORK_TYPE", WORK_TYPE);
		params.put("jobFileId", jobFileId);
		params.put("pageNum", pageNum);
		get(ENCRYPT, URLs.queryWorkListByAuditorTwo, params, mHandler);
	}

	/**
	 * Pass-through update of a demonstration record.
	 */
	public static void updateDemonstrationRecord(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.updateDemonstrationRecord, params, handler);
	}

	// 上传图片
	public static void AppBase64ImgUpload(String base64Image, String fileType, AsyncHttpResponseHandler mHandler) {
		// Wraps the base64 text as "data" with its fileType; any exception while building is
		// printed and the upload is skipped.
		try {
			RequestParams params = new RequestParams();
			params.put("data", base64Image);
			params.put("fileType", fileType);
			post(ENCRYPT, URLs.appBase64ImgUpload, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The sourceDocumentNumber argument is sent under the key sourceDocumentId.
	 */
	public static void getMsgDetail(String token, String userId, String sourceDocumentNumber, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("sourceDocumentId", sourceDocumentNumber);
			get(URLs.MSG_DETAIL, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass-through meeting update.
	 */
	public static void updateMeeting(RequestParams params, AsyncHttpResponseHandler mHandler) {
		get(ENCRYPT, URLs.updateMeeting, params, mHandler);
	}

	/**
	 * Pass-through meeting save.
	 */
	public static void saveMeeting(RequestParams params, AsyncHttpResponseHandler mHandler) {
		get(ENCRYPT, URLs.saveMeeting, params, mHandler);
	}

	/**
	 * BREED_TYPE_ID is sent under the camel-case key breedTypeId.
	 */
	public static void getBreedKnowledge(String token, String userType, String userId, String BREED_TYPE_ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userType", userType);
			params.put("userId", userId);
			params.put("breedTypeId", BREED_TYPE_ID);
			get(URLs.BREED_KNOWLEDGE, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ID argument goes out under lower-case "id".
	 */
	public static void getMarketDetail(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", ID);
			get(URLs.MARKET_DETAIL, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The page argument is sent as currentPage, not pageNum as in most other lists here.
	 */
	public static void getMarketList(String ID, String PAGE_NUM, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("breedTypeId", ID);
			params.put("currentPage", PAGE_NUM);
			get(URLs.MARKET_LIST, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Market categories for one breed type.
	 */
	public static void getMarketClassify(String BREED_TYPE_ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("breedTypeId", BREED_TYPE_ID);
			get(URLs.MARKET_CLASSIFY, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Explicit session fields plus companyId and pageNum; the explicit ones take precedence over
	 * AppContext.
	 */
	public static void getMessageList(String token, String userId, String userType, String companyId, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("userType", userType);
			params.put("companyId", companyId);
			params.put("pageNum", pageNum);
			get(URLs.MESSAGE_LIST, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unread check: the reply arrives in mHandler, and this method returns nothing itself.
	 */
	public static void isHasNotReadMessage(String token, String userId, String userType, String companyId, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("userType", userType);
			params.put("companyId", companyId);
			get(URLs.NOTREAD_MESSAGE, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * messageIds and flags are sent as single strings; how several ids are joined is up to the
	 * caller.
	 */
	public static void markMessage(String token, String userId, String userType, String companyId, String messageIds, String flags, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("userType", userType);
			params.put("companyId", companyId);
			params.put("flags", flags);
			params.put("messageIds", messageIds);
			get(URLs.MARK_READ, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same field set as markMessage, sent to the delete endpoint.
	 */
	public static void deleteSelectedMessage(String token, String userId, String userType, String companyId, String messageIds, String flags, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("userType", userType);
			params.put("companyId", companyId);
			params.put("messageIds", messageIds);
			params.put("flags", flags);
			get(URLs.DELETE_SELECTED_MESSAGE, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Singular messageId and flag select one message.
	 */
	public static void getMessageDetail(String token, String userId, String userType, String companyId, String messageId, String flag, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userId", userId);
			params.put("userType", userType);
			params.put("companyId", companyId);
			params.put("messageId", messageId);
			params.put("flag", flag);
			get(URLs.MESSAGE_DETAIL, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detail lookup that carries explicit session fields plus ID.
	 */
	public static void getCommonSenseDetail(String token, String userType, String userId, String companyId, String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userType", userType);
			params.put("userId", userId);
			params.put("companyId", companyId);
			params.put("ID", ID);
			get(URLs.COMMON_SENSE_DETAIL, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass-through distributor list query.
	 */
	public static void getDistributorListByCompanyId(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.getDistributorListByCompanyId, params, handler);
	}

	/**
	 * Pending count of work records to approve.
	 */
	public static void getNeedApproveWorkRecNum(String companyId, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			get(URLs.getNeedApproveWorkRecNum, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends to the AppGetCustomerOrderList endpoint.
	 */
	public static void QueryUserOrder(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetCustomerOrderList, params, handler);
	}

	/**
	 * Pass-through return list query.
	 */
	public static void AppGetReturnList(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetReturnList, params, handler);
	}
	
	/**
	 * Pass-through order detail query.
	 */
	public static void AppGetCustomerOrderInfo(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetCustomerOrderInfo, params, handler);
	}

	/**
	 * Pass-through customer detail query.
	 */
	public static void AppGetCustomerDetailsInfo(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetCustomerDetailsInfo, params, handler);
	}

	/**
	 * Pass-through return detail query.
	 */
	public static void AppGetReturnListInfo(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetReturnListInfo, params, handler);
	}


	/**
	 * Pass-through customer sales query.
	 */
	public static void AppQueryCustomerSales(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppQueryCustomerSales, params, handler);
	}

	/**
	 * int page is sent as pageNum text.
	 */
	public static void queryMyMonthEndReportList(String companyId, int page, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("pageNum", page);
		get(ENCRYPT, URLs.queryMyMonthEndReportList, params, handler);
	}

	/**
	 * Month report lookup by ID.
	 */
	public static void queryMonthReportById(String ID, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("ID", ID);
		get(ENCRYPT, URLs.queryMonthReportById, params, handler);
	}

	/**
	 * REPORT_YM selects the month; company comes from the argument.
	 */
	public static void queryMonthBeginReport(String companyId, String REPORT_YM, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("REPORT_YM", REPORT_YM);
		get(ENCRYPT, URLs.queryMonthBeginReport, params, handler);
	}

	/**
	 * userId is sent as WorkUserId, so the "userId" key is still absent and
	 * appendParametersAndEncrypt adds the session userId too; the request carries both.
	 */
	public static void queryMonthBeginReport2(String companyId, String userId, String REPORT_YM, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("WorkUserId", userId);
		params.put("REPORT_YM", REPORT_YM);
		get(ENCRYPT, URLs.queryMonthBeginReportTwo, params, handler);
	}

	/**
	 * Asks the server to compute month-end figures for REPORT_YM.
	 */
	public static void caculateMonthEndReport(String companyId, String REPORT_YM, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("REPORT_YM", REPORT_YM);
		get(ENCRYPT, URLs.caculateMonthEndReport, params, handler);
	}

	/**
	 * TYPE and ID identify the application whose usable auditors are listed.
	 */
	public static void queryCanUseAuditorList(String companyId, String TYPE, String ID, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("TYPE", TYPE);
		params.put("ID", ID);
		get(ENCRYPT, URLs.queryCanUseAuditorList, params, handler);
	}

	/**
	 * Daily report list paged by int page.
	 */
	public static void queryMyDailyReportList(String companyId, int page, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("pageNum", page);
		get(ENCRYPT, URLs.queryMyDailyReportList, params, handler);
	}

	/**
	 * Daily report lookup by ID.
	 */
	public static void queryDailyReportById(String ID, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("ID", ID);
		get(ENCRYPT, URLs.queryDailyReportById, params, handler);
	}

	/**
	 * Feedback text and types go out unchanged with companyId.
	 */
	public static void questionFeedBack(String companyId, String questionDescription, String questionTypes,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("questionDescription", questionDescription);
		params.put("questionTypes", questionTypes);
		get(ENCRYPT, URLs.questionFeedBack, params, handler);
	}

	/**
	 * Sends an empty object, so the request carries only the session fields added by
	 * appendParametersAndEncrypt.
	 */
	public static void getPersonalInformationByUserId(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		get(ENCRYPT, URLs.getPersonalInformationByUserId, params, handler);
	}

	/**
	 * No params at all; the helper creates one holding just the session fields.
	 */
	public static void getReceivingAddressListByUserId(AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.getReceivingAddressListByUserId, handler);
	}

	/**
	 * baseArchivesId with an int id marks one address as the default.
	 */
	public static void setReceivingAddressIsDefaultById(String baseArchivesId, int id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("baseArchivesId", baseArchivesId);
		params.put("id", id);
		get(ENCRYPT, URLs.setReceivingAddressIsDefaultById, params, handler);
	}

	/**
	 * Deletes one address by int id.
	 */
	public static void deleteReceivingAddressById(int id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		get(ENCRYPT, URLs.deleteReceivingAddressById, params, handler);
	}

	/**
	 * Province, city and area ids are ints sent as text alongside the free-text address.
	 */
	public static void addReceivingAddress(String baseArchivesId, int provinceId, int cityId, int areaId, String address, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("baseArchivesId", baseArchivesId);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("address", address);
		get(ENCRYPT, URLs.addReceivingAddress, params, handler);
	}

	/**
	 * Same fields as addReceivingAddress plus the record id.
	 */
	public static void updateReceivingAddressById(int id, String baseArchivesId, int provinceId, int cityId, int areaId, String address, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("baseArchivesId", baseArchivesId);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("address", address);
		get(ENCRYPT, URLs.updateReceivingAddressById, params, handler);
	}

	/**
	 * No userId is put here, so which account changes its password is decided by the session
	 * userId that appendParametersAndEncrypt adds.
	 */
	public static void updatePasswordByUserId(String oldPassword, String newPassword, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		get(ENCRYPT, URLs.updatePasswordByUserId, params, handler);
	}

	/**
	 * Password, new number and validation code travel together in one request.
	 */
	public static void updatePhoneByUserId(String baseArchivesId, String password, String newPhone, String validateCode, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("baseArchivesId", baseArchivesId);
		params.put("password", password);
		params.put("newPhone", newPhone);
		params.put("validateCode", validateCode);
		get(ENCRYPT, URLs.updatePhoneByUserId, params, handler);
	}

	/**
	 * No params; session fields only.
	 */
	public static void getAboutUsForGroup(AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.getAboutUsForGroup, handler);
	}


	/**
	 * About-us text for one company.
	 */
	public static void getAboutUsForCompanyId(String companyId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		get(ENCRYPT, URLs.getAboutUsForCompanyId, params, handler);
	}

	public static void getCustomerListByMarketingStaffId(String marketingStaffId,
														 String provincedId,
														 String cityId,
														 String areaId,
														 String customerName,
														 int customerOrDistributorType, AsyncHttpResponseHandler handler) {
		// The customerName argument is sent twice, as customerName and as
		// customerOrDistributorName, and companyId is read from AppContext rather than passed in.
		RequestParams params = new RequestParams();
		params.put("marketingStaffId", marketingStaffId);
		params.put("provinceId", provincedId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("customerName", customerName);
		params.put("companyId", AppContext.getCompanyId());
		params.put("customerOrDistributorType", customerOrDistributorType);
		params.put("customerOrDistributorName", customerName);
		get(ENCRYPT, URLs.getCustomerListByMarketingStaffId, params, handler);
	}

	/**
	 * Pass-through purchase plan list.
	 */
	public static void AppGetPurchasePlanList(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetPurchasePlanList, params, handler);

	}

	/**
	 * Pass-through purchase plan detail.
	 */
	public static void AppGetPurchasePlanInfo(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetPurchasePlanInfo, params, handler);
	}

	/**
	 * Pass-through delivery order list.
	 */
	public static void AppGetDeliveryOrderList(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetDeliveryOrderList, params, handler);
	}
	
	/**
	 * Pass-through delivery order detail.
	 */
	public static void AppGetDeliveryOrderInfo(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetDeliveryOrderInfo, params, handler);
	}

	/**
	 * Pass-through service-station return list.
	 */
	public static void AppGetReturnListServiceStation(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetReturnListServiceStation, params, handler);
	}
	
	/**
	 * Pass-through service-station return detail.
	 */
	public static void AppGetReturnListServiceStationInfo(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetReturnListServiceStationInfo, params, handler);
	}

	/**
	 * Pass-through service-station sales query.
	 */
	public static void AppQueryServiceStationSales(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppQueryServiceStationSales, params, handler);
	}

	/**
	 * Pass-through service-station sales list.
	 */
	public static void AppGetServiceStationSales(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetServiceStationSales, params, handler);
	}

	/**
	 * Pass-through service-station sales detail.
	 */
	public static void AppGetServiceStationSalesDetail(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetServiceStationSalesDetail, params, handler);
	}

	/**
	 * Pass-through customer sales list.
	 */
	public static void AppGetCustomerSales(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetCustomerSales, params, handler);
	}

	/**
	 * Pass-through customer sales detail.
	 */
	public static void AppGetCustomerSalesDetail(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.AppGetCustomerSalesDetail, params, handler);
	}

	/**
	 * Pass-through distributor archive lookup.
	 */
	public static void getDistributorArchivesByDistributorId(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.getDistributorArchivesByDistributorId, params, handler);
	}

	/**
	 * Pass-through distributor archive update.
	 */
	public static void updateDistributorArchivesByDistributorId(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.updateDistributorArchivesByDistributorId, params, handler);
	}

	/**
	 * Pass-through negotiation list.
	 */
	public static void findNegotiationAll(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.findNegotiationAll, params, handler);
	}

	/**
	 * Pass-through breed update.
	 */
	public static void updateBreedById(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.updateBreedById, params, handler);
	}

	/**
	 * No params; session fields only.
	 */
	public static void getCompetitorList(AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.getCompetitorList, handler);
	}

	/**
	 * Five lookup strings identify the breed record and where the request came from.
	 */
	public static void findBreedForCustomerIdOrDistributor(String customerIdOrDistributorId, String customerOrDistributorType, String breedId, String sourceType, String sourceId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("customerIdOrDistributorId", customerIdOrDistributorId);
		params.put("customerOrDistributorType", customerOrDistributorType);
		params.put("breedId", breedId);
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);
		get(ENCRYPT, URLs.findBreedForCustomerIdOrDistributor, params, handler);
	}
	
	/**
	 * currentPage is an int here, sent as text.
	 */
	public static void getProductionInformationListByBreedId(String breedId, String sourceType, String sourceId, int currentPage, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("breedId", breedId);
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);
		params.put("currentPage", currentPage);
		get(ENCRYPT, URLs.getProductionInformationListByBreedId, params, handler);
	}

	/**
	 * Additions, updates and deletions travel as three strings in one request, so the server
	 * receives the whole change set at once.
	 */
	public static void saveProductionInformationByBreedId(String breedId, String addProductionInformation, String updateProductionInformation, String deleteProductionInformation, String sourceType, String sourceId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("breedId", breedId);
		params.put("addProductionInformation", addProductionInformation);
		params.put("updateProductionInformation", updateProductionInformation);
		params.put("deleteProductionInformation", deleteProductionInformation);
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);
		get(ENCRYPT, URLs.saveProductionInformationByBreedId, params, handler);
	}

	/**
	 * id is sent as customerId, and companyId comes from AppContext at call time.
	 */
	public static void getCustomerArchivesByCustomerId(String id, String sourceType, String sourceId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("customerId", id);
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);
		params.put("companyId", AppContext.getCompanyId());
		get(ENCRYPT, URLs.getCustomerArchivesByCustomerId, params, handler);
	}

	/**
	 * Pass-through visit save.
	 */
	public static void saveVisit(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.saveVisit, params, handler);
	}

	/**
	 * No params; session fields only.
	 */
	public static void getCustomerTypeList(AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.getCustomerTypeList, handler);
	}

	/**
	 * Pass-through customer archive update.
	 */
	public static void updateCustomerArchivesByCustomerId(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.updateCustomerArchivesByCustomerId, params, handler);
	}

	/**
	 * Pass-through customer archive add.
	 */
	public static void addCustomerArchives(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.addCustomerArchives, params, handler);
	}

	/**
	 * Several int arguments are sent as text; sourceId stays a String.
	 */
	public static void getBreedListByCustomerIdOrDistributorId(int isRegister, String customerIdOrDistributorId, int customerOrDistributorType, int sourceType, String sourceId, int currentPage, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("isRegister", isRegister);
		params.put("customerIdOrDistributorId", customerIdOrDistributorId);
		params.put("customerOrDistributorType", customerOrDistributorType);
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);
		params.put("currentPage", currentPage);
		get(ENCRYPT, URLs.getBreedListByCustomerIdOrDistributorId, params, handler);
	}

	/**
	 * Pass-through breed add.
	 */
	public static void addBreedForCustomerIdOrDistributor(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.addBreedForCustomerIdOrDistributor, params, handler);
	}

	/**
	 * Arguments are renamed on the way out: customerIdOrDistributorId becomes baseUserId, the type
	 * becomes baseUserType, appClickType becomes sourceType and baseDistributorId becomes
	 * sourceId.
	 */
	public static void findRealTimeFeedStock(String customerIdOrDistributorId, int distributorOrCustomerType, int appClickType, String baseDistributorId, int isRegister, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("baseUserId", customerIdOrDistributorId);
		params.put("baseUserType", distributorOrCustomerType);
		params.put("sourceType", appClickType);
		params.put("sourceId", baseDistributorId);
		params.put("isRegister", isRegister);
		get(ENCRYPT, URLs.findRealTimeFeedStock, params, handler);
	}

	/**
	 * Same renaming as findRealTimeFeedStock, plus the product list, company and price for the
	 * save.
	 */
	public static void saveRealTimeFeedStock(String customerIdOrDistributorId, int distributorOrCustomerType, int appClickType, String baseDistributorId, String companyId, String price, String productList, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("baseUserId", customerIdOrDistributorId);
		params.put("baseUserType", distributorOrCustomerType);
		params.put("sourceType", appClickType);
		params.put("sourceId", baseDistributorId);
		params.put("productList", productList);
		params.put("companyId", companyId);
		params.put("price", price);
		get(ENCRYPT, URLs.saveRealTimeFeedStock, params, handler);
	}


	/**
	 * flag is an int sent as text with the record id.
	 */
	public static void getVisitRecordById(String visitRecordId, int flag, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", visitRecordId);
		params.put("flag", flag);
		get(ENCRYPT, URLs.getVisitRecordById, params, handler);
	}

	/**
	 * UserId is sent as marketingStaffId, customerName as searchName and currentPage as pageNum.
	 */
	public static void findVisitRecordAll(String UserId, String provinceId, String cityId, String areaId, String customerName, int customerOrDistributorType, int currentPage, String companyId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("marketingStaffId", UserId);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("searchName", customerName);
		params.put("customerOrDistributorType", customerOrDistributorType);
		params.put("pageNum", currentPage);
		params.put("companyId", companyId);
		get(ENCRYPT, URLs.findVisitRecordAll, params, handler);
	}

	/**
	 * Pass-through negotiation save.
	 */
	public static void saveNegotiation(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.saveNegotiation, params, handler);
	}


	/**
	 * Pass-through negotiation update.
	 */
	public static void updateNegotiation(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.updateNegotiation, params, handler);
	}

	/**
	 * Pass-through distributor archive add.
	 */
	public static void addDistributorArchives(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.addDistributorArchives, params, handler);
	}

	/**
	 * Pass-through demonstration record save.
	 */
	public static void saveDemonstrationRecord(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.saveDemonstrationRecord, params, handler);
	}

	/**
	 * Sends to the findFirstPagePoster endpoint with the caller's params.
	 */
	public static void iQueryBannerList(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.findFirstPagePoster, params, handler);
	}

	/**
	 * visitHelp and flag are ints, the auditor fields are Strings; all become text.
	 */
	public static void updateVisitRecordById(String visitRecordId, String visitRecord, int visitHelp, int flag, String IS_AUDITOR_CHANGE, String AUDITOR_NUM, String AUDITOR_IDS, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", visitRecordId);
		params.put("visitRecord", visitRecord);
		params.put("visitHelp", visitHelp);
		params.put("flag", flag);
		params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
		params.put("AUDITOR_NUM", AUDITOR_NUM);
		params.put("AUDITOR_IDS", AUDITOR_IDS);
		get(ENCRYPT, URLs.updateVisitRecordById, params, handler);
	}

	/**
	 * Pass-through negotiation detail lookup.
	 */
	public static void findNegotiationMsgById(RequestParams params, AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.findNegotiationMsgById, params, handler);
	}

	/**
	 * This askQuestion overload takes no session arguments; it relies on
	 * appendParametersAndEncrypt for token, userId and userType and goes through the ENCRYPT path.
	 */
	public static void askQuestion(String companyId, String questionContent, String breedType, String feedBackType, String sourceDocumentType, String questionType, String sourceDocumentNumber, String sourceDocumentId, String knowledgeType, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("questionContent", questionContent);
		params.put("knowledgeType", knowledgeType);
		params.put("breedType", breedType);
		params.put("feedBackType", feedBackType);
		params.put("sourceDocumentType", sourceDocumentType);
		params.put("questionType", questionType);
		params.put("sourceDocumentNumber", sourceDocumentNumber);
		params.put("sourceDocumentId", sourceDocumentId);
		get(ENCRYPT, URLs.QUIZ, params, mHandler);
	}

	/**
	 * Product list paged by int currentPage.
	 */
	public static void getProductListAllByCompanyId(String companyId, int currentPage, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("currentPage", currentPage);
		get(ENCRYPT, URLs.getProductListAllByCompanyId, params, mHandler);
	}


	/**
	 * Lookup keyed by DEMONSTRATION_REPORT_ID.
	 */
	public static void findDemonstrationReportMsgById(String DEMONSTRATION_REPORT_ID, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("DEMONSTRATION_REPORT_ID", DEMONSTRATION_REPORT_ID);
		get(ENCRYPT, URLs.findDemonstrationReportMsgById, params, mHandler);
	}

	/**
	 * manageUserType is an int; the manage* keys sit beside the session fields, not in place of
	 * them.
	 */
	public static void findDemonstrationUserMsgById(String demonstrationId, String manageUserId, int manageUserType, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("manageUserId", manageUserId);
		params.put("manageUserType", manageUserType);
		params.put("demonstrationId", demonstrationId);
		get(ENCRYPT, URLs.findDemonstrationUserMsgById, params, mHandler);
	}

	/**
	 * Pass-through report save.
	 */
	public static void saveDemonstrationReport(RequestParams params, AsyncHttpResponseHandler mHandler) {
		get(ENCRYPT, URLs.saveDemonstrationReport, params, mHandler);
	}

	/**
	 * Pass-through report update.
	 */
	public static void updateDemonstrationReport(RequestParams params, AsyncHttpResponseHandler mHandler) {
		get(ENCRYPT, URLs.updateDemonstrationReport, params, mHandler);
	}


	/**
	 * No params; session fields only, the reply arrives in handler.
	 */
	public static void checkAppVersion(AsyncHttpResponseHandler handler) {
		get(ENCRYPT, URLs.checkAppVersion, handler);
	}

	/**
	 * Pass-through usage record save.
	 */
	public static void saveUseEfficiency(RequestParams params, AsyncHttpResponseHandler mHandler) {
		get(ENCRYPT, URLs.saveUseEfficiency, params, mHandler);
	}

	/**
	 * type is sent under the key tableType.
	 */
	public static void updateCheckStatus(String id, String type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("tableType", type);
		get(ENCRYPT, URLs.updateCheckStatus, params, handler);
	}

	/**
	 * workUserId and workUserCompanyId are sent as wUId and wUCId, and context as contextEvaluate.
	 */
	public static void updateCheckStatusTwo(String id, String type,String context,String workUserId,String workUserCompanyId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("wUId",workUserId);
		params.put("wUCId",workUserCompanyId);
		params.put("tableType", type);
		params.put("contextEvaluate", context);
		get(ENCRYPT, URLs.updateCheckStatusTwo, params, handler);
	}

	/**
	 * ID is sent as lower-case "id".
	 */
	public static void findDemonstrationRecordById(String ID, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", ID);
		get(ENCRYPT, URLs.findDemonstrationRecordById, params, handler);
	}

	/**
	 * Explicit session fields plus paging; PAGE_NUM goes out as pageNum.
	 */
	public static void getBreedManage(String token, String userType, String userId, String companyId, String KNOWLEDGE_TYPE, String BREED_TYPE_ID, String PAGE_NUM, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userType", userType);
			params.put("userId", userId);
			params.put("companyId", companyId);
			params.put("KNOWLEDGE_TYPE", KNOWLEDGE_TYPE);
			params.put("BREED_TYPE_ID", BREED_TYPE_ID);
			params.put("pageNum", PAGE_NUM);
			get(URLs.BREED_MANAGE, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveOtherWork(String companyId, String userId, String signDate, String signPhoto, String signPlace, String remark, String latitude, String longitude,int AUDITOR_NUM,String AUDITOR_IDS, AsyncHttpResponseHandler mHandler) {
		// userId is put explicitly, so appendParametersAndEncrypt keeps it instead of the session
		// userId; AUDITOR_NUM is an int.
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("userId", userId);
			params.put("signDate", signDate);
			params.put("signPhoto", signPhoto);
			params.put("signPlace", signPlace);
			params.put("remark", remark);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			params.put("AUDITOR_NUM",AUDITOR_NUM);
			params.put("AUDITOR_IDS",AUDITOR_IDS);
			get(URLs.saveOtherWork, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Lookup by lower-case id.
	 */
	public static void findOtherWorkById(String id, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			get(URLs.findOtherWorkById, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Location detail by lower-case id.
	 */
	public static void QueryLocationDetail(String id, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("id", id);
			get(URLs.queryLocationDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fire-and-forget: the handler's callbacks do nothing, so neither success nor failure reaches
	 * the caller. A null params is accepted because appendParametersAndEncrypt replaces it.
	 */
	public static void sendLocation(RequestParams params) {
		try {
			get(URLs.sendLocation,params,new AsyncHttpResponseHandler() {
				// Response body is discarded.
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				}

				// Failures are dropped; nothing logs or resends the location.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									  Throwable error) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * id goes out as userId and date as SIGNTIME, so the explicit userId keeps the session userId
	 * from being added.
	 */
	public static void queryLocationRecList(String id, String date, String page, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("userId", id);
			params.put("SIGNTIME", date);
			params.put("pageNum", page);
			get(URLs.queryLocationRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overload with explicit session values; it goes through the three-argument get, while the
	 * shorter askQuestion uses the ENCRYPT path, and both reach URLs.QUIZ.
	 */
	public static void askQuestion(String token, String userId, String userType, String companyId, String questionContent, String breedType, String feedBackType,
								   String sourceDocumentType, String questionType, String sourceDocumentNumber, String sourceDocumentId, String knowledgeType,
								   AsyncHttpResponseHandler mHandler) {
		// No try here, so an exception while building propagates to the caller.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("userId", userId);
		params.put("userType", userType);
		params.put("companyId", companyId);

		params.put("questionContent", questionContent);
		params.put("breedType", breedType);
		params.put("feedBackType", feedBackType);
		params.put("sourceDocumentType", sourceDocumentType);

		params.put("questionType", questionType);
		params.put("sourceDocumentNumber", sourceDocumentNumber);
		params.put("sourceDocumentId", sourceDocumentId);
		params.put("knowledgeType", knowledgeType);

		get(URLs.QUIZ, params, mHandler);
	}


	/**
	 * Uses the public four-argument get with addCommonParams true, so params must be non-null: the
	 * put calls there use it directly.
	 */
	public static void getMyCustomerList(RequestParams params, AsyncHttpResponseHandler handler) {
		get(URLs.MY_CUSTOMER_LIST, params, handler, true);
	}

	/**
	 * Skips appendParametersAndEncrypt entirely. With addCommonParams true, put overwrites any
	 * userId, token or userType already present and fixes userType to "1"; with false, params goes
	 * out exactly as given, with no session fields.
	 */
	public static void get(String uri, RequestParams params, AsyncHttpResponseHandler handler, boolean addCommonParams) {
		if (addCommonParams) {
			// Reads the AppContext userId and token fields directly, not the getters the other
			// helpers use.
			params.put("userId", AppContext.userId);
			params.put("token", AppContext.token);
			params.put("userType", "1");
		}
		// 参数中含有 token，不写入日志
		LogUtil.i(TAG, "发起post请求:" + URLs.SERVER_URL + uri);
		// Unlike post, no try guards the logging before this send, so a logger exception would
		// stop the request.
		mClient.post(URLs.SERVER_URL + uri, params, handler);
	}

	/**
	 * The long id is sent as text; routed through the three-argument get, so session fields are
	 * added.
	 */
	public static void deleteWorkRecord(long id, String type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("tableType", type);
		get(URLs.deleteWorkRecord, params, handler);

	}

	/**
	 * IS_AUDIT and page are ints; page goes out as pageNum.
	 */
	public static void queryMonthlyReportListByAuditor(String companyId, int IS_AUDIT, int page, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("IS_AUDIT", IS_AUDIT);
		params.put("pageNum", page);
		get(ENCRYPT, URLs.queryMonthlyReportByAuditor, params, mHandler);
	}

	/**
	 * operate is sent under the key operation.
	 */
	public static void approveMonthEndReport(String companyId, String ID, String operate, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("companyId", companyId);
		params.put("ID", ID);
		params.put("operation", operate);
		get(ENCRYPT, URLs.approveMonthEndReport, params, mHandler);
	}

	/**
	 * KNOWLEDGE_TYPE goes out as camel-case knowledgeType, unlike getBreedManage, which keeps the
	 * upper-case key.
	 */
	public static void getMarketingKnowledgeList(String token, String userType, String userId, String companyId, String KNOWLEDGE_TYPE, String PAGE_NUM, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userType", userType);
			params.put("userId", userId);
			params.put("companyId", companyId);
			params.put("knowledgeType", KNOWLEDGE_TYPE);
			params.put("pageNum", PAGE_NUM);
			get(URLs.MARKETING_KNOWLEDGE_LIST, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same endpoint and fields as getMarketingKnowledgeList plus "title", so search and plain
	 * listing share one server call.
	 */
	public static void getMarketingKnowledgeSearchList(String token, String userType, String userId, String companyId, String KNOWLEDGE_TYPE, String PAGE_NUM, String KNOWLEDGE_TITLE, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userType", userType);
			params.put("userId", userId);
			params.put("companyId", companyId);
			params.put("knowledgeType", KNOWLEDGE_TYPE);
			params.put("pageNum", PAGE_NUM);
			params.put("title", KNOWLEDGE_TITLE);
			get(URLs.MARKETING_KNOWLEDGE_LIST, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same endpoint as getBreedManage with an added "title" field for searching.
	 */
	public static void getBreedManageSearch(String token, String userType, String userId, String companyId, String KNOWLEDGE_TYPE, String BREED_TYPE_ID, String PAGE_NUM,
											String KNOWLEDGE_TITLE, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("userType", userType);
			params.put("userId", userId);
			params.put("companyId", companyId);
			params.put("KNOWLEDGE_TYPE", KNOWLEDGE_TYPE);
			params.put("BREED_TYPE_ID", BREED_TYPE_ID);
			params.put("pageNum", PAGE_NUM);
			params.put("title", KNOWLEDGE_TITLE);
			get(URLs.BREED_MANAGE, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过记录ID 和type获取不同的详情
	 */
	public static void getRecordByIdAndType(String id, String type, AsyncHttpResponseHandler mAsyncHttpHandler) {
		// type goes out as tableType.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("tableType", type);
		get(ENCRYPT, URLs.getRecordByIdAndType, params, mAsyncHttpHandler);
	}

	/**
	 * 获取岗位
	 */
	public static void getJobFileByUserId(AsyncHttpResponseHandler mHandler) {
		// Empty params; the session fields alone select the user.
		RequestParams params = new RequestParams();
		get(ENCRYPT, URLs.getJobFileByUserId, params, mHandler);
	}

	/**
	 * 根据岗位获取人员
	 */
	public static void findAllUserNameByJobFile(String jobFileId, String userName, AsyncHttpResponseHandler mHandler) {
		// userName is sent under the key "seachName" exactly as spelled here.
		RequestParams params = new RequestParams();
		params.put("jobFileId", jobFileId);
		params.put("seachName", userName);
		get(ENCRYPT, URLs.getAllUserNameByJobFile, params, mHandler);
	}

	/**
	 * userId is put explicitly, so the session userId is not added.
	 */
	public static void findLocationTemplate(String userId, String companyId, AsyncHttpResponseHandler mHandler) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("companyId", companyId);
		get(ENCRYPT, URLs.getLocationTemplate, params, mHandler);
	}

	/**
	 * One message string is passed through unchanged.
	 */
	public static void sendSignInfoToMQ(String message, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("message", message);
		get(ENCRYPT, URLs.sendSignInfoToMQ, params, handler);
	}


	/**
	 * userid goes out as uid and ymd as signTime.
	 */
	public static void findLocationRecordByuserIdAndDay(String userid, String ymd, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", userid);
		params.put("signTime", ymd);
		get(ENCRYPT, URLs.findLocationRecordByuserIdAndDay, params, handler);
	}

	/**
	 * Keys are lower-case userid and companyid, distinct from the session "userId", so both are
	 * sent.
	 */
	public static void findDistributorAndCustomerById(String userid, String companyid, String ctype, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("companyid", companyid);
		params.put("ctype", ctype);
		get(ENCRYPT, URLs.findDistributorAndCustomerById, params, handler);
	}

	/**
	 * id goes out as distributorid.
	 */
	public static void findDistributorAndCust(String id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("distributorid", id);
		get(ENCRYPT, URLs.findDistributorAndCust, params, handler);
	}


	/**
	 * dayTime goes out as date.
	 */
	public static void findPostPersonLocation(String userId, String companyid, String dayTime, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("companyid", companyid);
		params.put("date", dayTime);
		get(ENCRYPT, URLs.findPostPersonLocation, params, handler);
	}
	
	/**
	 * Paged audit list for added customers, same shape as the leave audit lists.
	 */
	public static void queryAuditCustomerAddRecList(String companyId, String IS_AUDIT, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", pageNum);
			get(URLs.queryAuditCustomerAddRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detail lookup by upper-case ID.
	 */
	public static void queryCusAddressRecDetail(String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("ID", ID);
			get(URLs.queryCusAddressRecDetail, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Audit action on a customer address application.
	 */
	public static void auditCusAddressApply(String companyId, String TYPE, String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TYPE", TYPE);
			params.put("ID", ID);
			get(URLs.auditCusAddressApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paged audit list for added distributors.
	 */
	public static void queryAuditDistributorAddRecList(String companyId, String IS_AUDIT, String pageNum, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("IS_AUDIT", IS_AUDIT);
			params.put("pageNum", pageNum);
			get(URLs.queryAuditDistributorAddRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Audit action on a distributor address application.
	 */
	public static void auditDisAddressApply(String companyId, String TYPE, String ID, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("companyId", companyId);
			params.put("TYPE", TYPE);
			params.put("ID", ID);
			get(URLs.auditDisAddressApply, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * type is an int sent as text; uid and compid are distinct keys from the session fields, so
	 * those are added too.
	 */
	public static void queryCustomerRecList(int type, String uid, String compid, AsyncHttpResponseHandler mHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("type", type);
			params.put("uid", uid);
			params.put("compid", compid);
			get(URLs.queryCustomerRecList, params, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
