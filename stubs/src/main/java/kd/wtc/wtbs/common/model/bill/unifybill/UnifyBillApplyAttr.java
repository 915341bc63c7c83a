// Stand-in for the attendance base application's apply attributes of a unified bill check (app, entities,
// operation, org scope, source).
package kd.wtc.wtbs.common.model.bill.unifybill;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.enums.bill.unify.BillSourceTypeEnum;

public class UnifyBillApplyAttr {

    private String appId;

    private String authEntityId;

    private String entityNumber;

    private String opKey;

    private long orgId;

    private Set<Long> adminOrgSet;

    private List<DynamicObject> billDys;

    private UnifyBillEntityCheckContext billEntityCheckContext;

    private boolean checkWarning;

    private BillSourceTypeEnum sourceType;

    public UnifyBillApplyAttr() {
    }

    public UnifyBillApplyAttr(String appId, String authEntityId) {
        this.appId = appId;
        this.authEntityId = authEntityId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthEntityId() {
        return authEntityId;
    }

    public void setAuthEntityId(String authEntityId) {
        this.authEntityId = authEntityId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getOpKey() {
        return opKey;
    }

    public void setOpKey(String opKey) {
        this.opKey = opKey;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public Set<Long> getAdminOrgSet() {
        return adminOrgSet;
    }

    public void setAdminOrgSet(Set<Long> adminOrgSet) {
        this.adminOrgSet = adminOrgSet;
    }

    public List<DynamicObject> getBillDys() {
        return billDys;
    }

    public void setBillDys(List<DynamicObject> billDys) {
        this.billDys = billDys;
    }

    public UnifyBillEntityCheckContext getBillEntityCheckContext() {
        return billEntityCheckContext;
    }

    public void setBillEntityCheckContext(UnifyBillEntityCheckContext billEntityCheckContext) {
        this.billEntityCheckContext = billEntityCheckContext;
    }

    public boolean isCheckWarning() {
        return checkWarning;
    }

    public void setCheckWarning(boolean checkWarning) {
        this.checkWarning = checkWarning;
    }

    public BillSourceTypeEnum getSourceType() {
        return sourceType;
    }

    public void setSourceType(BillSourceTypeEnum sourceType) {
        this.sourceType = sourceType;
    }
}
