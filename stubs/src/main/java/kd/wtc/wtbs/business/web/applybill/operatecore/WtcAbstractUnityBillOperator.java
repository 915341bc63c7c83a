// Stand-in for the attendance base application's shared unified-bill operator of one bill entity: it
// gives the business-rule switches of that entity.
package kd.wtc.wtbs.business.web.applybill.operatecore;

public abstract class WtcAbstractUnityBillOperator {

    private final BizRuleConfig bizRuleConfig;

    protected WtcAbstractUnityBillOperator(String entityNumber) {
        this.bizRuleConfig = new BizRuleConfig(entityNumber);
    }

    /**
     * Business-rule switches of the operation.
     */
    public BizRuleConfig getBizRuleConfig() {
        return bizRuleConfig;
    }
}
