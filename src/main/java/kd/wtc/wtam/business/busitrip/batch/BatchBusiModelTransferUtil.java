/*
 * Turns a batch business-trip data object into separate "wtam_busitripbill" objects, one per
 * selected entry row. transferToBusiApply builds each bill header from the entry row plus the
 * batch org, change flag and parent. createBillEntryDyn then gives each bill exactly one detail
 * row taken from the batch header's trip type, times and places. transferBatchBusiEntryToBusiTrip
 * instead copies each entry row's own sub-entries into detail rows, and can skip one row or keep
 * only one. Both first call BatchBillCommonHelper.fillEntryId, because entry-row ids are reused as
 * bill ids.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtam.business.busitrip.BusiTripBillService;
import kd.wtc.wtam.common.constants.batch.BatchBusiInfoConstants;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillCommonHelper;
import kd.wtc.wtbs.common.enums.bill.BillApplyTypeEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;

public class BatchBusiModelTransferUtil implements BatchBusiInfoConstants {

    private static final Log LOG = LogFactory.getLog(BatchBusiModelTransferUtil.class);

    /**
     * 将批量出差信息转换为出差单据dyn
     */
    public static List<DynamicObject> transferToBusiApply(DynamicObject batchBusiInfo) {
        //先补足ID
        BatchBillCommonHelper.fillEntryId(batchBusiInfo);
        LOG.info("【批量出差】【出差信息】【确定】分录转换为出差单据DYN开始。");
        // Despite the variable name, these are the "entryentity" person rows; each becomes one
        // bill.
        DynamicObjectCollection attFileEntries = batchBusiInfo.getDynamicObjectCollection("entryentity");
        List<DynamicObject> dynList = WTCCollections.modifiableList();
        DynamicObjectType billMET = MetadataServiceHelper.getDataEntityType("wtam_busitripbill");
        // Both flags are read once from the batch object and applied to every bill produced.
        boolean isChangeBill = batchBusiInfo.getBoolean("ischangebill");
        boolean isFromDB = batchBusiInfo.getBoolean("isfromdb");
        // One new id per entry row is generated up front; ids[index] becomes the id of that bill's
        // single detail row, while the bill itself reuses the entry row's id.
        long[] ids = ID.genLongIds(attFileEntries.size());
        for (int index = 0; index < attFileEntries.size(); ++index) {
            DynamicObject attFileEntry = attFileEntries.get(index);
            DynamicObject attFileDyn = attFileEntry.getDynamicObject("attfilebasef7");
            // 单据头
            DynamicObject billDyn = new DynamicObject(billMET);
            // Each bill's data-entity state is marked as loaded from the database according to the
            // batch "isfromdb" flag.
            billDyn.getDataEntityState().setFromDatabase(isFromDB);
            // The bill id is the entry row id, which relies on the fillEntryId call at the start
            // of the method.
            billDyn.set("id", attFileEntry.get("id"));
            billDyn.set("org", batchBusiInfo.getDynamicObject("org"));
            billDyn.set("employee", attFileEntry.get("employee"));
            billDyn.set("attfile", attFileEntry.get("attfile"));
            billDyn.set("attfilebasef7", attFileDyn);
            billDyn.set("applytyperadio", BillApplyTypeEnum.BATCH.getCode());
            // In this path every bill starts in status "A"; transferBatchBusiEntryToBusiTrip
            // copies the batch status instead.
            billDyn.set("billstatus", "A");
            billDyn.set("ischange", isChangeBill);
            // All bills share the batch-level "parentid" as parent, whereas the other method takes
            // a parent per entry row.
            billDyn.set("parent", batchBusiInfo.getLong("parentid"));

            //构建分录行
            createBillEntryDyn(billDyn, batchBusiInfo, ids[index]);

            dynList.add(billDyn);
        }
        return dynList;
    }

    /**
     * 将批量出差信息的分录行转换为出差单据dyn
     */
    public static List<DynamicObject> transferBatchBusiEntryToBusiTrip(DynamicObject batchBusiBill,
                                                                       int editIndex, int changeIndex) {
        //先补足ID
        BatchBillCommonHelper.fillEntryId(batchBusiBill);
        // Whether the bills count as loaded from the database follows the batch object's own
        // state, not a field.
        boolean isFromDB = batchBusiBill.getDataEntityState().getFromDatabase();
        DynamicObjectCollection busiInfoEntryColl = batchBusiBill.getDynamicObjectCollection("entryentity");
        MainEntityType billMET = MetadataServiceHelper.getDataEntityType("wtam_busitripbill");
        List<DynamicObject> dynList = WTCCollections.modifiableList();
        boolean isChangeBill = batchBusiBill.getBoolean("ischangebill");
        // 单据头
        for (int index = 0; index < busiInfoEntryColl.size(); index++) {
            // Row editIndex is always skipped. A negative changeIndex keeps every other row, and a
            // non-negative one keeps only that row. Example with 4 rows: editIndex 2 and
            // changeIndex -1 give rows 0, 1 and 3. editIndex -1 and changeIndex 1 give only row 1.
            // editIndex 1 and changeIndex 1 give no rows.
            if (index != editIndex && (changeIndex < 0 || index == changeIndex)) {
                DynamicObject busiInfoEntryDy = busiInfoEntryColl.get(index);
                DynamicObject billDyn = new DynamicObject(billMET);
                //出差单id使用批量分录行的id
                long entryId = busiInfoEntryDy.getLong("id");
                billDyn.set("id", entryId);
                billDyn.getDataEntityState().setFromDatabase(isFromDB);

                // A row without its own "entrybillno" falls back to the batch bill number, so
                // several bills can carry the same number.
                String billNo = busiInfoEntryDy.getString("entrybillno");
                if (HRStringUtils.isEmpty(billNo)) {
                    billNo = batchBusiBill.getString("billno");
                }
                billDyn.set("billno", billNo);
                billDyn.set("org", batchBusiBill.getDynamicObject("org"));
                billDyn.set("employee", busiInfoEntryDy.get("employee"));
                billDyn.set("attfile", busiInfoEntryDy.get("attfile"));
                billDyn.set("attfilebasef7", busiInfoEntryDy.getDynamicObject("attfilebasef7"));
                billDyn.set("applytyperadio", BillApplyTypeEnum.BATCH.getCode());
                //直接用批量的状态
                billDyn.set("billstatus", batchBusiBill.get("billstatus"));
                billDyn.set("ischange", isChangeBill);
                // The parent comes from each row's "entryparent", so rows of one batch may point
                // to different parents.
                billDyn.set("parent", busiInfoEntryDy.getLong("entryparent"));
                billDyn.set("isnottrip", busiInfoEntryDy.getBoolean("isnottrip"));

                //处理分录行
                DynamicObjectCollection busiBillEntryColl = billDyn
                        .getDynamicObjectCollection("entryentity");
                DynamicObjectCollection subEntryColl = busiInfoEntryDy
                        .getDynamicObjectCollection("subentryentity");
                // Each sub-entry becomes one detail row with its id reused and seq numbered from 1
                // in sub-entry order, e.g. three sub-entries give seq 1, 2, 3.
                for (int subIndex = 0; subIndex < subEntryColl.size(); ++subIndex) {
                    DynamicObject batchBusiSubEntry = subEntryColl.get(subIndex);
                    //明细id直接使用
                    DynamicObject busiBillEntry = busiBillEntryColl.addNew();
                    busiBillEntry.set("id", batchBusiSubEntry.get("id"));
                    busiBillEntry.set("seq", subIndex + 1);
                    busiBillEntry.set("busitriptype", batchBusiSubEntry.get("busitriptype"));
                    busiBillEntry.set("startmethod", batchBusiSubEntry.get("startmethod"));
                    busiBillEntry.set("endmethod", batchBusiSubEntry.get("endmethod"));
                    busiBillEntry.set("startdate", batchBusiSubEntry.get("startdate"));
                    busiBillEntry.set("enddate", batchBusiSubEntry.get("enddate"));
                    busiBillEntry.set("owndate", batchBusiSubEntry.get("owndate"));
                    busiBillEntry.set("entryparentid", batchBusiSubEntry.get("entryparentid"));
                    busiBillEntry.set("unit", batchBusiSubEntry.get("unit"));
                    busiBillEntry.set("triptime", batchBusiSubEntry.get("triptime"));
                    busiBillEntry.set("to", batchBusiSubEntry.get("to"));
                    busiBillEntry.set("from", batchBusiSubEntry.get("from"));
                    busiBillEntry.set("traveltool", batchBusiSubEntry.get("traveltool"));
                }

                dynList.add(billDyn);
            }
        }
        return dynList;
    }

    /**
     * 构建分录行数据
     */
    private static void createBillEntryDyn(DynamicObject billDy, DynamicObject batchBusiBill, long entryId) {
        // Every bill built by transferToBusiApply gets the same single detail row values from the
        // batch header; only the row id differs.
        DynamicObjectCollection entries = billDy.getDynamicObjectCollection("entryentity");
        DynamicObject busiType = batchBusiBill.getDynamicObject("busitriptype");
        String startMethod = batchBusiBill.getString("startmethod");
        String endMethod = batchBusiBill.getString("endmethod");
        Date startDate = batchBusiBill.getDate("startdate");
        Date endDate = batchBusiBill.getDate("enddate");
        long parentId = batchBusiBill.getLong("parentid");

        // 开始结束日期展示字段
        Tuple<String, String> startEndDateDisplayStrTuple = BusiTripBillService.getInstance()
                .getEntryStartEndDateDisplayStr(startDate, endDate, startMethod, endMethod);
        // The key of the tuple is the start display text and the value is the end display text,
        // both derived from the dates together with the start and end methods.
        String startDateStr = startEndDateDisplayStrTuple.getKey();
        String endDateStr = startEndDateDisplayStrTuple.getValue();

        DynamicObject newRow = entries.addNew();
        newRow.set("entryparentid", parentId);
        newRow.set("id", entryId);
        newRow.set("busitriptype", busiType);
        newRow.set("startmethod", startMethod);
        newRow.set("endmethod", endMethod);
        // Sequence is fixed at 1 because this is the only detail row added.
        newRow.set("seq", 1);
        newRow.set("startdate", startDate);
        newRow.set("enddate", endDate);
        newRow.set("startdatestr", startDateStr);
        newRow.set("enddatestr", endDateStr);
        // The owning date of the row is taken as its end date.
        newRow.set("owndate", endDate);
        newRow.set("from", batchBusiBill.getDynamicObject("from"));
        newRow.set("to", batchBusiBill.getDynamicObject("to"));
        newRow.set("traveltool", batchBusiBill.get("traveltool"));
    }
}
