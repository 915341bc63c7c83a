// Stand-in for the attendance base application's data-lock helper: a lock is a bos_datalock record
// (entitykey, operationkey, objectid, user); releasing deletes the record's lock whoever holds it.
package kd.wtc.wtbs.common.concurrent;

import kd.bos.dataentity.entity.DataEntityStore;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTCMutexHelper {

    private static final String DATA_LOCK = "bos_datalock";

    private WTCMutexHelper() {
    }

    /**
     * Releases the lock that an operation holds on a record; true when it was released.
     */
    public static boolean release(String entity, String opKey, String pkId) {
        DynamicObject[] locks = new HRBaseServiceHelper(DATA_LOCK).loadDynamicObjectArray(new QFilter[] {
            new QFilter("entitykey", "=", entity), new QFilter("operationkey", "=", opKey),
            new QFilter("objectid", "=", pkId)});
        for (DynamicObject lock : locks) {
            DataEntityStore.delete(DATA_LOCK, lock.getPkValue());
        }
        return locks.length > 0;
    }
}
