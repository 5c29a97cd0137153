/*
 * Holds the per-operation settings that PointsToWalletFlowImp reads: a reference label, the daily
 * virtual money cap and the points-to-money ratio.
 */
package biz.garrinor.virtualmoney.business;

public class OperationParameters {

    private String reference;
    /**
     * Caps virtual money per day; it is also multiplied by a day count to cap a single conversion.
     */
    private double maxAllowedVirtualMoneyPerDay;
    /**
     * Money per point, multiplied by new points; a ratio of 0.01 turns 500 points into 5.0.
     */
    private double pointsToVirtualMoneyExchangeRatio;

    /**
     * PointsToWalletFlowImp stores this text with each conversion entry, so changing it alters the
     * logged format.
     */
    @Override
    public String toString() {
        return "ref: " + reference + ", exchange rate: " + pointsToVirtualMoneyExchangeRatio + ", max money allowed per day: " + maxAllowedVirtualMoneyPerDay;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public double getMaxAllowedVirtualMoneyPerDay() {
        return maxAllowedVirtualMoneyPerDay;
    }

    public void setMaxAllowedVirtualMoneyPerDay(double maxAllowedVirtualMoneyPerDay) {
        this.maxAllowedVirtualMoneyPerDay = maxAllowedVirtualMoneyPerDay;
    }

    public double getPointsToVirtualMoneyExchangeRatio() {
        return pointsToVirtualMoneyExchangeRatio;
    }

    public void setPointsToVirtualMoneyExchangeRatio(double pointsToVirtualMoneyExchangeRatio) {
        this.pointsToVirtualMoneyExchangeRatio = pointsToVirtualMoneyExchangeRatio;
    }
}
