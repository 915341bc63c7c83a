// Stand-in for the attendance base application's shared unified-bill operator (issue 4).
package kd.wtc.wtbs.business.web.applybill.operatecore;

public abstract class WtcAbstractUnityBillOperator {

    /**
     * Business-rule switches of the operation.
     */
    public BizRuleConfig getBizRuleConfig() {
        throw new UnsupportedOperationException("issue 4: WtcAbstractUnityBillOperator.getBizRuleConfig");
    }
}
