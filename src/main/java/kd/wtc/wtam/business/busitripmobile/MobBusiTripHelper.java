/*
 * Prepares business-trip bill data for a mobile form view. setHeaderInfo puts a caption on the
 * title labels and hands off to BusiTripBillUtil for the trip-time layout. dateStrCut rewrites
 * each entry row's start and end strings in the data model, using dateTransformation to swap each
 * one for a day-part label or a short time string.
 */
package kd.wtc.wtam.business.busitripmobile;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.util.StringUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtam.business.busitrip.BusiTripBillKDStringHelper;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class MobBusiTripHelper extends HRBaseServiceHelper {

    public MobBusiTripHelper(String entityName) {
        super(entityName);
    }

    /**
     * Returns the one shared instance, which is bound to "wtam_busitripbill". The nested holder
     * class creates it the first time this method is called.
     */
    public static MobBusiTripHelper getInstance() {
        return Instance.MOB_BUSITRIP_INSTANCE;
    }

    private static class Instance {

        private static final MobBusiTripHelper MOB_BUSITRIP_INSTANCE = new MobBusiTripHelper("wtam_busitripbill");
    }

    public void setHeaderInfo(DynamicObject busiTripBill, IFormView view) {
        Label billTitle = (Label)view.getControl("billtitle");
        Label billTitle2 = (Label)view.getControl("billtitle2");
        boolean ischange = busiTripBill.getBoolean("ischange");
        String name = busiTripBill.getString("attfile.textname");
        // The ischange flag picks which BusiTripBillKDStringHelper caption to use, and the same
        // text goes to both labels.
        String caption = ischange ? BusiTripBillKDStringHelper.busName(name) : BusiTripBillKDStringHelper.changeName(name);
        billTitle.setText(caption);
        // The second title label may not be on this view, so it is set only when found; the first
        // label is assumed to exist.
        if (billTitle2 != null) {
            billTitle2.setText(caption);
        }
        BusiTripBillUtil.tripTotalTimeLineFeed(busiTripBill, view, "triptimeflex", "apply");
    }

    /**
     * Writes back to model entry row i, so the collection's order must match the model's entry
     * rows.
     */
    public static void dateStrCut(DynamicObjectCollection busiTripBillEntry,  IDataModel model) {
        for (int i = 0; i < busiTripBillEntry.size(); i++) {
            String startDateStr = busiTripBillEntry.get(i).getString("startdatestr");
            String endDateStr = busiTripBillEntry.get(i).getString("enddatestr");
            String startMethod = busiTripBillEntry.get(i).getString("startmethod");
            String endMethod = busiTripBillEntry.get(i).getString("endmethod");
            String startDateParse = dateTransformation(startDateStr, startMethod);
            String endDateParse = dateTransformation(endDateStr, endMethod);
            model.setValue("startdatestr", startDateParse, i);
            model.setValue("enddatestr", endDateParse, i);
        }
    }

    /**
     * Returns the half-day or full-day label for methods "0", "1" and "2";
     * otherwise the last six characters of the date string (the time part).
     */
    public static String dateTransformation(String dateStr, String dateMethod) {
        // An empty or null string gives null even when the method would give a label.
        if (dateStr == null || StringUtils.isEmpty(dateStr)){
            return null;
        }
        if (WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(dateMethod)) {
            return ResManager.loadKDString("\u4e0a\u534a\u5929", "MobBusiTripHelper_1", "wtc-wtam-business");
        } else if (WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(dateMethod)) {
            return ResManager.loadKDString("\u4e0b\u534a\u5929", "MobBusiTripHelper_2", "wtc-wtam-business");
        } else if (WtcTimeRangeBtnTypeEnum.DAY.value.equals(dateMethod)) {
            return ResManager.loadKDString("\u5168\u5929", "MobBusiTripHelper_3", "wtc-wtam-business");
        }
        // If parsing fails, the raw string is kept and still cut below. A normalized string is 16
        // characters, so the cut keeps the last six, " HH:mm", including its leading space.
        Date date = WTCDateUtils.str2Date(dateStr, "yyyy-MM-dd HH:mm");
        if (date != null) {
            dateStr = WTCDateUtils.date2Str(date, "yyyy-MM-dd HH:mm");
        }
        return dateStr.length() > 6 ? dateStr.substring(dateStr.length() - 6) : dateStr;
    }

}
