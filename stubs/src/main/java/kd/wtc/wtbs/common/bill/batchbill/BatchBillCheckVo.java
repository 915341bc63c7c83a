// Stand-in for the attendance base application's batch check request: the bills of one chunk and the state
// of the dispatcher.
package kd.wtc.wtbs.common.bill.batchbill;

import java.io.Serializable;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BatchBillCheckVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DynamicObject> checkBillDys;

    private List<DynamicObject> forRepeatBillDys;

    private String opKey;

    private String appId;

    private String authEntityId;

    private long orgId;

    private long batchBillParentId;

    private int checkIndex = -1;

    private String traceId;

    private String bizRuleEntityNumber;

    public List<DynamicObject> getCheckBillDys() {
        return checkBillDys;
    }

    public void setCheckBillDys(List<DynamicObject> checkBillDys) {
        this.checkBillDys = checkBillDys;
    }

    public List<DynamicObject> getForRepeatBillDys() {
        return forRepeatBillDys;
    }

    public void setForRepeatBillDys(List<DynamicObject> forRepeatBillDys) {
        this.forRepeatBillDys = forRepeatBillDys;
    }

    public String getOpKey() {
        return opKey;
    }

    public void setOpKey(String opKey) {
        this.opKey = opKey;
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

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getBatchBillParentId() {
        return batchBillParentId;
    }

    public void setBatchBillParentId(long batchBillParentId) {
        this.batchBillParentId = batchBillParentId;
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBizRuleEntityNumber() {
        return bizRuleEntityNumber;
    }

    public void setBizRuleEntityNumber(String bizRuleEntityNumber) {
        this.bizRuleEntityNumber = bizRuleEntityNumber;
    }
}
