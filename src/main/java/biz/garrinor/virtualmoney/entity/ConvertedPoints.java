/*
 * A plain bean for one row of the ConvertedPoints log. ConvertedPointsProviderImp fills it when
 * logging a conversion, inserts it, and then sets the id from the generated key.
 */
package biz.garrinor.virtualmoney.entity;

import java.util.Date;

/**
 * One logged conversion of points to virtual money.
 */
public class ConvertedPoints {

    /**
     * Stays 0 until the insert's generated key is set on it.
     */
    private long convertedPointsId;
    private long msisdn;
    private long subscriptionId;
    /**
     * The points read at this conversion. getLastPointsEntryCountFor returns this value from the
     * newest row.
     */
    private long points;
    /**
     * A value of 0 makes the row's date count in getOlderThanTodayPointsFor. getMoneyGivenTodayFor
     * sums this over today's rows.
     */
    private double virtualMoney;
    /**
     * Set to the moment of logging. Queries compare it with CURRENT_DATE to split today from
     * earlier days.
     */
    private Date conversionTime;
    /**
     * Free text, stored as given and echoed in the returned log text.
     */
    private String parameters;

    public long getConvertedPointsId() {
        return convertedPointsId;
    }

    public void setConvertedPointsId(long convertedPointsId) {
        this.convertedPointsId = convertedPointsId;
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

    public Date getConversionTime() {
        return conversionTime;
    }

    public void setConversionTime(Date conversionTime) {
        this.conversionTime = conversionTime;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
