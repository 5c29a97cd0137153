package biz.garrinor.virtualmoney.business;

import biz.garrinor.virtualmoney.dto.WalletInformation;
import biz.garrinor.virtualmoney.entity.PointsConversion;

import java.util.List;

/**
 * Converts subscriber points into virtual money and looks up the per-subscriber conversion state.
 */
public interface PointsToWalletFlow {
    /**
     * Translates points to virtual money. Each MSISDN has a corresponding points
     * information (account, point balance).
     * <p/>
     * The following rules apply to translation.
     * <ul>
     * <li/>Up to (maxAllowedVirtualMoneyPerDay*days conversion entries) points are
     * allowed to be converted (calculating old entries that do not give
     * virtual money)
     * <li/>No transaction is done for MSISDNs that exceed maxAllowedVirtualMoney
     * per day
     * <li/>Total amount of virtualMoney VM money = (current-userAlreadyReadPoints) *
     * pointsToVirtualMoneyExchangeRatio.
     * <li/>If VM + virtualMoneyToBeReportedForDay > maxAllowedVirtualMoneyPerDay,
     * virtualMoneyToBeReported = (maxAllowedVirtualMoneyPerDay -
     * virtualMoneyToBeReportedForDay) if (virtualMoneyToBeReported > 0.0)
     * </ul>
     */
    String traslatePointsToMoney(List<SubscriberPointsInformation> subscriberPointsInformation, WalletInformation walletInfo, OperationParameters operationParameters);

    /**
     * A null result means no conversion exists yet for this MSISDN and subscription, and the
     * caller then creates one.
     */
    PointsConversion getPointsConversionFor(long msisdn, long subscriptionId);

}
