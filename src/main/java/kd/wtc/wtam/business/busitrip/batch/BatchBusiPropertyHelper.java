/*
 * Holds two fixed property-name maps used when copying fields between the batch business-trip
 * forms and their rows. BILLPROPERTYMAP maps every name to itself. BUSIINFOPROPERTYMAP maps names
 * to themselves except startdate to sdate and enddate to edate. BatchBusiInfoService passes the
 * busi-info map to BatchBillCommonHelper.initEditInfoFormBase when it fills the edit form.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.util.AbstractMap;
import java.util.Map;

import kd.hr.hbp.common.util.guava.ImmutableMapUtil;

public class BatchBusiPropertyHelper { // NOSONAR

    /**
     * Sixteen identity pairs covering the detail fields, including the display strings
     * startdatestr and enddatestr and the isdisposable flag.
     */
    private static final Map<String, String> BILLPROPERTYMAP = ImmutableMapUtil.ofEntries(
            new AbstractMap.SimpleEntry<>("attfilebasef7", "attfilebasef7"),
            new AbstractMap.SimpleEntry<>("attfilename", "attfilename"),
            new AbstractMap.SimpleEntry<>("startdate", "startdate"),
            new AbstractMap.SimpleEntry<>("enddate", "enddate"),
            new AbstractMap.SimpleEntry<>("startdatestr", "startdatestr"),
            new AbstractMap.SimpleEntry<>("enddatestr", "enddatestr"),
            new AbstractMap.SimpleEntry<>("unit", "unit"),
            new AbstractMap.SimpleEntry<>("busitriptype", "busitriptype"),
            new AbstractMap.SimpleEntry<>("owndate", "owndate"),
            new AbstractMap.SimpleEntry<>("triptime", "triptime"),
            new AbstractMap.SimpleEntry<>("startmethod", "startmethod"),
            new AbstractMap.SimpleEntry<>("endmethod", "endmethod"),
            new AbstractMap.SimpleEntry<>("traveltool", "traveltool"),
            new AbstractMap.SimpleEntry<>("from", "from"),
            new AbstractMap.SimpleEntry<>("to", "to"),
            new AbstractMap.SimpleEntry<>("isdisposable", "isdisposable"));

    /**
     * Fourteen pairs covering person, file and trip fields. Only the two date keys are renamed, so
     * any other field that needs a different name on one side must be added here.
     */
    private static final Map<String, String> BUSIINFOPROPERTYMAP = ImmutableMapUtil.ofEntries(
            new AbstractMap.SimpleEntry<>("attfilebasef7", "attfilebasef7"),
            new AbstractMap.SimpleEntry<>("employee", "employee"),
            new AbstractMap.SimpleEntry<>("attfile", "attfile"),
            new AbstractMap.SimpleEntry<>("traveltool", "traveltool"),
            new AbstractMap.SimpleEntry<>("from", "from"),
            new AbstractMap.SimpleEntry<>("to", "to"),
            new AbstractMap.SimpleEntry<>("startdate", "sdate"),
            new AbstractMap.SimpleEntry<>("enddate", "edate"),
            new AbstractMap.SimpleEntry<>("unit", "unit"),
            new AbstractMap.SimpleEntry<>("busitriptype", "busitriptype"),
            new AbstractMap.SimpleEntry<>("owndate", "owndate"),
            new AbstractMap.SimpleEntry<>("triptime", "triptime"),
            new AbstractMap.SimpleEntry<>("startmethod", "startmethod"),
            new AbstractMap.SimpleEntry<>("endmethod", "endmethod"));

    /**
     * The same static map instance is returned on every call.
     */
    public static Map<String, String> getBillModelPropertyMap() {
        return BILLPROPERTYMAP;
    }

    public static Map<String, String> getBusiInfoFromModelPropertyMap() {
        return BUSIINFOPROPERTYMAP;
    }
}
