/*
 * Converts subscribers' point totals into virtual money deposits. For each
 * SubscriberPointsInformation, it loads or creates the PointsConversion row for the MSISDN and
 * subscription and locks it through the provider's prepare step. It values the points added since
 * the last ConvertedPoints entry, caps that by a day-scaled maximum and then by what is left of
 * today's allowance. It then logs a ConvertedPoints entry, updates the row, deposits through the
 * WalletFlow chosen by the WalletInformation strategy, and completes the conversion. Providers are
 * fetched anew on each call, and the class keeps no state between calls.
 */
package biz.garrinor.virtualmoney.business.imp;

import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.virtualmoney.business.BusinessException;
import biz.garrinor.virtualmoney.business.FlowStrategy;
import biz.garrinor.virtualmoney.business.FlowStrategyFactory;
import biz.garrinor.virtualmoney.business.OperationParameters;
import biz.garrinor.virtualmoney.business.PointsToWalletFlow;
import biz.garrinor.virtualmoney.business.SubscriberPointsInformation;
import biz.garrinor.virtualmoney.business.WalletFlow;
import biz.garrinor.virtualmoney.dto.PointsDayEntry;
import biz.garrinor.virtualmoney.dto.WalletInformation;
import biz.garrinor.virtualmoney.entity.ConvertedPoints;
import biz.garrinor.virtualmoney.entity.PointsConversion;
import biz.garrinor.virtualmoney.entity.VirtualWallet;
import biz.garrinor.virtualmoney.entity.VirtualWalletType;
import biz.garrinor.virtualmoney.model.ConvertedPointsProvider;
import biz.garrinor.virtualmoney.model.PointsConversionProvider;
import biz.garrinor.virtualmoney.model.VirtualWalletProvider;
import biz.garrinor.virtualmoney.model.VirtualWalletTypeProvider;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class PointsToWalletFlowImp implements PointsToWalletFlow {

    private final static String VIRTUALMONEY_PROVIDERS = "virtualmoneyProviders";
    /**
     * Number of calls to preparePointsConversion before the failure is reported.
     */
    private static final int MAX_ATTEMPTS = 5;
    /**
     * Reason code passed with every deposit made here.
     */
    private static final String REASON_CODE = "BYPOINTSTRASLATION";

    @Override
    public String traslatePointsToMoney(List<SubscriberPointsInformation> subscriberPointsInformation, WalletInformation walletInfo, OperationParameters operationParameters) {
        // Collects one conversion text per subscriber, appended back to back with no separator.
        StringBuilder response = new StringBuilder();
        // Just in case input points info objects have elements from different MSISDNs
        for (SubscriberPointsInformation spi : subscriberPointsInformation) {
            PointsConversion pc = getPointsConversionFor(spi.getMsisdn(), spi.getSubscriptionId());

            // The wallet flow is obtained before the wallet id lookup, so with a strategy that
            // creates missing wallets, such as AutocreateWalletFlowStrategy, the wallet exists
            // before getWalletIdFor searches for it; that search fails when nothing matches.
            WalletFlow wf = getWalletFlow(walletInfo, spi.getMsisdn());
            //We need to updated wallet id in points conversion entity
            long walletId = getWalletIdFor(spi, walletInfo);
            //If first entry, point conversion may not exist
            if (pc == null)
                pc = createPointsConversionForSubscriberAndWallet(spi, walletId);
            //Object Optimistic Locking to prevent concurrent operation over same point conversion object
            pc = preparePointsToWalletConversion(pc);
            ConvertedPointsProvider cpp = getConvertedPointsProvider();
            // These reads run before addVirtualMoneyConversionEntryFor writes this subscriber's
            // new ConvertedPoints entry, so they reflect only earlier conversions.
            PointsDayEntry olderThanTodayEntry = cpp.getOlderThanTodayPointsFor(pc.getMsisdn(), pc.getSubscriptionId());
            long lastPointsEntryForMsisdn = cpp.getLastPointsEntryCountFor(pc.getMsisdn(), pc.getSubscriptionId());
            // Incoming points are a running total: with 1500 now and 1000 at the last entry, 500
            // points are new.
            long newPoints = spi.getPoints() - lastPointsEntryForMsisdn;
            double moneyGivenToday = cpp.getMoneyGivenTodayFor(pc.getMsisdn(), pc.getSubscriptionId());
            // The day count of the older-than-today entry widens the cap, so a daily cap of 10
            // over 3 days allows up to 30.
            double maxAllowedMoney = getMaxAllowedMoney(operationParameters.getMaxAllowedVirtualMoneyPerDay(), olderThanTodayEntry.getDays());

            double virtualMoneyToGiveForPoints = calculateVirtualMoneyToGiveForPoints(operationParameters, newPoints, maxAllowedMoney);

            // The amount is trimmed to what is left of today's per-day cap after the money already
            // given today.
            virtualMoneyToGiveForPoints = calculateVirtualMoneyToGiveMinusAlreadyGave(virtualMoneyToGiveForPoints, moneyGivenToday, operationParameters);
            String conversionLog = addVirtualMoneyConversionEntryFor(spi, virtualMoneyToGiveForPoints, operationParameters);
            //Those fields are part of object optimistic locking because only one conversion per MSISDN can occur.
            pc.setVirtualMoney(pc.getVirtualMoney() + virtualMoneyToGiveForPoints);
            // Records the subscriber's current total, not the new points.
            pc.setPoints(spi.getPoints());
            pc.setVirtualWalletId(walletId);
            updatePointsConversion(pc);
            //Always log into ConvertedPoints table but only do transaction if amount exceeds the zero
            if (virtualMoneyToGiveForPoints > 0.0)
                wf.deposit(virtualMoneyToGiveForPoints, REASON_CODE, conversionLog);
            //Transaction persisted, release point conversion for updating
            pc = completePointsToWalletConversion(pc);
            // Each subscriber's text ends with the capped amount, which is 0.0 when no deposit was
            // made.
            response.append(conversionLog + " virtualMoney to deposit " + virtualMoneyToGiveForPoints);

        }

        return response.toString();

    }


    /**
     * Each call gets a new provider from DataProviderFactory under the virtualmoneyProviders base;
     * the other provider getters below follow the same pattern.
     */
    public PointsConversionProvider getPointsConversionProvider() {
        DataProviderFactory factory = new DataProviderFactory();
        PointsConversionProvider pcp = factory.make(VIRTUALMONEY_PROVIDERS, PointsConversion.class);
        return pcp;
    }

    public ConvertedPointsProvider getConvertedPointsProvider() {
        DataProviderFactory factory = new DataProviderFactory();
        ConvertedPointsProvider cpp = factory.make(VIRTUALMONEY_PROVIDERS, ConvertedPoints.class);
        return cpp;
    }


    @Override
    public PointsConversion getPointsConversionFor(long msisdn, long subscriptionId) {
        PointsConversionProvider pcp = getPointsConversionProvider();
        PointsConversion pc = pcp.getForMsisdnAndSubscriptionId(msisdn, subscriptionId);
        return pc;
    }

    /**
     * Tries preparePointsConversion up to MAX_ATTEMPTS times in a row with no pause, returning the
     * first result the provider gives. If every attempt throws, the last exception is wrapped in a
     * BusinessException, which ends the loop in traslatePointsToMoney for this subscriber and all
     * later ones.
     */
    private PointsConversion preparePointsToWalletConversion(PointsConversion pc) {
        PointsConversionProvider pcp = getPointsConversionProvider();
        Exception exception = null;
        for (int attempts = 0; attempts < MAX_ATTEMPTS; attempts++) {
            try {
                return pcp.preparePointsConversion(pc);
            } catch (Exception e) {
                exception = e;
            }
        }
        if (exception != null)
            throw new BusinessException("Can't prepare points conversion", exception);
        else
            return null;
    }

    private PointsConversion completePointsToWalletConversion(PointsConversion pc) {
        PointsConversionProvider pcp = getPointsConversionProvider();
        return pcp.completePointsConversion(pc);
    }

    /**
     * Values the new points at the exchange ratio and clamps the result to the day-scaled maximum:
     * at a ratio of 0.01, 500 points give 5.0, which stays under a cap of 30, but 5000 points give
     * 50.0, which is cut to 30.
     */
    private double calculateVirtualMoneyToGiveForPoints(OperationParameters operationParameters, long newPoints, double maxAllowedMoney) {
        // Virtual Money for current and selected days
        double virtualMoneyToGiveForPoints = operationParameters.getPointsToVirtualMoneyExchangeRatio() * newPoints;
        // Is it too much ?
        if (virtualMoneyToGiveForPoints > maxAllowedMoney) {
            //We're giving the max allowed money scaled to the days.
            return maxAllowedMoney;
        }
        return virtualMoneyToGiveForPoints;
    }


    /**
     * Builds the FlowStrategy named by the WalletInformation money flow strategy code and asks it
     * for the MSISDN's flow over that wallet type.
     */
    public WalletFlow getWalletFlow(WalletInformation walletInfo, long msisdn) {
        String walletType = walletInfo.getWalletType();
        String moneyFlowStrategy = walletInfo.getMoneyFlowStrategy();
        FlowStrategyFactory factory = new FlowStrategyFactory();

        FlowStrategy flowStrategy = factory.make(moneyFlowStrategy, null);
        return flowStrategy.getWalletFlow(walletType, msisdn);
    }

    /**
     * Writes the ConvertedPoints entry with the total points, the capped money and the
     * OperationParameters text; the returned string becomes the deposit description and the start
     * of the response text.
     */
    private String addVirtualMoneyConversionEntryFor(SubscriberPointsInformation spi, double virtualMoneyToGiveForPoints, OperationParameters operationParameters) {

        ConvertedPointsProvider cpp = getConvertedPointsProvider();
        return cpp.addConversionRegisterFor(spi.getMsisdn(), spi.getPoints(), virtualMoneyToGiveForPoints, spi.getSubscriptionId(), operationParameters.toString());
    }


    /**
     * Used only when no conversion row exists yet, tying the new row to the wallet id found for
     * this subscriber.
     */
    private PointsConversion createPointsConversionForSubscriberAndWallet(SubscriberPointsInformation spi, long walletId) {

        PointsConversionProvider pcp = getPointsConversionProvider();
        PointsConversion pc = pcp.createConversionPointsForMsisdnAndSubscriptionId(spi.getMsisdn(), spi.getSubscriptionId(), walletId);
        return pc;
    }


    public VirtualWalletTypeProvider getVirtualWalletTypeProvider() {
        DataProviderFactory factory = new DataProviderFactory();
        VirtualWalletTypeProvider vwtProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWalletType.class);
        return vwtProvider;
    }

    public VirtualWalletProvider getVirtualWalletProvider() {
        DataProviderFactory factory = new DataProviderFactory();
        VirtualWalletProvider vwProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWallet.class);
        return vwProvider;

    }

    /**
     * Matches wallet types through the code-like subquery and returns the first wallet the
     * provider yields. With several matches, the provider's order decides whose id is stored on
     * the conversion row, and no match raises IllegalArgumentException.
     */
    public VirtualWallet getVirtualWallet(long msisdn, String type) {

        Validate.notEmpty(type, "type can't be empty");

        VirtualWalletTypeProvider vwtProvider = getVirtualWalletTypeProvider();
        Object subQuery = vwtProvider.createSubqueryForCodeLike(type);

        VirtualWalletProvider vwProvider = getVirtualWalletProvider();
        Iterator<VirtualWallet> virtualWalletsFlow = vwProvider.findByMsisdnAndTypeIds(msisdn, subQuery);

        Validate.isTrue(virtualWalletsFlow.hasNext(), " No wallets were found for MSISDN " + msisdn + " and type " + type);

        return virtualWalletsFlow.next();
    }

    private long getWalletIdFor(SubscriberPointsInformation spi, WalletInformation walletInfo) {
        return getVirtualWallet(spi.getMsisdn(), walletInfo.getWalletType()).getVirtualWalletId();
    }


    private void updatePointsConversion(PointsConversion pc) {
        PointsConversionProvider pcp = getPointsConversionProvider();
        pcp.update(pc);        
    }


    /**
     * Keeps today's total within the per-day cap. With a cap of 10 and 7 already given, an amount
     * of 5 would make 12, so the remainder 3 is returned. With 12 already given, the remainder is
     * -2 and 0.0 is returned. Amounts that keep the total at or under the cap pass through
     * unchanged.
     */
    private double calculateVirtualMoneyToGiveMinusAlreadyGave(double virtualMoneyToGiveForPoints, double moneyGivenToday, OperationParameters operationParameters) {
        double totalForDay = virtualMoneyToGiveForPoints + moneyGivenToday;
        //Today's total would exceed the daily maximum
        if (totalForDay > operationParameters.getMaxAllowedVirtualMoneyPerDay()) {
            //Compute possible remainder to give.
            double possibleRemainderToGive = operationParameters.getMaxAllowedVirtualMoneyPerDay() - moneyGivenToday;
            if (possibleRemainderToGive > 0.0 && possibleRemainderToGive < virtualMoneyToGiveForPoints)
                return possibleRemainderToGive;
            else
                return 0.0;
        } else return virtualMoneyToGiveForPoints;

    }

    /**
     * Multiplies the per-day cap by the day count; a zero product, as when days is 0, falls back
     * to one day's cap, so a cap of 10 with 0 days still allows 10.
     */
    private double getMaxAllowedMoney(double maxAllowedVirtualMoneyPerDay, long days) {
        double maxAllowedMoney = maxAllowedVirtualMoneyPerDay * days;
        if (maxAllowedMoney == 0.0) {
           maxAllowedMoney = maxAllowedVirtualMoneyPerDay;
        }
        return maxAllowedMoney; 
    }
}
