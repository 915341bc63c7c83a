/*
 * Supplies the localized user-facing texts of the business-trip bill: validation errors, labels,
 * titles and import messages. Each is a static call that loads a fixed key from a resource group
 * and fills its placeholders. Most messages insert the bill name from BillTypeEnum.EVECTIONBILL,
 * or a description from UnifyBillEnum.TP, so that wording follows those enums rather than being
 * written into the text. The methods keep no state and can be called in any order. The formatting
 * helper at the end joins a user date format with the half-day labels built here to show a date
 * together with its time-range method.
 */
package kd.wtc.wtam.business.busitrip;

import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;

/**
* 出差单国际化
*/
public class BusiTripBillKDStringHelper {

	/**
	 * Passed as the resource group for most keys below; a few later messages pass other group
	 * names, so their keys are looked up in those groups instead.
	 */
	private static final String WTC_WTAM_BUSINESS = "wtc-wtam-business";

	/**
	 * 最多可添加100条出差
	 */
	public static String maxEntry(){
		// The second argument is the entry's key and the first is its source-language wording, so
		// rewording a message should keep the same key.
		return ResManager.loadKDString("最多可添加100条出差。","BusiTripBillKDStringHelper_1",WTC_WTAM_BUSINESS);
	}

	/**
	 * “结束日期”不能小于“开始日期”，请核对。
	 */
	public static String timeCheck(){
		return ResManager.loadKDString("“结束日期”不能小于“开始日期”，请核对。","BusiTripBillKDStringHelper_4",WTC_WTAM_BUSINESS);
	}

	/**
	 * “{0}方式（开始）”等于全天/上半天/下半天时，“开始日期”格式仅能为短日期（如：2023-03-01）。
	 */
	public static String startSortDateTime(){
		// The single placeholder {0} is filled with the bill name, so the message uses whatever
		// name the enum returns for the trip bill.
		return ResManager.loadKDString("“{0}方式（开始）”等于全天/上半天/下半天时，“开始日期”格式仅能为短日期（如：2023-03-01）。","BusiTripBillKDStringHelper_7",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 *“{0}方式（结束）”等于全天/上半天/下半天时，“结束日期”格式仅能为短日期（如：2023-03-01）。
	 */
	public static String endSortDateTime(){
		return ResManager.loadKDString("“{0}方式（结束）”等于全天/上半天/下半天时，“结束日期”格式仅能为短日期（如：2023-03-01）。","BusiTripBillKDStringHelper_9",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（开始）”等于全天时，“{1}方式（结束）”只可等于全天。
	 */
	public static String notDayMethod(){
		// Both {0} and {1} receive the same bill name; two arguments are passed because each
		// placeholder is filled by its position.
		return ResManager.loadKDString("“{0}方式（开始）”等于全天时，“{1}方式（结束）”只可等于全天。","BusiTripBillKDStringHelper_11",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName(),BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（开始）”等于上半天时，“{1}方式（结束）”只可等于上半天/下半天。
	 */
	public static String notDayUpMethod(){
		return ResManager.loadKDString("“{0}方式（开始）”等于上半天时，“{1}方式（结束）”只可等于上半天/下半天。","BusiTripBillKDStringHelper_12",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName(),BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（开始）”等于下半天时，若行程跨天，则“{1}方式（结束）”只可等于上半天/下半天。
	 */
	public static String notDayDownMethod(){
		return ResManager.loadKDString("“{0}方式（开始）”等于下半天时，若行程跨天，则“{1}方式（结束）”只可等于上半天/下半天。","BusiTripBillKDStringHelper_13",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName(),BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（开始）”等于下半天时，若行程不跨天，则“{1}方式（结束）”只可等于下半天。
	 */
	public static String notDayDownMethod2(){
		// Same pattern as notDayDownMethod but with its own key: the two cover the cross-day and
		// same-day cases of a second-half start, so they must keep separate keys.
		return ResManager.loadKDString("“{0}方式（开始）”等于下半天时，若行程不跨天，则“{1}方式（结束）”只可等于下半天。","BusiTripBillKDStringHelper_14",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName(),BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（开始）”等于时分时，“{1}方式（结束）”只可等于时分。
	 */
	public static String notCustomMethod(){
		return ResManager.loadKDString("“{0}方式（开始）”等于时分时，“{1}方式（结束）”只可等于时分。","BusiTripBillKDStringHelper_15",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName(),BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（开始）”不能为空。
	 */
	public static String startMethodError(){
		return ResManager.loadKDString("“{0}方式（开始）”不能为空。","BusiTripBillKDStringHelper_16",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * “{0}方式（结束）”不能为空。
	 */
	public static String endMethodError(){
		return ResManager.loadKDString("“{0}方式（结束）”不能为空。","BusiTripBillKDStringHelper_17",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 申请{0}，目的地为必填项。
	 */
	public static String to(String detailName){
		// Unlike the fixed messages, the placeholder here is filled from the caller's detailName,
		// so the caller decides which name appears.
		return ResManager.loadKDString("申请{0}，目的地为必填项。","BusiTripBillKDStringHelper_21",WTC_WTAM_BUSINESS,detailName);
	}

	/**
	 * 与已添加时段重叠，请重新输入。
	 */
	public static String checkTime(){
		return ResManager.loadKDString("与已添加时段重叠，请重新输入。","BusiTripBillKDStringHelper_22",WTC_WTAM_BUSINESS);
	}

	/**
	 * 申请时长不能为0。
	 */
	public static String zeroTime(){
		return ResManager.loadKDString("申请时长不能为0。","BusiTripBillKDStringHelper_23",WTC_WTAM_BUSINESS);
	}

	/**
	 * “{0}员工.档案编号”匹配不到考勤档案。
	 */
	public static String emptyAttFile(){
		return ResManager.loadKDString("“{0}员工.档案编号”匹配不到考勤档案。","BusiTripBillKDStringHelper_24",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 上半天
	 */
	public static String dayUp(){
		// Uses the same key (_25) as dayUpTrim, so both always give the same label text.
		String str =  ResManager.loadKDString("上半天","BusiTripBillKDStringHelper_25",WTC_WTAM_BUSINESS);
		// The leading space lets the label be appended directly after a formatted date, as
		// dateFormat2StrWithMethod does; dayUpTrim returns the label without it.
		return " "+str;
	}

	/**
	 * 下半天
	 */
	@SdkDeprecated
	public static String dayDown(){
		String str =  ResManager.loadKDString("下半天","BusiTripBillKDStringHelper_26",WTC_WTAM_BUSINESS);
		return " "+str;
	}

	/**
	 * 上半天
	 */
	public static String dayUpTrim(){
		return ResManager.loadKDString("上半天","BusiTripBillKDStringHelper_25",WTC_WTAM_BUSINESS);
	}

	/**
	 * 下半天
	 */
	public static String dayDownTrim(){
		return ResManager.loadKDString("下半天","BusiTripBillKDStringHelper_26",WTC_WTAM_BUSINESS);
	}

	/**
	 * 考勤管理组织
	 */
	public static String mainOrgName(){
		return ResManager.loadKDString("考勤管理组织","BusiTripBillKDStringHelper_28",WTC_WTAM_BUSINESS);
	}

	/**
	 * 您当前组织下未创建考勤档案，或无考勤档案的查询权限，请到考勤档案中检查核实。
	 */
	public static String notAttPer(){
		return ResManager.loadKDString("您当前组织下未创建考勤档案，或无考勤档案的查询权限，请到考勤档案中检查核实。","BusiTripBillKDStringHelper_29",WTC_WTAM_BUSINESS);
	}

	/**
	 * 不允许同时提交{0}申请和{1}变更申请。
	 */
	public static String submit(){
		// One placeholder names the new application and the other the change application, and both
		// receive the bill name.
		return ResManager.loadKDString("不允许同时提交{0}申请和{1}变更申请。","BusiTripBillKDStringHelper_30",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName(),BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 系统参数不支持{0}拓展名文件
	 */
	public static String typeError(String suffix){
		return ResManager.loadKDString("系统参数不支持{0}拓展名文件。","BusiTripBillKDStringHelper_31",WTC_WTAM_BUSINESS,suffix);
	}

	/**
	 * 请上传附件。
	 */
	public static String notAttachme(){
		return ResManager.loadKDString("请上传附件。","BusiTripBillKDStringHelper_32",WTC_WTAM_BUSINESS);
	}

	/**
	 * 为他人申请
	 */
	public static String forOther(){
		// forOther, self, forOtherChange and selfChange differ only in key and wording; each puts
		// the bill name into its {0} position.
		return ResManager.loadKDString("为他人申请{0}","BusiTripBillKDStringHelper_37",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 申请
	 */
	public static String self(){
		return ResManager.loadKDString("{0}申请","BusiTripBillKDStringHelper_34",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 为他人申请变更
	 */
	public static String forOtherChange(){
		return ResManager.loadKDString("为他人申请{0}变更","BusiTripBillKDStringHelper_35",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 申请变更
	 */
	public static String selfChange(){
		return ResManager.loadKDString("{0}申请变更","BusiTripBillKDStringHelper_36",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * {0}的{1}申请变更单
	 */
	@SdkDeprecated
	public static String busName(String name){
		// The caller's name fills {0} and the bill name fills {1}.
		return ResManager.loadKDString("{0}的{1}申请变更单","BusiTripBillKDStringHelper_38",WTC_WTAM_BUSINESS,name,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * {0}的{1}申请单
	 */
	@SdkDeprecated
	public static String changeName(String name){
		return ResManager.loadKDString("{0}的{1}申请单","BusiTripBillKDStringHelper_39",WTC_WTAM_BUSINESS,name,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 请填写“出差明细”第{0}行:“{1}类型”。
	 */
	public static String busType(int index){
		// index is inserted as given, so callers pass the row number they want shown; with index 3
		// the text points to row 3 of the trip detail.
		return ResManager.loadKDString("请填写“出差明细”第{0}行:“{1}类型”。","BusiTripBillKDStringHelper_40",WTC_WTAM_BUSINESS,index,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 请填写“出差明细”第{0}行:“开始时间”。
	 */
	public static String startDate(int index){
		return ResManager.loadKDString("请填写“出差明细”第{0}行:“开始时间”。","BusiTripBillKDStringHelper_41",WTC_WTAM_BUSINESS,index);
	}

	/**
	 * 请填写“出差明细”第{0}行:“结束时间”。
	 */
	public static String endDate(int index){
		return ResManager.loadKDString("请填写“出差明细”第{0}行:“结束时间”。","BusiTripBillKDStringHelper_42",WTC_WTAM_BUSINESS,index);
	}

	/**
	 * 分录{0}：
	 */
	public static String entity(int i){
		// Overload of the no-argument entity(): this form prefixes a message with entry number i,
		// while the other says an entry failed because another entry failed to import.
		return ResManager.loadKDString("分录{0}：","BusiTripBillKDStringHelper_45",WTC_WTAM_BUSINESS,i);
	}

	/**
	 * 因其他分录导入失败。
	 */
	public static String entity(){
		return ResManager.loadKDString("因其他分录导入失败。","BusiTripBillKDStringHelper_46",WTC_WTAM_BUSINESS);
	}

	/**
	 * 无法同时申请不同类型的%1$s单据。
	 */
	public static String canNotApplyDiffBills(){
		// Uses the %1$s placeholder style instead of {0}, and fills it with the TP description
		// from UnifyBillEnum rather than the bill name.
		return ResManager.loadKDString("无法同时申请不同类型的%1$s单据。","BusiTripBillKDStringHelper_47",WTC_WTAM_BUSINESS
				,UnifyBillEnum.TP.getDescriptionStr());
	}

	/**
	 * 最少需要保留1条%1$s信息。
	 */
	public static String entryMust(){
		return ResManager.loadKDString("最少需要保留1条%1$s信息。","BusiTripBillKDStringHelper_48",WTC_WTAM_BUSINESS
				,UnifyBillEnum.TP.getDescriptionStr());
	}

	/**
	 * 请填写“%1$s”。
	 */
	public static String mustInput(String propStr){
		// propStr fills %1$s, so any field label can be passed, such as the text returned by
		// tripReasonStr().
		return ResManager.loadKDString("请填写“%1$s”。","BusiTripBillKDStringHelper_49",WTC_WTAM_BUSINESS,propStr);
	}

	/**
	 * 出差原因
	 */
	public static String tripReasonStr(){
		return ResManager.loadKDString("出差原因","BusiTripBillKDStringHelper_50",WTC_WTAM_BUSINESS);
	}

	/**
	 * 信息填写不完整。
	 */
	public static String mustDefaultInput(){
		return ResManager.loadKDString("信息填写不完整。","BusiTripBillKDStringHelper_51",WTC_WTAM_BUSINESS);
	}

	/**
	 * “{0}员工.档案编号”不能为空。
	 */
	public static String attFileNotEmpty(){
		return ResManager.loadKDString("“{0}员工.档案编号”不能为空。","BusiTripBillKDStringHelper_52",WTC_WTAM_BUSINESS,
				BillTypeEnum.EVECTIONBILL.getBillName());
	}

	/**
	 * 请按要求填写“出差类型”。
	 */
	public static String busiTypeMustInput(){
		// This message and the next two load from the group wtc-wtabm-business rather than
		// WTC_WTAM_BUSINESS, so their keys are found in that group.
		return ResManager.loadKDString("请按要求填写“出差类型”。","BusiTripBillKDStringHelper_53","wtc-wtabm-business");
	}

	/**
	 * 请按要求填写“出差开始时间~结束时间”。
	 */
	public static String busiTimePeriodMustInput(){
		return ResManager.loadKDString("请按要求填写“出差开始时间~结束时间”。","BusiTripBillKDStringHelper_54","wtc-wtabm-business");
	}

	/**
	 * 结束时间应晚于或等于开始时间。
	 */
	public static String busiTimePeriodValid(){
		return ResManager.loadKDString("结束时间应晚于或等于开始时间。","BusiTripBillKDStringHelper_55","wtc-wtabm-business");
	}

	/**
	 * 请至少添加一个出差人员。
	 */
	public static String mustOneBusiPerson(){
		// Loads from another group, wtc-wtabm-common.
		return ResManager.loadKDString("请至少添加一个出差人员。","BusiTripBillKDStringHelper_56","wtc-wtabm-common");
	}

	/**
	 * 日期转字符串，如2022-08-01 上半天
	 */
	public static String dateFormat2StrWithMethod(Date date, String method) {
		// A null date gives an empty string instead of an exception, so callers can format
		// optional fields directly.
		if(date == null){
			return "";
		}
		// Short-date pattern from the current user's settings, used by the three day-based
		// methods.
		SimpleDateFormat dateFormat = WTCInteDateUtil.getUserSimpleDateFormat();
		String dateStr ;
		// method is compared with equals against the enum values, so a null or unknown method
		// matches no branch and falls through to the date-time branch. For example, if the user
		// pattern gives 2022-08-01 and method equals HALF_UP's value, the result is 2022-08-01, a
		// space and the localized first-half label.
		if(WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(method)){
			dateStr =  dateFormat.format(date)+dayUp();
		}else if(WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(method)){
			dateStr =  dateFormat.format(date)+dayDown();
		}else if(WtcTimeRangeBtnTypeEnum.DAY.value.equals(method)){
			// A full-day method shows the date alone, with no label.
			dateStr = dateFormat.format(date);
		}else{
			// Any other method, or null, is formatted with the user's date-time pattern rather
			// than the short-date one.
			SimpleDateFormat dateTimeFormat = WTCInteDateUtil.getUserDateTimeFormat();
			dateStr = dateTimeFormat.format(date);
		}
		return dateStr;
	}

}
