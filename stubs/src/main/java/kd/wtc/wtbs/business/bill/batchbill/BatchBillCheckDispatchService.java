// Stand-in for the attendance base application's batch bill check dispatcher: oriBillDys is cut into chunks of
// getChunkSize() bills; each chunk goes, as the VO assembleBatchBillCheckVo packs, to the service registered
// for the invoke app (WTCServiceHelper), and the chunks' results merge into one. A failure of a call is
// thrown on as it is.
package kd.wtc.wtbs.business.bill.batchbill;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckVo;

public abstract class BatchBillCheckDispatchService {

    /**
     * Default number of bills sent to the check service in one call.
     */
    private static final int DEFAULT_CHUNK_SIZE = 500;

    protected String appId;

    protected String authEntityId;

    protected long orgId;

    /**
     * Operation key of the current check.
     */
    protected String opKey;

    /**
     * Edit or change row of the batch bill; -1 means the whole batch.
     */
    protected int checkIndex = -1;

    /**
     * The bills to check, written by every entry point of a subclass.
     */
    protected List<DynamicObject> oriBillDys = new ArrayList<>();

    /**
     * Bills of the same batch used only for the repeat check.
     */
    protected List<DynamicObject> repeatBillDys = new ArrayList<>();

    /**
     * Id of the batch bill the checked bills come from; 0 = none.
     */
    protected long batchBillParentId;

    /**
     * Entity whose business rules apply to the check.
     */
    protected String bizRuleEntityNumber;

    protected String traceId;

    /**
     * App whose services/<app>.properties registers the check service.
     */
    private String invokeAppId;

    public BatchBillCheckDispatchService(String appId, String authEntityId, long orgId) {
        this.appId = appId;
        this.authEntityId = authEntityId;
        this.orgId = orgId;
    }

    public void setInvokeAppId(String appId) {
        this.invokeAppId = appId;
    }

    /**
     * Packs one chunk of oriBillDys and the stored state into the VO sent to the check service.
     */
    protected abstract BatchBillCheckVo assembleBatchBillCheckVo(List<DynamicObject> checkChunkDys);

    protected int getChunkSize() {
        return DEFAULT_CHUNK_SIZE;
    }

    /**
     * Calls methodName of the service registered as serviceName for the invoke app, once per chunk
     * of oriBillDys, and merges the results.
     */
    protected BatchBillCheckResult invokeCheckService(String serviceName, String methodName) {
        BatchBillCheckResult result = new BatchBillCheckResult();
        int chunkSize = getChunkSize();
        for (int from = 0; from < oriBillDys.size(); from += chunkSize) {
            List<DynamicObject> chunk = new ArrayList<>(oriBillDys.subList(from, Math.min(from + chunkSize, oriBillDys.size())));
            result.merge((BatchBillCheckResult) WTCServiceHelper.invokeBizService("wtc", invokeAppId, serviceName,
                    methodName, assembleBatchBillCheckVo(chunk)));
        }
        return result;
    }
}
