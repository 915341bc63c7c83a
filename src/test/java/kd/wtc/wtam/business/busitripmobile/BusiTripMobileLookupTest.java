/*
 * Unit tests for the static lookups that back the business-trip mobile pages. They cover mapping
 * entities to pages, turning a date into text by its day-part method, checking whether a bill is
 * wholly disused, and copying multilingual text from JSON into a locale value.
 */
package kd.wtc.wtam.business.busitripmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.servicehelper.MetadataServiceHelper;

public class BusiTripMobileLookupTest {

    @Test
    public void entitiesMapToTheirMobilePages() {
        // Each lookup maps an entity key to a mobile page key. A key that the chosen table lacks,
        // such as a change entity asked for an edit page, yields null.
        assertEquals("wtam_busitripbillmob", MobBusiEntityRelationHelper.getOriginalEntityEdit("wtam_busitripbill"));
        assertEquals("wtam_busitripselfdetail", MobBusiEntityRelationHelper.getOriginalEntityDetail("wtam_busitripselfbill"));
        assertEquals("wtam_busibillchangdeta", MobBusiEntityRelationHelper.getOriginalEntityChangeDetail("wtam_busitripbill"));
        assertEquals("wtam_busitripselfbill", MobBusiEntityRelationHelper.getChangeEntityOriginalentity("wtam_busiselfbillchange"));
        assertEquals("wtam_busichangedetail", MobBusiEntityRelationHelper.getChangeEntityChangeedit("wtam_busibillchange"));
        assertEquals("wtam_buchangeselfdetail", MobBusiEntityRelationHelper.getChangeEntityDetail("wtam_busiselfbillchange"));
        assertNull(MobBusiEntityRelationHelper.getOriginalEntityEdit("wtam_busibillchange"));
    }

    @Test
    public void dateMethodTextsFollowTheMethod() throws ParseException {
        DynamicObject entry = new DynamicObject(MetadataServiceHelper.getDataEntityType("entryentity"));
        // The time of day is set so that only method "3" shows it. Methods "0" and "1" keep the
        // date and add the AM or PM suffix, and a null method gives an empty string.
        entry.set("startdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-02 09:30"));
        entry.set("startmethod", "0");
        assertEquals("2026-03-02 AM", BusiTripBillUtil.getDateMethodStr(entry, "startmethod", "startdate", " AM", " PM"));
        entry.set("startmethod", "1");
        assertEquals("2026-03-02 PM", BusiTripBillUtil.getDateMethodStr(entry, "startmethod", "startdate", " AM", " PM"));
        entry.set("startmethod", "3");
        assertEquals("2026-03-02 09:30", BusiTripBillUtil.getDateMethodStr(entry, "startmethod", "startdate", " AM", " PM"));
        entry.set("startmethod", null);
        assertEquals("", BusiTripBillUtil.getDateMethodStr(entry, "startmethod", "startdate", " AM", " PM"));

        MobBusiTripBusiness business = MobBusiTripBusiness.getInstance();
        assertEquals("上半天", business.getDateTypeStr("0"));
        assertEquals("时分", business.getDateTypeStr("3"));
        // An unknown method code gives an empty string rather than null.
        assertEquals("", business.getDateTypeStr("9"));
    }

    @Test
    public void billIsAllDisusedOnlyWhenBothFlagsAreSet() {
        DynamicObject bill = new DynamicObject(MetadataServiceHelper.getDataEntityType("wtam_busibillchange"));
        // A null bill is reported as not disused instead of failing.
        assertFalse(BusiTripBillUtil.checkBillAllDisuse(null));
        bill.set("ischange", Boolean.TRUE);
        assertFalse(BusiTripBillUtil.checkBillAllDisuse(bill));
        // Only a Boolean TRUE counts for isnottrip, so the text "1" still leaves the bill not
        // disused; both flags must be set.
        bill.set("isnottrip", "1");
        assertFalse(BusiTripBillUtil.checkBillAllDisuse(bill));
        bill.set("isnottrip", Boolean.TRUE);
        assertTrue(BusiTripBillUtil.checkBillAllDisuse(bill));
    }

    @Test
    public void languageValuesAreCopiedFromJson() {
        OrmLocaleValue value = new OrmLocaleValue();
        BusiTripBillUtil.setLangValue(null, value);
        assertTrue(value.isEmpty());
        JSONObject json = new JSONObject();
        json.put("en_US", "Trip");
        json.put("zh_CN", "出差");
        BusiTripBillUtil.setLangValue(json, value);
        assertEquals("Trip", value.get("en_US"));
        // The zh_CN text is what getLocaleValue returns here. Locales absent from the JSON stay
        // null, and a GLang entry is added as well.
        assertEquals("出差", value.getLocaleValue());
        assertNull(value.get("zh_TW"));
        assertTrue(value.containsKey("GLang"));
    }
}
