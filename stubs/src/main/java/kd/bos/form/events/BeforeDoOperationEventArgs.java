// Stand-in for the host platform's before-operation event: an operation key and a cancel flag.
package kd.bos.form.events;

public class BeforeDoOperationEventArgs {

    private final String operateKey;

    private boolean cancel;

    public BeforeDoOperationEventArgs(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
