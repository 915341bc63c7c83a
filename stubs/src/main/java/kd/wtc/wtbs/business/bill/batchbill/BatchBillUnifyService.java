// Stand-in for the attendance base application's batch bill message service (issue 5).
package kd.wtc.wtbs.business.bill.batchbill;

import kd.bos.dataentity.entity.DynamicObject;

public class BatchBillUnifyService {

    private static final BatchBillUnifyService INSTANCE = new BatchBillUnifyService();

    public static BatchBillUnifyService getInstance() {
        return INSTANCE;
    }

    /**
     * The message prefixed with the bill's person through the prefix pattern.
     */
    public String handleBatchBillFailMsg(DynamicObject bill, String msg, String prefix) {
        throw new UnsupportedOperationException("issue 5: BatchBillUnifyService.handleBatchBillFailMsg");
    }
}
