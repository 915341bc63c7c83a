// Stand-in for the attendance base application's business-rule switches of a bill operation (issue 4).
package kd.wtc.wtbs.business.web.applybill.operatecore;

public class BizRuleConfig {

    /**
     * Whether the validator named by its class name runs for the bill entity.
     */
    public boolean canDoRun(String validatorClass) {
        throw new UnsupportedOperationException("issue 4: BizRuleConfig.canDoRun");
    }
}
