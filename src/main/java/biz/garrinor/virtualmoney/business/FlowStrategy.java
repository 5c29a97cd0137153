package biz.garrinor.virtualmoney.business;

/**
 *
 * When processing wallets, we might have numerous type of wallets assigned to
 * one MSISDN and don't know which one to use for extraction/deposit.The
 * implementation of this interface encapsulate that decision making
 */
public interface FlowStrategy {

    /**
     * Picks the wallet flow to use for this MSISDN and wallet type code.
     */
    WalletFlow getWalletFlow(String type, long msisdn);

}
