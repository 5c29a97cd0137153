package biz.garrinor.virtualmoney.business;

/**
 * Wallet operations returned by a FlowStrategy. The points conversion only calls deposit, and only
 * for amounts above zero.
 */
public interface WalletFlow {

    /**
     * Retrieves msisdn balance
     * 
     * @return msisdn balance
     */
    double getBalance();

    /**
     * Deposits amount into specified msisdn wallet id
     * 
     * @param amount
     *            amount to deposit
     */
    String deposit(double amount, String reason, String description);

    /**
     * Extracts amount from msisdn wallet id,throws a BusinessException if there
     * are not enough funds to extract amount
     * 
     * @param amount
     *            amount to extract
     */
    String extract(double amount, String reason, String description);

}
