// Stand-in for the attendance base application's history-record helper: a record's status is valid
// when its datastatus is "1".
package kd.wtc.wtbs.business.history.service;

import kd.bos.orm.query.QFilter;

public class WTCHisServiceHelper {

    private WTCHisServiceHelper() {
    }

    /**
     * Filter on the status fields that keeps valid records only.
     */
    public static QFilter statusValidQFilter() {
        return new QFilter("datastatus", "=", "1");
    }
}
