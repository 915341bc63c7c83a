/*
 * Static accessors that load each batch business-trip message by its own key from the
 * wtc-wtam-business resource project, with Chinese default text; the ones taking an int fill it
 * into placeholder {0}.
 */
package kd.wtc.wtam.common.constants.batch;

import kd.bos.dataentity.resource.ResManager;

/**
 * Texts of the batch business-trip bill. Numbers are passed as text so that MessageFormat does
 * not group their digits.
 */
public class BatchBusiKDStringHelper {

    private static final String WTC_WTAM_BUSINESS = "wtc-wtam-business";

    /**
     * Private, so the class holds only static methods.
     */
    private BatchBusiKDStringHelper() {
    }

    /**
     * MessageFormat pattern: {0} attendance file number, {1} attendance file name.
     */
    public static String attFileDiscard() {
        // No arguments are passed, so the caller fills {0} and {1} itself.
        return ResManager.loadKDString("考勤档案{0}（{1}）已废弃，不能申请出差。", "BatchBusiKDStringHelper_0",
            WTC_WTAM_BUSINESS);
    }

    public static String attFileDiscardNoName() {
        // The same message with no placeholder, so it needs no arguments.
        return ResManager.loadKDString("该人员的考勤档案已废弃，不能申请出差。", "BatchBusiKDStringHelper_1",
            WTC_WTAM_BUSINESS);
    }

    public static String exception() {
        return ResManager.loadKDString("批量出差校验失败，请稍后重试。", "BatchBusiKDStringHelper_2", WTC_WTAM_BUSINESS);
    }

    public static String outMaxCountEntry(int max) {
        return ResManager.loadKDString("出差人员最多可添加{0}行。", "BatchBusiKDStringHelper_3", WTC_WTAM_BUSINESS,
            String.valueOf(max));
    }

    public static String outMaxDateRange(int days) {
        return ResManager.loadKDString("出差开始日期与结束日期的间隔不能超过{0}天。", "BatchBusiKDStringHelper_4",
            WTC_WTAM_BUSINESS, String.valueOf(days));
    }

    public static String pleaseInputBusiInfo() {
        return ResManager.loadKDString("请先填写出差信息。", "BatchBusiKDStringHelper_5", WTC_WTAM_BUSINESS);
    }

    /**
     * count goes in unformatted; for example, 3 fills {0} with "3".
     */
    public static String totalPersonLbl(int count) {
        return ResManager.loadKDString("共{0}人", "BatchBusiKDStringHelper_6", WTC_WTAM_BUSINESS,
            String.valueOf(count));
    }
}
