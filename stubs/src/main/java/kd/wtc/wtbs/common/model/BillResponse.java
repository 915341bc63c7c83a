// Stand-in for the attendance base application's check response; the message and warning lists are never
// null, and of(null) is a success.
package kd.wtc.wtbs.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.common.bill.validation.BillValidationResult;

public class BillResponse {

    private boolean success;

    private List<String> message = new ArrayList<>();

    private List<String> warnMessage = new ArrayList<>();

    private Object data;

    private BillValidationResult billValidationResult;

    /**
     * Errors keyed by the index of the bill inside the checked list.
     */
    private Map<Integer, List<ValidateErrorInfo>> validateErrorInfoMap = new HashMap<>();

    public BillResponse(boolean success, List<String> message, Object data) {
        this.success = success;
        setMessage(message);
        this.data = data;
    }

    public static BillResponse success() {
        return new BillResponse(true, null, null);
    }

    /**
     * A success when the message is null or empty, else a failure carrying the message.
     */
    public static BillResponse emptyIsSuccess(String errMsg) {
        if (errMsg == null || errMsg.isEmpty()) {
            return success();
        }
        List<String> messages = new ArrayList<>(1);
        messages.add(errMsg);
        return new BillResponse(false, messages, null);
    }

    /**
     * Takes the success flag and the messages of the result and keeps the result itself.
     */
    public static BillResponse of(BillValidationResult result) {
        if (result == null) {
            return success();
        }
        BillResponse response = new BillResponse(result.isSuccess(), result.getMessage(), null);
        response.setBillValidationResult(result);
        return response;
    }

    /**
     * The first message, or null when there is none.
     */
    public String topErrMsg() {
        return message.isEmpty() ? null : message.get(0);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getMessage() {
        return message;
    }

    public void setMessage(List<String> message) {
        this.message = message == null ? new ArrayList<>() : new ArrayList<>(message);
    }

    public List<String> getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(List<String> warnMessage) {
        this.warnMessage = warnMessage == null ? new ArrayList<>() : new ArrayList<>(warnMessage);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public BillValidationResult getBillValidationResult() {
        return billValidationResult;
    }

    public void setBillValidationResult(BillValidationResult billValidationResult) {
        this.billValidationResult = billValidationResult;
    }

    public Map<Integer, List<ValidateErrorInfo>> getValidateErrorInfoMap() {
        return validateErrorInfoMap;
    }

    public void setValidateErrorInfoMap(Map<Integer, List<ValidateErrorInfo>> validateErrorInfoMap) {
        this.validateErrorInfoMap = validateErrorInfoMap;
    }
}
