/*
 * Outcome storage in the VirtualMoneyOutcome table, passing the shared movement columns through
 * VirtualMoneyMovementProvider.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.VirtualMoneyOutcome;
import biz.garrinor.virtualmoney.model.VirtualMoneyOutcomeProvider;

import javax.sql.DataSource;

public class VirtualMoneyOutcomeProviderImp extends VirtualMoneyMovementProvider implements VirtualMoneyOutcomeProvider {

    public VirtualMoneyOutcomeProviderImp(DataSource dataSource) {
        // The table name is also the prefix of the id column, so updates match on
        // VirtualMoneyOutcomeId.
        super(dataSource, "VirtualMoneyOutcome");
    }

    @Override
    public void add(VirtualMoneyOutcome outcome) {
        // Writes the generated key back onto the caller's object.
        outcome.setVirtualMoneyOutcomeId(addMovement(outcome));
    }

    @Override
    public void update(VirtualMoneyOutcome outcome) {
        updateMovement(outcome, outcome.getVirtualMoneyOutcomeId());
    }
}
