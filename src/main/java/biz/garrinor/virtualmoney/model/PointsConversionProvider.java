package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.entity.PointsConversion;

public interface PointsConversionProvider {

    PointsConversion getForMsisdnAndSubscriptionId(long msisdn, long subscriptionId);

    PointsConversion createConversionPointsForMsisdnAndSubscriptionId(long msisdn, long subscriptionId, long virtualWalletId);

    /**
     * Takes the conversion for one conversion; throws when another holds it or
     * it changed since it was read.
     */
    PointsConversion preparePointsConversion(PointsConversion pointsConversion);

    /**
     * Releases the conversion taken by preparePointsConversion.
     */
    PointsConversion completePointsConversion(PointsConversion pointsConversion);

    void update(PointsConversion pointsConversion);
}
