/*
 * Runs the import check on two hand-built trip entries and prints the outcome. Each entry gives
 * its trip type only by number and sets the start and end methods to the full-day description
 * text; the second entry has no end method. checkEntryByHRImp returns null when an entry passes
 * and a message otherwise, and it writes startdatestr and enddatestr into the entry.
 */
import java.text.SimpleDateFormat;

import com.alibaba.fastjson.JSONObject;

import kd.wtc.wtam.business.busitrip.BusiTripBillImportService;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;

/**
 * Plays the import host: checks two imported trip entries, one good and one without an end method,
 * and prints what the check returns and the date strings it writes.
 */
public class ImportCheckExample {

    public static void main(String[] args) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Method fields here hold this description text, not the short method codes used on bill
        // rows.
        String fullDay = WtcTimeRangeBtnTypeEnum.DAY.applyTimeTypeEnum.getDescription();
        BusiTripBillImportService service = new BusiTripBillImportService();

        JSONObject good = entry(fullDay, fullDay);
        // The date is parsed at midnight; a full-day start with a clock time such as 08:00 is
        // rejected.
        good.put("startdate", day.parse("2026-03-02"));
        good.put("enddate", day.parse("2026-03-04"));
        JSONObject noEndMethod = entry(fullDay, null);
        noEndMethod.put("startdate", day.parse("2026-03-02"));
        noEndMethod.put("enddate", day.parse("2026-03-04"));

        for (JSONObject entry : new JSONObject[] {good, noEndMethod}) {
            String result = service.checkEntryByHRImp(entry);
            // An empty-string result is also a rejection and prints as a blank message.
            System.out.println("result: " + (result == null ? "passed" : result));
            System.out.println("  startdatestr: " + entry.getString("startdatestr"));
            System.out.println("  enddatestr:   " + entry.getString("enddatestr"));
        }
    }

    private static JSONObject entry(String startMethod, String endMethod) {
        JSONObject type = new JSONObject();
        type.put("number", "TT01");
        JSONObject entry = new JSONObject();
        entry.put("busitriptype", type);
        entry.put("startmethod", startMethod);
        entry.put("endmethod", endMethod);
        return entry;
    }
}
