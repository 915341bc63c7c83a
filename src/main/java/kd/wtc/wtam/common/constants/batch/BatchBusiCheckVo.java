package kd.wtc.wtam.common.constants.batch;

import java.util.Set;

import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckVo;

/**
 * Request of one batch business-trip check: the common batch check fields plus the admin
 * organisations that limit the persons.
 */
public class BatchBusiCheckVo extends BatchBillCheckVo {

    private static final long serialVersionUID = 1L;

    private Set<Long> adminOrgIdSet;

    public Set<Long> getAdminOrgIdSet() {
        return adminOrgIdSet;
    }

    public void setAdminOrgIdSet(Set<Long> adminOrgIdSet) {
        this.adminOrgIdSet = adminOrgIdSet;
    }
}
