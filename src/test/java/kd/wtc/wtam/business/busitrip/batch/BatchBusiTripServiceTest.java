/*
 * Tests that the batch limits follow system properties and fall back to defaults when they are
 * unset, and that BatchBusiTripHelper finds saved batch bills by id.
 */
package kd.wtc.wtam.business.busitrip.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.MetadataServiceHelper;

public class BatchBusiTripServiceTest {

    /**
     * Clears the three properties so each test starts from the defaults.
     */
    @After
    public void clearParameters() {
        System.clearProperty("kd.wtc.wtam.batchtp.adminorg.control");
        System.clearProperty("kd.wtc.wtam.batchtp.maxEntryCount");
        System.clearProperty("kd.wtc.wtam.batchtp.maxDateRange");
    }

    /**
     * By default the admin-org control is on and returns the given org as a single-element set,
     * with limits of 1000 entries and 60 days; setting the control to "false" gives an empty set,
     * and the other properties override the limits.
     */
    @Test
    public void limitsComeFromParametersElseDefaults() {
        BatchBusiTripService service = BatchBusiTripService.getInstance();
        assertEquals(Collections.singleton(7L), service.getBatchBusiLimitAdminOrg(7L));
        assertEquals(1000, BatchBusiTripService.getBatchTpMaxEntry());
        assertEquals(60, BatchBusiTripService.getMaxDateRange());

        System.setProperty("kd.wtc.wtam.batchtp.adminorg.control", "false");
        System.setProperty("kd.wtc.wtam.batchtp.maxEntryCount", "20");
        System.setProperty("kd.wtc.wtam.batchtp.maxDateRange", "7");
        assertTrue(service.getBatchBusiLimitAdminOrg(7L).isEmpty());
        assertEquals(20, BatchBusiTripService.getBatchTpMaxEntry());
        assertEquals(7, BatchBusiTripService.getMaxDateRange());
    }

    /**
     * Ids that match no bill, such as -1, are left out of the result map, a null field list still
     * returns billno, and an empty id list gives an empty map.
     */
    @Test
    public void batchBillsAreFoundByTheirIds() {
        DynamicObject first = new DynamicObject(MetadataServiceHelper.getDataEntityType("wtam_batchbusitrip"));
        first.set("billno", "PL-1");
        DynamicObject second = new DynamicObject(MetadataServiceHelper.getDataEntityType("wtam_batchbusitrip"));
        second.set("billno", "PL-2");
        BatchBusiTripHelper.INSTANCE.save(new DynamicObject[] {first, second});

        Map<Long, DynamicObject> found = BatchBusiTripHelper.INSTANCE
                .queryBatchBusiBillByIds(Arrays.asList(first.getLong("id"), -1L), "id,billno");
        assertEquals(1, found.size());
        assertEquals("PL-1", found.get(first.getLong("id")).getString("billno"));
        assertEquals("PL-2", BatchBusiTripHelper.INSTANCE
                .queryBatchBusiBillByIds(Collections.singleton(second.getLong("id")), null)
                .get(second.getLong("id")).getString("billno"));
        assertTrue(BatchBusiTripHelper.INSTANCE.queryBatchBusiBillByIds(Collections.emptyList(), null).isEmpty());
    }
}
