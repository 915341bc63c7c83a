// Stand-in for the attendance base application's common bill service. The form helpers are real: a
// value is empty when it is null or a blank string; a field's display name is its name when the
// metadata gives none; the forms of this host carry no extension fields; the app of a form is the
// prefix of its number. The SDK and mobile helpers belong to issues 4 and 6.
package kd.wtc.wtbs.business.bill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.form.IFormView;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;

public class BillCommonService {

    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Whether bills are checked strictly (trip types limited to those the attendance file allows).
     */
    public static boolean billCheckIsStrict() {
        throw new UnsupportedOperationException("issue 6: BillCommonService.billCheckIsStrict");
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
        throw new UnsupportedOperationException("issue 4: BillCommonService.copyDy");
    }

    /**
     * Loads the "attfile" reference of each bill in place.
     */
    public void initAttFileDyByAttFileBoId(List<DynamicObject> bills) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.initAttFileDyByAttFileBoId");
    }

    /**
     * Loads the reference field of each row of entryKey from the basedata entity, in place.
     */
    public void initEntryBaseData(List<DynamicObject> bills, String entryKey, String field, String entity) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.initEntryBaseData");
    }

    /**
     * Copies headProps and, row by row, the entryProps of entryKey from one bill to another.
     */
    public void synVal(DynamicObject from, DynamicObject to, Set<String> headProps, Set<String> entryProps,
            String entryKey) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.synVal");
    }

    /**
     * Completes the results of failed bills for the other rows of entryKey.
     */
    public void supplementOtherEntryFail(List<BillUnifyResult> results, String entryKey) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.supplementOtherEntryFail");
    }

    /**
     * Parent bills keyed by parent id; may also update the given bills from their parents.
     */
    public Map<Long, DynamicObject> synDyByParent(List<DynamicObject> bills, List<String> entryKeys, String parentKey,
            String entryParentKey, String cancelKey) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.synDyByParent");
    }

    /**
     * False when the bill's attendance file differs from its parent's.
     */
    public boolean checkCancelParentBoId(DynamicObject bill, DynamicObject parent) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.checkCancelParentBoId");
    }

    /**
     * Attendance file boid to number, only for discarded files.
     */
    public Map<Long, String> getAttFileBoDyList(Set<Long> attFileBoIds) {
        throw new UnsupportedOperationException("issue 4: BillCommonService.getAttFileBoDyList");
    }
}
