package biz.garrinor.virtualmoney.dto;

/**
 * Selects a wallet: walletType is a wallet type code (or a LIKE pattern), moneyFlowStrategy
 * the FlowStrategyFactory type name.
 */
public class WalletInformation {

    private String walletType;
    private String moneyFlowStrategy;

    public String getWalletType() {
        return walletType;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public String getMoneyFlowStrategy() {
        return moneyFlowStrategy;
    }

    public void setMoneyFlowStrategy(String moneyFlowStrategy) {
        this.moneyFlowStrategy = moneyFlowStrategy;
    }
}
