// Stand-in for the host platform's base-data service: base data of an org are the records created
// by that org ("createorg") and the shared ones that name no org.
package kd.bos.servicehelper.basedata;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    /**
     * Filter keeping the records of the base data entity that the org may use.
     */
    public static QFilter getBaseDataFilter(String entity, Long orgId) {
        return new QFilter("createorg", "=", orgId).or(new QFilter("createorg", "is null", null));
    }
}
