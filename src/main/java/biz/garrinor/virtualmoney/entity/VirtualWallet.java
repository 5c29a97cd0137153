/*
 * A subscriber's wallet of one wallet type, with its balance. VirtualWalletProviderImp maps rows
 * to it by column name and sets the id on insert.
 */
package biz.garrinor.virtualmoney.entity;

public class VirtualWallet {

    private long virtualWalletId;
    private long msisdn;
    private long virtualWalletTypeId;
    /**
     * VirtualWalletProviderImp.update writes this balance as is, so it must already hold the new
     * total.
     */
    private double amount;

    public long getVirtualWalletId() {
        return virtualWalletId;
    }

    public void setVirtualWalletId(long virtualWalletId) {
        this.virtualWalletId = virtualWalletId;
    }

    public long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public long getVirtualWalletTypeId() {
        return virtualWalletTypeId;
    }

    public void setVirtualWalletTypeId(long virtualWalletTypeId) {
        this.virtualWalletTypeId = virtualWalletTypeId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
