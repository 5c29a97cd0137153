/*
 * Carries one subscriber's MSISDN, subscription id and points count into PointsToWalletFlowImp,
 * which keys conversions on the MSISDN and subscription id pair.
 */
package biz.garrinor.virtualmoney.business;

public class SubscriberPointsInformation {

    private long msisdn,subscriptionId;
    /**
     * Treated as a running total: the conversion subtracts the last recorded count to get the new
     * points.
     */
    private long points;

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }
    public long getMsisdn() {
        return this.msisdn;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getPoints() {
        return points;
    }
}
