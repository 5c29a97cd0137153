/*
 * An outcome movement: the shared movement fields plus its own id, which
 * VirtualMoneyOutcomeProviderImp.add sets from the generated key.
 */
package biz.garrinor.virtualmoney.entity;

public class VirtualMoneyOutcome extends VirtualMoneyMovement {

    private long virtualMoneyOutcomeId;

    public long getVirtualMoneyOutcomeId() {
        return virtualMoneyOutcomeId;
    }

    public void setVirtualMoneyOutcomeId(long virtualMoneyOutcomeId) {
        this.virtualMoneyOutcomeId = virtualMoneyOutcomeId;
    }
}
