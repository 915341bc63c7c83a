/*
 * Validates and prepares the batch business-trip info form. checkDateRule reads the header fields
 * from the form's data entity and checks them in order: trip type, a complete time period, the
 * order of start and end, and at least one person row. It then runs checkBatchBusiDateRange and
 * the maximum-entry check, each only while the previous step succeeded, so the first failing rule
 * decides the message. initEditBusiInfoForm copies the selected source row into the edit form
 * through a shared helper. It then builds a time-range model from the form's fields with
 * initBusiInfoModel and passes it to the "wtctimerange" custom control.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.util.Date;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtam.business.busitrip.BusiTripBillKDStringHelper;
import kd.wtc.wtam.business.busitrip.BusiTripInfoService;
import kd.wtc.wtam.common.constants.batch.BatchBusiInfoConstants;
import kd.wtc.wtam.common.constants.batch.BatchBusiKDStringHelper;
import kd.wtc.wtam.common.model.BusiInfoModel;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillCommonHelper;
import kd.wtc.wtbs.common.bean.annotations.SingletonBean;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeTypeEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeModel;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * 批量出差信息业务类
 */
@SingletonBean
public class BatchBusiInfoService implements BatchBusiInfoConstants {

    private static final Log LOG = LogFactory.getLog(BatchBusiInfoService.class);

    /**
     * 批量出差信息分录的校验
     *
     * @param model 界面model
     * @return 返回校验结果
     */
    public BillResponse checkDateRule(IDataModel model) {
        DynamicObject dataEntity = model.getDataEntity(true);
        // A zero id here is treated as no trip type chosen, which is the first rule checked.
        long busiTypeId = dataEntity.getLong("busitriptype.id");
        String startMethod = dataEntity.getString("startmethod");
        String endMethod = dataEntity.getString("endmethod");
        Date startDate = dataEntity.getDate("startdate");
        Date endDate = dataEntity.getDate("enddate");
        // Each branch of the chain below sets at most one message, so only the first broken rule
        // is reported; if no rule fails, errorMsg stays as initialised and is handed to
        // BillResponse.emptyIsSuccess.
        String errorMsg = "";
        if (busiTypeId == 0) {
            errorMsg = BusiTripBillKDStringHelper.busiTypeMustInput();
        } else if (WTCStringUtils.isEmpty(startMethod)
                || WTCStringUtils.isEmpty(endMethod)
                || startDate == null || endDate == null) {
            errorMsg = BusiTripBillKDStringHelper.busiTimePeriodMustInput();
        } else if (startDate.after(endDate)
                || (startDate.compareTo(endDate) == 0
                        && WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(startMethod)
                        && WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(endMethod))) {
            // The period is rejected when the start date is after the end date. It is also
            // rejected when both dates are equal, the start uses the HALF_DOWN option and the end
            // uses HALF_UP.
            errorMsg = BusiTripBillKDStringHelper.busiTimePeriodValid();
        } else {
            // Reached only when type and period pass; an empty or missing "entryentity" means no
            // person was added.
            DynamicObjectCollection busiInfoColl = dataEntity.getDynamicObjectCollection("entryentity");
            if (WTCCollections.isEmpty(busiInfoColl)) {
                errorMsg = BusiTripBillKDStringHelper.mustOneBusiPerson();
            }
        }
        BillResponse billResponse = BillResponse.emptyIsSuccess(errorMsg);

        if (billResponse.isSuccess()) {
            // The date-range check runs only after the field rules pass, so its message never
            // replaces an earlier one.
            billResponse = checkBatchBusiDateRange(model);
        }
        if (billResponse.isSuccess()) {
            // The current "countbusientry" value is passed as the number already held, and the
            // maximum-entry check is applied only if the range check also succeeded.
            int hasCount = dataEntity.getInt("countbusientry");
            billResponse = BatchBusiTripService.getInstance().checkBatchBusiMaxEntry(model, hasCount);
        }
        return billResponse;
    }

    /**
     * 校验批量出差日期范围
     *
     * @param model 出差单Model
     * @return BillResponse
     */
    public BillResponse checkBatchBusiDateRange(IDataModel model) {
        // The allowed span comes from BatchBusiTripService and is checked against the
        // "maxbusidate" and "minbusidate" fields; outMaxDateRange supplies the message when the
        // span is exceeded.
        int maxDateRange = BatchBusiTripService.getMaxDateRange();
        return BatchBillCommonHelper.checkBatchDateRange(model, "maxbusidate", "minbusidate",
                maxDateRange, BatchBusiKDStringHelper::outMaxDateRange);
    }

    /**
     * 初始化批量修改表单
     *
     * @param view    表单页面
     */
    public void initEditBusiInfoForm(IFormView view) {
        Map<String, String> billModelPropertyMap = BatchBusiPropertyHelper.getBusiInfoFromModelPropertyMap();
        // The shared helper uses the busi-info property map, whose keys and values differ only for
        // startdate/sdate and enddate/edate, and returns the row index it worked on.
        int entryCurrentRowIndex = BatchBillCommonHelper.initEditInfoFormBase(view, "entryCurrentRowIndex",
                "sourcedataentity", billModelPropertyMap);
        // A -1 index stops here, so the time-range control is left without data.
        if (entryCurrentRowIndex == -1){
            return;
        }
        CustomControl customControl = (CustomControl) view.getControl("wtctimerange");
        BusiInfoModel busiInfoModel = initBusiInfoModel(view);
        // The model is built in EDIT mode from the same header fields that checkDateRule
        // validates.
        WtcTimeRangeModel wtcTimeRangeModel = BusiTripInfoService.initWtcTimeRangeModel(busiInfoModel, WtcTimeRangeTypeEnum.EDIT);
        customControl.setData(wtcTimeRangeModel);
    }

    /**
     * 初始化批量出差信息实体业务类
     * @param view 界面
     * @return 批量出差信息实体业务类
     */
    private BusiInfoModel initBusiInfoModel(IFormView view) {
        IDataModel model = view.getModel();
        DynamicObject dataEntity = model.getDataEntity(true);
        BusiInfoModel busiInfoModel = new BusiInfoModel();
        busiInfoModel.setStartMethod(dataEntity.getString("startmethod"));
        busiInfoModel.setEndMethod(dataEntity.getString("endmethod"));
        busiInfoModel.setStartDate(dataEntity.getDate("startdate"));
        busiInfoModel.setEndDate(dataEntity.getDate("enddate"));
        busiInfoModel.setBusitripType(dataEntity.getLong("busitriptype.id"));

        //如果是新增就不需要取ID
        long attFileBoId = 0L;
        // In ADDNEW status the attendance file id stays 0; in any other status it is taken from
        // the first entry row only, and stays 0 if there are no rows.
        OperationStatus status = view.getFormShowParameter().getStatus();
        if (OperationStatus.ADDNEW != status) {
            DynamicObjectCollection entryEntityColl = dataEntity.getDynamicObjectCollection("entryentity");
            if (WTCCollections.isNotEmpty(entryEntityColl)) {
                DynamicObject dynamicObject = entryEntityColl.get(0);
                attFileBoId = dynamicObject.getLong("attfile.id");
            }
        }
        busiInfoModel.setAttFileBoid(attFileBoId);

        return busiInfoModel;
    }
}
