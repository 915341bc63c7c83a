// Stand-in for the attendance base application's history-record helper (issue 6).
package kd.wtc.wtbs.business.history.service;

import kd.bos.orm.query.QFilter;

public class WTCHisServiceHelper {

    private WTCHisServiceHelper() {
    }

    /**
     * Filter on the status fields that keeps valid records only.
     */
    public static QFilter statusValidQFilter() {
        throw new UnsupportedOperationException("issue 6: WTCHisServiceHelper.statusValidQFilter");
    }
}
