package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.dto.PointsDayEntry;

public interface ConvertedPointsProvider {

    PointsDayEntry getOlderThanTodayPointsFor(long msisdn, long subscriptionId);

    /**
     * @return the points of the latest logged conversion, 0 when there is none
     */
    long getLastPointsEntryCountFor(long msisdn, long subscriptionId);

    double getMoneyGivenTodayFor(long msisdn, long subscriptionId);

    /**
     * Logs one conversion.
     *
     * @return the log text
     */
    String addConversionRegisterFor(long msisdn, long points, double virtualMoney, long subscriptionId, String parameters);
}
