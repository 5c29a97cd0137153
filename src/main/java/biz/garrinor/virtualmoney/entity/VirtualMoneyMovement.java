/*
 * Shared bean fields of income and outcome movements. VirtualMoneyMovementProvider writes them
 * column for column into the table that the subclass's provider names.
 */
package biz.garrinor.virtualmoney.entity;

import java.util.Date;

/**
 * What an income and an outcome of virtual money both hold.
 */
public abstract class VirtualMoneyMovement {

    private long virtualWalletId;
    /**
     * Refers to a VirtualMoneyMovementReason row by its id, such as one that
     * VirtualMoneyMovementReasonProvider.getByCode returns.
     */
    private long virtualMoneyMovementReasonId;
    private double amount;
    /**
     * Free text, inserted and rewritten exactly as given.
     */
    private String reference;
    private Date movementTime;
    /**
     * Stored as text. MovementStatus names PROCESSING and ACTIVE, but nothing here limits the
     * value to those two.
     */
    private String status;

    public long getVirtualWalletId() {
        return virtualWalletId;
    }

    public void setVirtualWalletId(long virtualWalletId) {
        this.virtualWalletId = virtualWalletId;
    }

    public long getVirtualMoneyMovementReasonId() {
        return virtualMoneyMovementReasonId;
    }

    public void setVirtualMoneyMovementReasonId(long virtualMoneyMovementReasonId) {
        this.virtualMoneyMovementReasonId = virtualMoneyMovementReasonId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Date getMovementTime() {
        return movementTime;
    }

    public void setMovementTime(Date movementTime) {
        this.movementTime = movementTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
