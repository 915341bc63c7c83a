// Stand-in for the attendance base application's business-rule switches of a bill operation: a validator
// runs for the bill entity when the parameter (Java system property) bizrule.<entity number>, a
// comma-separated list of class names, names it.
package kd.wtc.wtbs.business.web.applybill.operatecore;

import java.util.Arrays;

public class BizRuleConfig {

    private final String entityNumber;

    public BizRuleConfig(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    /**
     * Whether the validator named by its class name runs for the bill entity.
     */
    public boolean canDoRun(String validatorClass) {
        String validators = System.getProperty("bizrule." + entityNumber, "");
        return Arrays.stream(validators.split(",")).map(String::trim).anyMatch(validatorClass::equals);
    }
}
