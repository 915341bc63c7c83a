// Stand-in for the attendance base application's batch bill message service: a failure text is put behind
// the prefix pattern filled with the number and name of the bill's attendance file version
// (attfilebasef7).
package kd.wtc.wtbs.business.bill.batchbill;

import java.text.MessageFormat;

import kd.bos.dataentity.entity.DynamicObject;

public class BatchBillUnifyService {

    private static final BatchBillUnifyService INSTANCE = new BatchBillUnifyService();

    public static BatchBillUnifyService getInstance() {
        return INSTANCE;
    }

    /**
     * The message prefixed with the bill's person through the prefix pattern ({0} number, {1} name).
     */
    public String handleBatchBillFailMsg(DynamicObject bill, String msg, String prefix) {
        return MessageFormat.format(prefix, bill.getString("attfilebasef7.number"),
                bill.getString("attfilebasef7.textname")) + msg;
    }
}
