// Stand-in for the attendance base application's validation result: a success flag and the failure messages.
package kd.wtc.wtbs.common.bill.validation;

import java.util.ArrayList;
import java.util.List;

public class BillValidationResult {

    private boolean success = true;

    private List<String> message = new ArrayList<>();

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
        this.message = message;
    }
}
