// Stand-in for the attendance base application's batch check result.
package kd.wtc.wtbs.common.bill.batchbill;

import java.io.Serializable;

public class BatchBillCheckResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
