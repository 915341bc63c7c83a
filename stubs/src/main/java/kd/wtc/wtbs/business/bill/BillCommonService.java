// Stand-in for the attendance base application's common bill service. The form helpers are real: a
// value is empty when it is null or a blank string; a field's display name is its name when the
// metadata gives none; the forms of this host carry no extension fields; the app of a form is the
// prefix of its number. SDK helpers: copies are deep; a reference is loaded by the id it holds and
// is null when no record has that id; values go from one bill's rows to another's by row index; a
// failed bill's rows without errors of their own get one saying another row failed; a change bill's
// parent is loaded through the bill's own entity, and the bills are left as they are; an attendance
// file is discarded when its "discarded" flag is set. Bills are checked strictly when the parameter
// wtc.bill.checkstrict is true.
package kd.wtc.wtbs.business.bill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DataEntityStore;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtbs.business.bill.BillValidateErrorInfo;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.enums.bill.BillValidFailEnum;

public class BillCommonService {

    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Whether bills are checked strictly (trip types limited to those the attendance file allows).
     */
    public static boolean billCheckIsStrict() {
        return WTCAppContextHelper.getWTCParamWithProjectCompat()
                .getBoolean("wtc.bill.checkstrict", Boolean.FALSE);
    }

    /**
     * Copies the common fields of a source row into an entry row: each field the entry row declares
     * and has no value for takes the source row's value.
     */
    public static void writeInfo2Model(DynamicObject row, DynamicObject entryRow) {
        for (DynamicProperty property : entryRow.getDynamicObjectType().getProperties()) {
            String name = property.getName();
            if (property.getItemType() == null && entryRow.get(name) == null && row.get(name) != null) {
                entryRow.set(name, row.get(name));
            }
        }
    }

    /**
     * Gives ids to the bill header and (when includeEntry) to the rows of entryKey that have none.
     */
    public void setModelId(DynamicObject bill, boolean includeEntry, String entryKey) {
        if (bill.getLong("id") == 0L) {
            bill.set("id", DB.genGlobalLongId());
        }
        if (includeEntry) {
            for (DynamicObject row : bill.getDynamicObjectCollection(entryKey)) {
                if (row.getLong("id") == 0L) {
                    row.set("id", DB.genGlobalLongId());
                }
            }
        }
    }

    /**
     * Extension field keys of the view: none on this host's forms.
     */
    public List<String> getExtFields(IFormView view) {
        return new ArrayList<>(0);
    }

    /**
     * Display name of prop when its value is empty, else null.
     */
    public String emptyProp(DynamicObject dataEntity, String prop) {
        Object value = dataEntity.get(prop);
        if (value != null && !(value instanceof String && ((String) value).trim().isEmpty())) {
            return null;
        }
        DynamicProperty property = dataEntity.getDynamicObjectType() == null ? null
                : dataEntity.getDynamicObjectType().getProperty(prop);
        return property == null || property.getDisplayName() == null ? prop
                : property.getDisplayName().getLocaleValue();
    }

    /**
     * App id used for permission checks of the view: the prefix of its form number.
     */
    public String getAuthAppIdForFormPlugin(IFormView view) {
        String formId = view.getEntityId();
        return formId.contains("_") ? formId.substring(0, formId.indexOf('_')) : formId;
    }

    /**
     * Deep copies of the bills, same order and size as the input.
     */
    public List<DynamicObject> copyDy(List<DynamicObject> bills) {
        List<DynamicObject> copies = new ArrayList<>(bills.size());
        for (DynamicObject bill : bills) {
            copies.add(DataEntityStore.copyOf(bill));
        }
        return copies;
    }

    /**
     * Loads the "attfile" reference of each bill in place.
     */
    public void initAttFileDyByAttFileBoId(List<DynamicObject> bills) {
        for (DynamicObject bill : bills) {
            load(bill, "attfile", "wtp_attfilebo");
        }
    }

    /**
     * Loads the reference field of each row of entryKey from the basedata entity, in place.
     */
    public void initEntryBaseData(List<DynamicObject> bills, String entryKey, String field, String entity) {
        for (DynamicObject bill : bills) {
            for (DynamicObject row : bill.getDynamicObjectCollection(entryKey)) {
                load(row, field, entity);
            }
        }
    }

    private static void load(DynamicObject dy, String field, String entity) {
        long id = dy.getLong(field);
        dy.set(field, id == 0L ? null : new HRBaseServiceHelper(entity).loadSingle(id));
    }

    /**
     * Copies headProps and, row by row, the entryProps of entryKey from one bill to another.
     */
    public void synVal(DynamicObject from, DynamicObject to, Set<String> headProps, Set<String> entryProps,
            String entryKey) {
        headProps.forEach(prop -> to.set(prop, from.get(prop)));
        List<DynamicObject> fromRows = from.getDynamicObjectCollection(entryKey);
        List<DynamicObject> toRows = to.getDynamicObjectCollection(entryKey);
        for (int index = 0; index < Math.min(fromRows.size(), toRows.size()); index++) {
            for (String prop : entryProps) {
                toRows.get(index).set(prop, fromRows.get(index).get(prop));
            }
        }
    }

    /**
     * Completes the results of failed bills for the other rows of entryKey.
     */
    public void supplementOtherEntryFail(List<BillUnifyResult> results, String entryKey) {
        for (BillUnifyResult result : results) {
            if (result.isSuccess()) {
                continue;
            }
            if (result.getBillValidateErrorInfo() == null) {
                result.setBillValidateErrorInfo(new TreeMap<>());
            }
            int rows = result.getBillDyn().getDynamicObjectCollection(entryKey).size();
            for (int index = 0; index < rows; index++) {
                if (!result.getBillValidateErrorInfo().containsKey(index)) {
                    BillValidateErrorInfo info = new BillValidateErrorInfo();
                    info.setFailCode(BillValidFailEnum.ENTRY_LEGAL.name());
                    info.setFailReasonList(Collections.singletonList(ResManager.loadKDString(
                            "同一单据的其他分录校验未通过。", "BillCommonService_0", "wtc-wtbs-business")));
                    result.getBillValidateErrorInfo().put(index, new ArrayList<>(Collections.singletonList(info)));
                }
            }
        }
    }

    /**
     * Parent bills keyed by parent id; may also update the given bills from their parents.
     */
    public Map<Long, DynamicObject> synDyByParent(List<DynamicObject> bills, List<String> entryKeys, String parentKey,
            String entryParentKey, String cancelKey) {
        Map<Long, DynamicObject> parents = new HashMap<>();
        for (DynamicObject bill : bills) {
            long parentId = bill.getLong(parentKey);
            DynamicObject parent = parentId == 0L ? null
                    : new HRBaseServiceHelper(bill.getDynamicObjectType().getName()).loadSingle(parentId);
            if (parent != null) {
                parents.put(parentId, parent);
            }
        }
        return parents;
    }

    /**
     * False when the bill's attendance file differs from its parent's.
     */
    public boolean checkCancelParentBoId(DynamicObject bill, DynamicObject parent) {
        return parent == null || bill.getLong("attfile") == parent.getLong("attfile");
    }

    /**
     * Attendance file boid to number, only for discarded files.
     */
    public Map<Long, String> getAttFileBoDyList(Set<Long> attFileBoIds) {
        Map<Long, String> discarded = new HashMap<>();
        for (DynamicObject attFile : new HRBaseServiceHelper("wtp_attfilebo").loadDynamicObjectArray(
                new QFilter[] {new QFilter("id", "in", attFileBoIds), new QFilter("discarded", "=", Boolean.TRUE)})) {
            discarded.put(attFile.getLong("id"), attFile.getString("number"));
        }
        return discarded;
    }
}
