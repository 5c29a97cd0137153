/*
 * An income movement: the shared movement fields plus its own id, which
 * VirtualMoneyIncomeProviderImp.add sets from the generated key.
 */
package biz.garrinor.virtualmoney.entity;

public class VirtualMoneyIncome extends VirtualMoneyMovement {

    private long virtualMoneyIncomeId;

    public long getVirtualMoneyIncomeId() {
        return virtualMoneyIncomeId;
    }

    public void setVirtualMoneyIncomeId(long virtualMoneyIncomeId) {
        this.virtualMoneyIncomeId = virtualMoneyIncomeId;
    }
}
