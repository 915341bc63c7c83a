/*
 * Runs batch business-trip checks through a remote check service. Each public entry point converts
 * the incoming batch document into individual trip bill objects. It then stores the operation key,
 * the edit or change row and the rule entity number in inherited fields, and calls
 * invokeCheckService with the service name and the matching method name. assembleBatchBillCheckVo
 * packs a given chunk of bills, that stored state and the admin org set fetched at construction
 * into a BatchBusiCheckVo. The fields must therefore be set before invokeCheckService is called,
 * and getChunkSize lets a parameter control the chunk size.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtam.common.constants.batch.BatchBusiCheckVo;
import kd.wtc.wtam.common.constants.batch.BatchBusiKDStringHelper;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillCheckDispatchService;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckVo;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.param.WTCParam;

/**
 * 批量业务校验分发服务
 *
 */
public class BatchBusiCheckDispatchService extends BatchBillCheckDispatchService {

    private static final Log LOG = LogFactory.getLog(BatchBusiCheckDispatchService.class);

    /**
     * 业务单据管理，可选管理员组织
     */
    private Set<Long> adminOrgSet;

    private static final String SERVICENAME = "IBatchBusiCheckMicroService";

    public BatchBusiCheckDispatchService(String appId, String authEntityId, long orgId, long adminOrgId) {
        super(appId, authEntityId, orgId);
        // The admin org set is resolved once here from adminOrgId and then reused unchanged in
        // every VO this instance assembles.
        this.adminOrgSet = BatchBusiTripService.getInstance().getBatchBusiLimitAdminOrg(adminOrgId);
        this.setInvokeAppId("wtam");

    }

    /**
     *  批量业务申请单校验接口
     *
     * @param mainDy 主单据
     * @param repeatDy 用于重复校验的批量单据，可为空
     * @param editIndex 编辑行号
     * @return 校验结果
     */
    public BatchBillCheckResult checkBatchBusiInfo(DynamicObject mainDy, DynamicObject repeatDy, int editIndex) {
        LOG.info("BatchBusiCheckDispatchService.checkBatchBusiInfo begin");
        this.checkIndex = editIndex;
        // The operation key is fixed to "save" on this path, so the check-warning flag that
        // BatchBusiCheckService derives from it stays off; that flag is only true for submit or
        // submiteffect.
        this.opKey = "save";
        this.oriBillDys = BatchBusiModelTransferUtil.transferToBusiApply(mainDy);
        if (repeatDy != null){
            // repeatBillDys and the batch parent id are only filled when a repeat source is given;
            // otherwise both keep whatever the inherited fields already hold. The edit row goes in
            // as the first index and -1 as the second.
            this.repeatBillDys = BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(repeatDy, this.checkIndex, -1);
            this.batchBillParentId = repeatDy.getLong("parent");
        }
        BatchBillCheckResult billCheckResult;
        try {
            // containsProperty guards documents whose model lacks ischangebill; those, and any
            // where it is false, use the wtam_busitripbill rule entity.
            boolean isChangeBill = mainDy.containsProperty("ischangebill") && mainDy.getBoolean("ischangebill");
            this.bizRuleEntityNumber = isChangeBill ? "wtam_busibillchange" : "wtam_busitripbill";
            billCheckResult = invokeCheckService(SERVICENAME,"checkBatchBusiInfo");
        } catch (Exception ex) {
            LOG.warn("BatchBusiCheckDispatchService.checkBatchBusiInfo exception", ex);
            // A KDBizException keeps its text, thrown directly or wrapped by the remote call;
            // anything else becomes the generic batch error message.
            if (ex instanceof KDBizException){
                throw new KDBizException(ex.getMessage());
            }else if (ex.getCause() instanceof KDBizException){
                throw new KDBizException(ex.getCause().getMessage());
            }else{
                throw new KDBizException(BatchBusiKDStringHelper.exception());
            }
        }
        LOG.info("BatchBusiCheckDispatchService.checkBatchBusiInfo end");
        return billCheckResult;
    }

    /**
     * 批量业务申请 - 申请态
     * 批量业务申请单校验接口
     *
     * @param mainBillDy 批量单据
     * @param opKey 操作标识
     * @return 校验结果
     */
    public BatchBillCheckResult checkBatchApply(DynamicObject mainBillDy, String opKey) {
        LOG.info("BatchBusiCheckDispatchService.checkBatchApply begin,opKey:{}", opKey);
        this.opKey = opKey;
        this.oriBillDys = BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(mainBillDy, -1, -1);
        BatchBillCheckResult billCheckResult;
        try {
            this.bizRuleEntityNumber = "wtam_batchbusitrip";
            billCheckResult = invokeCheckService(SERVICENAME,"checkBatchApply");
        } catch (Exception ex) {
            LOG.warn("BatchBusiCheckDispatchService.checkBatchApply exception", ex);
            // Unlike checkBatchBusiInfo, this branch tests only the caught exception itself, not
            // its cause.
            if (ex instanceof KDBizException){
                throw new KDBizException(ex.getMessage());
            }else{
                throw new KDBizException(BatchBusiKDStringHelper.exception());
            }
        }
        LOG.info("BatchBusiCheckDispatchService.checkBatchApply end");
        return billCheckResult;
    }

    /**
     * 批量业务变更
     *
     * @param mainBillDy 批量单据
     * @param changeIndex 变更行号
     * @param opKey 操作标识
     * @return 校验结果
     */
    public BatchBillCheckResult checkChange(DynamicObject mainBillDy, int changeIndex, String opKey) {
        LOG.info("BatchBusiCheckDispatchService.checkChange begin,opKey:{}", opKey);
        this.opKey = opKey;
        this.checkIndex = changeIndex;
        // -1 is passed as the first index and the change row as the second, the reverse of the
        // edit path.
        this.oriBillDys = BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(mainBillDy, -1, this.checkIndex);
        BatchBillCheckResult billCheckResult;
        try {
            this.bizRuleEntityNumber = "wtam_busibillchange";
            billCheckResult = invokeCheckService(SERVICENAME,"checkChange");
        } catch (Exception ex) {
            LOG.warn("BatchBusiCheckDispatchService.checkChange exception", ex);
            if (ex instanceof KDBizException){
                throw new KDBizException(ex.getMessage());
            }else{
                throw new KDBizException(BatchBusiKDStringHelper.exception());
            }
        }
        LOG.info("BatchBusiCheckDispatchService.checkChange end");
        return billCheckResult;
    }

    /**
     * Every field copied here comes from the last entry-point call, so a VO reflects the state at
     * dispatch time; in this class repeatBillDys and batchBillParentId are only assigned by
     * checkBatchBusiInfo with a repeat source.
     */
    protected BatchBillCheckVo assembleBatchBillCheckVo(List<DynamicObject> checkChunkDys) {
        BatchBusiCheckVo batchBusiCheckVo = new BatchBusiCheckVo();
        batchBusiCheckVo.setCheckBillDys(checkChunkDys);
        batchBusiCheckVo.setForRepeatBillDys(this.repeatBillDys);
        batchBusiCheckVo.setOpKey(this.opKey);
        batchBusiCheckVo.setAppId(this.appId);
        batchBusiCheckVo.setAuthEntityId(this.authEntityId);
        batchBusiCheckVo.setOrgId(this.orgId);
        batchBusiCheckVo.setAdminOrgIdSet(this.adminOrgSet);
        batchBusiCheckVo.setBatchBillParentId(this.batchBillParentId);
        batchBusiCheckVo.setCheckIndex(checkIndex);

        batchBusiCheckVo.setTraceId(this.traceId);
        batchBusiCheckVo.setBizRuleEntityNumber(this.bizRuleEntityNumber);
        return batchBusiCheckVo;
    }

    @Override
    protected int getChunkSize() {
        WTCParam wtcParamWithProjectCompat = WTCAppContextHelper.getWTCParamWithProjectCompat();
        Integer size = wtcParamWithProjectCompat.getInteger("kd.wtc.wtam.batchtp.CheckThresholdChunk");
        // A missing, zero or negative parameter falls back to the parent default; for example a
        // configured 200 gives chunks of 200, while 0 uses super.getChunkSize().
        if (null == size || size <= 0) {
            size = super.getChunkSize();
        }
        return size;
    }
}
