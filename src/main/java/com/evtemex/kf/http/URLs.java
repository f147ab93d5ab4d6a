/*
 * Holds the server endpoint paths the app calls, as public static String fields grouped under
 * feature headings. SERVER_URL is the absolute base and ends in a slash, and IMAGE_URL is a second
 * absolute base for image files. Every other value names one server action, usually as a module
 * prefix such as appAttendance/, work/ or basefileapp/ followed by a name ending in .action. No
 * field is final, so any code may reassign one at run time, and every later read in the process
 * sees the new value. Nothing here joins a base to a path; callers do that.
 */
package com.evtemex.kf.http;

/**
 * Every member is static, so callers read values as URLs.NAME and never need an instance.
 */
public class URLs {
	// Basic
	public static String SERVER_URL = "http://nyapp.example/";
	/**
	 * Stored with a leading slash, as are getDistributorListByCompanyId, findNegotiationMsgById
	 * and MY_CUSTOMER_LIST, while most paths have none; code that joins these to SERVER_URL, which
	 * already ends in a slash, has to expect both forms.
	 */
	public static String appBase64ImgUpload = "/upload/upload/appBase64ImgUpload.action";  //base64图片上传
	/**
	 * Absolute, like SERVER_URL, but with its own host and its own trailing slash, so it serves as
	 * a separate base and is not appended to SERVER_URL.
	 */
	public static String IMAGE_URL = "http://files.example/upload_ydm/";  //图片地址
	public static String getDistributorListByCompanyId = "/basefileapp/getDistributorListByCompanyId.action";  //获取公司经销商列表
	
	// Knowledge
	public static String BREED_KNOWLEDGE = "basefileapp/getBreedTypeList.action";
	/**
	 * Knowledge detail comes from the appKnowledge module, while the breed-type list above comes
	 * from basefileapp, so this group spans two server modules.
	 */
	public static String COMMON_SENSE_DETAIL = "appKnowledge/knowledgeDetailQuery.action";

	// Market
	public static String MARKET_LIST = "basefileapp/getMarketQuotationList.action";
	/**
	 * Same path as BREED_KNOWLEDGE, so both names reach one server action; they are still separate
	 * fields, and reassigning one leaves the other unchanged.
	 */
	public static String MARKET_CLASSIFY = "basefileapp/getBreedTypeList.action";
	public static String MARKET_DETAIL = "basefileapp/getMarketQuotationById.action";

	// Message
	public static String MESSAGE_LIST = "basefileapp/messageList.action";
	public static String NOTREAD_MESSAGE = "basefileapp/weiduxinxi.action";
	public static String MARK_READ = "basefileapp/markRead.action";
	public static String DELETE_SELECTED_MESSAGE = "basefileapp/deleteCheckedMessages.action";
	public static String MESSAGE_DETAIL = "basefileapp/messageDetail.action";

	//User
	public static String LOGIN = "appUser/AppAdminLogin.action"; //登录
	public static String COMMAPNY_LIST = "appUser/AppGetCompanyListByAdminId.action"; //得到公司名称
	public static String VALIDATECODE = "appUser/AppGetValidateCode.action"; //验证码
	/**
	 * The User block mixes modules: login, company list and validation code use appUser/, but this
	 * one uses basefileapp/, so the heading does not tell which module a path belongs to.
	 */
	public static String FORGET_PASSWORD = "basefileapp/updatePasswordByPhone.action"; //忘记密码

	//Work
	public static String ISSIGN = "appAttendance/checkAlreadySign.action"; //是否签到
	/**
	 * The action name carries a trailing 2 that the field name lacks, so search by the path
	 * string, not the field name, when matching a server action.
	 */
	public static String findProductByCompanyId = "basefileapp/findProductByCompanyId2.action";  //公司所有产品
	public static String saveMeeting = "work/saveMeeting.action";  //会议签到保存
	public static String updateMeeting = "work/updateMeeting.action";  //会议签到修改
	//考勤
	public static String COMMIT_SIGN_INFO = "appAttendance/attendanceSignSave.action";  //提交签到信息
	/**
	 * The leave workflow keeps parallel actions for leave and for return from leave: the audit
	 * list, detail, my list and delete actions each exist twice, the second with Back in its name.
	 */
	public static String NeedAuditLeaveRecNum = "appAttendance/getNeedAuditLeaveRecNum.action";  //获取待审核假条数
	public static String AttendanceTimeSet = "appAttendance/getAttendanceTimeSet.action";  //获取考勤时间设置
	public static String leaveApplySave = "appAttendance/leaveApplySave.action";  //请假
	/**
	 * This action name begins with a lowercase backleave, while the matching query and delete
	 * actions use BackLeave; the exact case is kept as stored.
	 */
	public static String backleaveApplySave = "appAttendance/backleaveApplySave.action";  //销假
	public static String queryAuditLeaveRecList = "appAttendance/queryAuditLeaveRecList.action";  //获取待审批列表
	public static String queryAuditBackLeaveRecList = "appAttendance/queryAuditBackLeaveRecList.action";  //获取销假待审批列表
	public static String queryLeaveRecDetail = "appAttendance/queryLeaveRecDetail.action";  //获取待审批假条详情
	public static String queryBackLeaveRecDetail = "appAttendance/queryBackLeaveRecDetail.action";  //获取待审批销假条详情
	public static String queryApplyRecAuditorList = "appAttendance/queryApplyRecAuditorList.action";  //获取申请记录审批人列表
	public static String queryMyLeaveRecList = "appAttendance/queryMyLeaveRecList.action";  //获取我的请假或加班信息列表
	public static String queryMyBackLeaveRecList = "appAttendance/queryMyBackLeaveRecList.action";  //获取我的销假信息列表
	public static String deleteLeaveApply = "appAttendance/deleteLeaveApply.action";  //删除假条/加班申请记录
	public static String deleteBackLeaveApply = "appAttendance/deleteBackLeaveApply.action";  //删除销假申请记录
	//任务补录
	public static String getNeedAuditRetroactiveRecNum = "appAttendance/getNeedAuditRetroactiveRecNum.action";  //获取待审批补录数量
	/**
	 * This group repeats the leave pattern under appAttendance/, with count, save, audit list,
	 * detail, my list, audit and delete actions.
	 */
	public static String retroactiveApplySave = "appAttendance/retroactiveApplySave.action";  //提交补录申请
	public static String queryAuditRetroactiveRecList = "appAttendance/queryAuditRetroactiveRecList.action";  //获取待审批补录列表
	public static String queryRetroactiveRecDetail = "appAttendance/queryRetroactiveRecDetail.action";  //获取待审批补录详情
	public static String queryMyRetroactiveRecList = "appAttendance/queryMyRetroactiveRecList.action";  //获取我的补录信息列表
	public static String auditRetroactiveApply = "appAttendance/auditRetroactiveApply.action";  //审批补录申请
	public static String deleteRetroactiveApply = "appAttendance/deleteRetroactiveApply.action";  //删除我的补录记录
	//驻站记录
	public static String queryMyTravelStayRecList = "appAttendance/queryMyTravelStayRecList.action";  //获取我的驻站记录列表
	/**
	 * The travel-stay actions also live under appAttendance/, like the leave and attendance
	 * groups.
	 */
	public static String queryTodayTravelStayRec = "appAttendance/queryTodayTravelStayRec.action";  //获取本日驻站详情
	public static String todayTravelStaySave = "appAttendance/todayTravelStaySave.action";  //驻站申请
	public static String queryTravelStayRecDetail = "appAttendance/queryTravelStayRecDetail.action";  //根据Id获取驻站记录详情
	public static String updateTravelStayHostelName = "appAttendance/updateTravelStayHostelName.action";  //申请驻站时后期修改酒店名称
	//考勤查询
	public static String queryAttendanceTimeRecList = "appAttendance/queryAttendanceTimeRecList.action";  //获取云考勤记录列表
	public static String queryAttendanceSignRecList = "appAttendance/queryAttendanceSignRecList.action";  //获取签到记录列表
	public static String querySignRecDetail = "appAttendance/querySignRecDetail.action";  //获取签到信息详情
	//走访签到
	public static String findDemonstrationRecordAll = "work/findDemonstrationRecordAll.action";  //走访签到列表
	/**
	 * The visit sign-in group moves to the work/ module, and its feed-intake actions come as a
	 * find, save and update trio.
	 */
	public static String findDemonstrationSet = "work/findDemonstrationSet.action";  //带教列表
	public static String findFeedIntakeTrackById = "work/findFeedIntakeTrackById.action";  //饲料摄入量跟踪详情
	public static String saveFeedIntakeTrack = "work/saveFeedIntakeTrack.action";  //饲料摄入量跟踪保存
	public static String updateFeedIntakeTrack = "work/updateFeedIntakeTrack.action";  //饲料摄入量更新
	public static String findFarmerById = "work/findFarmerById.action";  //获取种养户列表
	public static String findDemonstrationMsgById = "work/findDemonstrationMsgById.action";  //走访签到详情

	//销售报表
	public static String queryMyMonthEndReportList = "appReport/queryMyMonthEndReportList.action";  //获取我的月终销售报表列表
	public static String queryMonthReportById = "appReport/queryMonthReportById.action";  //获取月终销售报表详情
	public static String caculateMonthEndReport = "appReport/caculateMonthEndReport.action";  //计算月终销售报表
	public static String queryMonthBeginReport = "appReport/queryMonthBeginReport.action";  //获取月初报表
	/**
	 * Shares its comment with queryMonthBeginReport but is a separate action string, so editing
	 * one path leaves the other untouched.
	 */
	public static String queryMonthBeginReportTwo = "appReport/queryMonthBeginReportTwo.action";  //获取月初报表
	/**
	 * Although it is listed among the report actions, this entry and the two audit actions after
	 * it point to appAttendance/, not appReport/; the grouping in this file does not follow server
	 * modules.
	 */
	public static String queryCanUseAuditorList = "appAttendance/queryCanUseAuditorList.action";  //获取可用审批人名单
	public static String auditLeaveApply = "appAttendance/auditLeaveApply.action";  //审批假条
	public static String auditBackLeaveApply = "appAttendance/auditBackLeaveApply.action";  //审批销假
	public static String monthEndReportSave = "appReport/monthEndReportSave.action";  //提交月终销售报表数据
	public static String checkMonthEndReport = "appReport/checkMonthEndReport.action";  //审核月终销售报表
	public static String queryMyDailyReportList = "appReport/queryMyDailyReportList.action";  //获取日报表列表
	public static String queryDailyReportById = "appReport/queryDailyReportById.action";  //根据Id获取日报表
	public static String dailyReportSave = "appReport/dailyReportSave.action";  //提交日报表数据
	/**
	 * Daily reports follow the month-end pattern of list, get by id, save and check, all under
	 * appReport/.
	 */
	public static String checkDailyReport = "appReport/checkDailyReport.action";  //审核日报表

    public static String findMeetingAllByCompanyAId = "work/findMeetingAllByCompanyAId.action";//得到会议签到列表
	public static String findMeetingMsgById = "work/findMeetingMsgById.action";//得到会议签到详情

	public static String queryWorkListByAuditor = "appReport/queryWorkListByAuditor.action";//获取月终销售信息列表(审批,按月统计)
	public static String queryWorkListByAuditorTwo = "appReport/queryWorkListByAuditorTwo.action";//获取月终销售信息列表(待审批，按周统计)

	// Sell
	public static String AppGetCustomerOrderList="appSell/AppGetCustomerOrderList.action";//获取客户订单列表（代理商主界面）
	/**
	 * Sell actions under appSell/ come in list and detail pairs, such as AppGetCustomerOrderList
	 * with AppGetCustomerOrderInfo, and the detail names end in Info or Detail.
	 */
	public static String AppGetReturnList="appSell/AppGetReturnList.action";//获取客户退货单列表 
	/**
	 * These profile and feedback actions sit under the Sell heading but use basefileapp/.
	 */
	public static String getAboutUsForGroup="basefileapp/getAboutUsForGroup.action";//关于我们集团简介
	public static String getAboutUsForCompanyId="basefileapp/getAboutUsForCompanyId.action";//关于我们产品简介
	public static String questionFeedBack="basefileapp/questionFeedBack.action";//意见反馈
	public static String getPersonalInformationByUserId="basefileapp/getPersonalInformationByUserId.action";//根据用户获得个人信息

	/**
	 * The receiving-address actions form a full set under basefileapp/: list by user, set default,
	 * delete, add and update by id.
	 */
	public static String getReceivingAddressListByUserId= "basefileapp/getReceivingAddressListByUserId.action"; //获得收获地址
	public static String setReceivingAddressIsDefaultById= "basefileapp/setReceivingAddressIsDefaultById.action"; //设置默认收获地址
	public static String deleteReceivingAddressById= "basefileapp/deleteReceivingAddressById.action"; //删除收获地址
	public static String addReceivingAddress= "basefileapp/addReceivingAddress.action"; //增加收获地址
	public static String updateReceivingAddressById= "basefileapp/updateReceivingAddressById.action"; //修改收获地址

	public static String updatePasswordByUserId="basefileapp/updatePasswordByUserId.action";//修改密码
	public static String updatePhoneByUserId="basefileapp/updatePhoneByUserId.action";//修改手机号
	public static String getCustomerListByMarketingStaffId="basefileapp/getCustomerListByMarketingStaffId.action";//根据拜访员获得自己的客户
	public static String AppGetCustomerOrderInfo="appSell/AppGetCustomerOrderInfo.action";//获取客户订单详情(代理商)
	public static String AppGetCustomerDetailsInfo="basefileapp/AppGetCustomerDetailsInfo.action";//获取客户详情信息
	public static String AppGetReturnListInfo="appSell/AppGetReturnListInfo.action";//获取代理商客服退货单详情
	public static String AppQueryCustomerSales="appSell/AppQueryCustomerSales.action";//查找客户销售订单 外面查找的
	public static String AppGetPurchasePlanList="appSell/AppGetPurchasePlanList.action";//获取销售计划列表
	public static String AppGetPurchasePlanInfo="appSell/AppGetPurchasePlanInfo.action";//获取销售计划详情
	public static String AppGetDeliveryOrderList="appSell/AppGetDeliveryOrderList.action";//获取发货信息列表
	public static String AppGetDeliveryOrderInfo="appSell/AppGetDeliveryOrderInfo.action";//获取发货订单详情
	public static String AppGetReturnListServiceStation="appSell/AppGetReturnListServiceStation.action";//获取服务站作物员退货单列表

	public static String AppGetReturnListServiceStationInfo="appSell/AppGetReturnListServiceStationInfo.action";//获取服务站作物员退货单详情

	public static String AppQueryServiceStationSales="appSell/AppQueryServiceStationSales.action";//查找服务站作物员订单 外面查找的

	public static String AppGetServiceStationSales="appSell/AppGetServiceStationSales.action";//服务站作物员订单列表

	public static String AppGetServiceStationSalesDetail="appSell/AppGetServiceStationSalesDetail.action";//服务站作物员订单详情

	public static String AppGetCustomerSales="appSell/AppGetCustomerSales.action";//客户订单列表

	public static String AppGetCustomerSalesDetail="appSell/AppGetCustomerSalesDetail.action";//客户订单详情
	
	//客户档案
	public static String getCustomerArchivesByCustomerId = "basefileapp/getCustomerArchivesByCustomerId.action";//获取客户档案
	public static String getCustomerTypeList="basefileapp/getCustomerTypeList.action";//客户类型列表
	public static String updateCustomerArchivesByCustomerId="basefileapp/updateCustomerArchivesByCustomerId.action";//更新客户档案
	//生产信息 
	public static String getBreedListByCustomerIdOrDistributorId="basefileapp/getBreedListByCustomerIdOrDistributorId.action";//获取生产信息
	/**
	 * The production-information actions stay under basefileapp/, while the negotiation lookup
	 * mixed in below uses work/.
	 */
	public static String addBreedForCustomerIdOrDistributor="basefileapp/addBreedForCustomerIdOrDistributor.action";//添加生产信息
	public static String getDistributorArchivesByDistributorId="basefileapp/getDistributorArchivesByDistributorId.action";//获取经销商档案
	public static String updateDistributorArchivesByDistributorId="basefileapp/updateDistributorArchivesByDistributorId.action";//更新经销商档案
	public static String findNegotiationAll="work/findNegotiationAll.action";//沟通记录查询
	public static String updateBreedById = "basefileapp/updateBreedById.action";//修改生产信息
	public static String getCompetitorList = "basefileapp/getCompetitorList.action";//获取竞争对手
	public static String findBreedForCustomerIdOrDistributor = "basefileapp/findBreedForCustomerIdOrDistributor.action";//获取品种
	public static String getProductionInformationListByBreedId = "basefileapp/getProductionInformationListByBreedId.action";//根据品种分级出栏查询
	public static String saveProductionInformationByBreedId = "basefileapp/saveProductionInformationByBreedId.action";//修改或者保存分级出栏
	/**
	 * The two feed-stock actions are the only entries in the repository/ module.
	 */
	public static String findRealTimeFeedStock = "repository/findRealTimeFeedStock.action";//获取实时饲料库存
	public static String saveRealTimeFeedStock = "repository/saveRealTimeFeedStock.action";//保存实时饲料库存
	public static String saveVisit="work/saveVisit.action";//走访签到提交
	public static String getVisitRecordById = "work/getVisitRecordById.action";  //根据id查询实时记录签到
	public static String findVisitRecordAll = "work/findVisitRecordAll.action";  //获取实时记录列表
	public static String updateVisitRecordById = "work/updateVisitRecordById.action";//根据记录id更新实时记录签到
	public static String saveNegotiation = "work/saveNegotiation.action";//保存沟通记录
	/**
	 * Another entry with a leading slash, although its siblings saveNegotiation and
	 * updateNegotiation have none.
	 */
	public static String findNegotiationMsgById = "/work/findNegotiationMsgById.action";//根据Id 获取沟通记录详情
	public static String updateNegotiation = "work/updateNegotiation.action";
	public static String addDistributorArchives = "basefileapp/addDistributorArchives.action";  //经销商添加档案
    public static String QUIZ = "basefileapp/iQuestion.action";  //答题
	public static String saveDemonstrationRecord = "work/saveDemonstrationRecord.action";//走访签到
	public static String findFirstPagePoster = "basefileapp/findFirstPagePoster.action";//获取首页海报
	public static String getProductListAllByCompanyId = "basefileapp/getProductListAllByCompanyId.action";//获取所有产品
	public static String findDemonstrationReportMsgById = "work/findDemonstrationReportMsgById.action";//获取走访详情信息
	public static String findDemonstrationUserMsgById = "work/findDemonstrationUserMsgById.action";//根据针对人员获信息
	public static String saveDemonstrationReport = "work/saveDemonstrationReport.action";//提交走访汇报
	public static String updateDemonstrationReport = "work/updateDemonstrationReport.action";//修改走访汇报
	/**
	 * Has no module prefix, so it sits directly under whatever base it is joined to; sendLocation
	 * is the only other entry without one.
	 */
	public static String checkAppVersion = "checkAppVersion.action";
	public static String addCustomerArchives = "basefileapp/addCustomerArchives.action";//添加档案

	/**
	 * The only entry under appSysReport/.
	 */
	public static String saveUseEfficiency = "appSysReport/saveUseEfficiency.action";  //保存使用效果
	public static String updateCheckStatus = "work/updateCheckStatus.action";//更新走访状态
	public static String updateCheckStatusTwo = "work/updateCheckStatusTwo.action";//更新走访状态(领导)
	public static String findDemonstrationRecordById = "work/findDemonstrationRecordById.action";//获取走访记录详情
	/**
	 * Points at the general knowledge list query under appKnowledge/, while
	 * MARKETING_KNOWLEDGE_LIST below uses the marketing variant of the same module.
	 */
	public static String BREED_MANAGE = "appKnowledge/knowledgeListQuery.action";
	public static String MARKETING_KNOWLEDGE_LIST = "appKnowledge/marketingKnowledgeListQuery.action";
	public static String updateDemonstrationRecord = "work/updateDemonstrationRecord.action";  //更新走访签到
	public static String saveOtherWork = "work/saveOtherWord.action";  //保存其他工作信息
	public static String findOtherWorkById = "work/findOtherWorkById.action";  //获取其他工作信息

	/**
	 * A second message-detail action, under appSell/ and separate from MESSAGE_DETAIL under
	 * basefileapp/; the two constants are not aliases.
	 */
	public static String MSG_DETAIL = "appSell/getMessageDetail.action";
	/**
	 * Also stored with a leading slash, like the entries noted above.
	 */
	public static String MY_CUSTOMER_LIST = "/basefileapp/getCustomerListByDistributorId.action";
	public static String deleteWorkRecord = "work/deleteWorkRecord.action";
    public static String queryAttendanceList = "appAttendance/queryAttendanceList.action";  //根据日期查询考勤
	/**
	 * These three report-approval actions use appAttendance/ rather than appReport/.
	 */
	public static String getNeedApproveWorkRecNum = "appAttendance/getNeedApproveWorkRecNum.action";//获取待审批月终销售信息数量
	public static String queryMonthlyReportByAuditor = "appAttendance/queryMonthlyReportByAuditor.action";//获取月终销售信息列表(查看)
	public static String approveMonthEndReport = "appAttendance/approveMonthEndReport.action";//审批月终销售报表数据
	/**
	 * The field name differs from the action name findEvaluateRecordAll, as it does for
	 * getJobFileByUserId, getAllUserNameByJobFile and findLocationRecordByuserIdAndDay; trace the
	 * server side by the string value.
	 */
	public static String getRecordByIdAndType = "work/findEvaluateRecordAll.action";  //获取评价记录
	public static String getJobFileByUserId= "work/findAllNextJobFile.action";  //获取岗位信息
	public static String getAllUserNameByJobFile= "work/findAllUserNameByJobFile.action";  //根据岗位获取人员信息
	/**
	 * The automatic-location actions are the only users of appAutoLocation/.
	 */
	public static String getLocationTemplate = "appAutoLocation/getLocationTemplate.action";//获取自动定位模板
	public static String sendSignInfoToMQ = "appAutoLocation/sendSignInfoToMQ.action"; //异常位置签到
	public static String findLocationRecordByuserIdAndDay= "appAttendance/findLocationRecord.action"; //按照用户id和天数查询位置轨迹记录
	/**
	 * These two customer and distributor lookups are the only entries under appCustLocation/.
	 */
	public static String findDistributorAndCustomerById= "appCustLocation/findDistributorAndCustomerById.action"; //通过用户id查询当前经销商和客户
	public static String findDistributorAndCust = "appCustLocation/findDistributorAndCust.action";//签到时候得到客户和经销商列表
	public static String findPostPersonLocation = "appAttendance/findPostPersonLocation.action";
	/**
	 * Has no module prefix, like checkAppVersion.
	 */
	public static String sendLocation= "getLocation.action";

	public static String queryLocationRecList = "appAttendance/queryLocationRecList.action";  //获取人员轨迹记录列表
	public static String queryLocationDetail = "appAttendance/queryLocationDetail.action";  //获取厂区轨迹详细

	/**
	 * Address-change approval runs in parallel for customers and distributors: each has a pending
	 * list and an audit action, and customers also have a detail action.
	 */
	public static String queryAuditCustomerAddRecList = "basefileapp/queryAuditCustomerAddRecList.action";  //客户地址变更待审列表
	public static String queryCusAddressRecDetail = "basefileapp/queryCusAddressRecDetail.action";  //获取待审批客户地址变更详情
	public static String auditCusAddressApply = "basefileapp/auditCusAddressApply.action";  //审批客户地址变更

	public static String queryAuditDistributorAddRecList = "basefileapp/queryAuditDistributorAddRecList.action";  //获取待审批经销商地址变更列表
	public static String auditDisAddressApply = "basefileapp/auditDisAddressApply.action";  //审批经销商地址变更

	/**
	 * Unlike the two pending lists above, this action name has no Audit in it.
	 */
	public static String queryCustomerRecList = "basefileapp/queryCustomerRecList.action";  //客户档案地址变更列表
}
