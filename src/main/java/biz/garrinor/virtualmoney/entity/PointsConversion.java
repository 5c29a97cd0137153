/*
 * A mutable bean for a subscriber's conversion row. It holds the row's ids, the points and money
 * last recorded, its wallet, and the two locking fields.
 */
package biz.garrinor.virtualmoney.entity;

/**
 * A subscriber's points conversion: the points last read and the virtual money
 * given for them. inConversion and version lock it while one conversion changes it.
 */
public class PointsConversion {

    private long pointsConversionId;
    private long msisdn;
    private long subscriptionId;
    private long points;
    private double virtualMoney;
    /**
     * The wallet id passed when createConversionPointsForMsisdnAndSubscriptionId creates the row.
     */
    private long virtualWalletId;
    /**
     * True while a running conversion holds the row. preparePointsConversion throws when another
     * conversion already holds it.
     */
    private boolean inConversion;
    /**
     * The value read with the row. preparePointsConversion throws when the row changed since that
     * read, so carry it over unchanged.
     */
    private long version;

    public long getPointsConversionId() {
        return pointsConversionId;
    }

    public void setPointsConversionId(long pointsConversionId) {
        this.pointsConversionId = pointsConversionId;
    }

    public long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public double getVirtualMoney() {
        return virtualMoney;
    }

    public void setVirtualMoney(double virtualMoney) {
        this.virtualMoney = virtualMoney;
    }

    public long getVirtualWalletId() {
        return virtualWalletId;
    }

    public void setVirtualWalletId(long virtualWalletId) {
        this.virtualWalletId = virtualWalletId;
    }

    public boolean isInConversion() {
        return inConversion;
    }

    public void setInConversion(boolean inConversion) {
        this.inConversion = inConversion;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
