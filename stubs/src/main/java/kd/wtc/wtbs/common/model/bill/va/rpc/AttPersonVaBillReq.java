// Stand-in for the leave application's request for one person's leave bills.
package kd.wtc.wtbs.common.model.bill.va.rpc;

import java.io.Serializable;

public class AttPersonVaBillReq implements Serializable {

    private static final long serialVersionUID = 1L;
}
