/*
 * Picks the PointsToWalletFlow for a type code under the "pointsToVirtualMoneyFlows" bean base,
 * building PointsToWalletFlowImp for "default".
 */
package biz.garrinor.virtualmoney.business;

import biz.garrinor.businessutils.factory.AbstractBeanFactory;
import biz.garrinor.virtualmoney.business.imp.PointsToWalletFlowImp;

public class PointsToWalletFlowStrategyFactory extends AbstractBeanFactory<PointsToWalletFlow> {
    private final static String BEANBASE_ID = "pointsToVirtualMoneyFlows";
    private final static String DEFAULT = "default";

    public PointsToWalletFlowStrategyFactory() {
        super(BEANBASE_ID);
    }

    @Override
    protected PointsToWalletFlow makeStatic(String type) {
        // Only "default" is mapped; any other code, including null, gives null.
        if (DEFAULT.equals(type))
            return new PointsToWalletFlowImp();
        else
            return null;
    }

}
