/*
 * Picks the FlowStrategy for a type code under the "virtualMoneyFlows" bean base, building
 * AutocreateWalletFlowStrategy for "default".
 */
package biz.garrinor.virtualmoney.business;

import biz.garrinor.businessutils.factory.AbstractBeanFactory;
import biz.garrinor.virtualmoney.business.imp.AutocreateWalletFlowStrategy;

public class FlowStrategyFactory extends AbstractBeanFactory<FlowStrategy> {
    private final static String BEANBASE_ID = "virtualMoneyFlows";
    private final static String DEFAULT = "default";

    public FlowStrategyFactory() {
        super(BEANBASE_ID);
    }

    @Override
    protected FlowStrategy makeStatic(String type) {
        // Only the "default" code is built here; any other code, including null, yields null.
        if (DEFAULT.equals(type))
            return new AutocreateWalletFlowStrategy();
        else
            return null;
    }

}
