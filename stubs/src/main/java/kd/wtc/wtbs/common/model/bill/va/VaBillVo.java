// Stand-in for the leave application's leave-bill summary.
package kd.wtc.wtbs.common.model.bill.va;

import java.io.Serializable;

public class VaBillVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
