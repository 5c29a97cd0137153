/*
 * Income storage in the VirtualMoneyIncome table, passing the shared movement columns through
 * VirtualMoneyMovementProvider.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.VirtualMoneyIncome;
import biz.garrinor.virtualmoney.model.VirtualMoneyIncomeProvider;

import javax.sql.DataSource;

public class VirtualMoneyIncomeProviderImp extends VirtualMoneyMovementProvider implements VirtualMoneyIncomeProvider {

    public VirtualMoneyIncomeProviderImp(DataSource dataSource) {
        // The table name is also the prefix of the id column, so updates match on
        // VirtualMoneyIncomeId.
        super(dataSource, "VirtualMoneyIncome");
    }

    @Override
    public void add(VirtualMoneyIncome income) {
        // Writes the generated key back onto the caller's object.
        income.setVirtualMoneyIncomeId(addMovement(income));
    }

    @Override
    public void update(VirtualMoneyIncome income) {
        updateMovement(income, income.getVirtualMoneyIncomeId());
    }
}
