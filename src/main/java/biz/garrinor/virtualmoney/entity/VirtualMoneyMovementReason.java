/*
 * A movement reason row: its id, which movements store, and the code that
 * VirtualMoneyMovementReasonProviderImp looks it up by.
 */
package biz.garrinor.virtualmoney.entity;

public class VirtualMoneyMovementReason {

    private long virtualMoneyMovementReasonId;
    /**
     * Matched exactly, not as a pattern.
     */
    private String code;

    public long getVirtualMoneyMovementReasonId() {
        return virtualMoneyMovementReasonId;
    }

    public void setVirtualMoneyMovementReasonId(long virtualMoneyMovementReasonId) {
        this.virtualMoneyMovementReasonId = virtualMoneyMovementReasonId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
