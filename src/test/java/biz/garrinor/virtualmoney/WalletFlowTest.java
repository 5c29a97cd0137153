/*
 * Checks the wallet flows against the shared database. The default flow works on one wallet of one
 * type; listByWalletTypeCode spreads over every wallet whose type code matches a LIKE pattern.
 * Each test uses its own msisdn and asks the factory for a new flow on each lookup, so a later
 * lookup sees only what was stored.
 */
package biz.garrinor.virtualmoney;

import static biz.garrinor.virtualmoney.TestDatabase.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import biz.garrinor.virtualmoney.business.BusinessException;
import biz.garrinor.virtualmoney.business.FlowStrategyFactory;
import biz.garrinor.virtualmoney.business.WalletFlow;
import biz.garrinor.virtualmoney.business.imp.WalletFlowListByWalletTypeCodeImp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WalletFlowTest {

    @BeforeAll
    static void referenceData() throws Exception {
        // MERGE with KEY inserts each code only if it is missing, so the tests can run again on
        // the same database.
        TestDatabase.update("MERGE INTO VirtualWalletType (code) KEY (code) VALUES ('PREPAID'), ('BONUS_SHOP'), ('BONUS_TRAVEL')");
        TestDatabase.update("MERGE INTO VirtualMoneyMovementReason (code) KEY (code) VALUES ('TOPUP'), ('PURCHASE')");
    }

    private static WalletFlow wallet(String strategy, String type, long msisdn) {
        return new FlowStrategyFactory().make(strategy, null).getWalletFlow(type, msisdn);
    }

    @Test
    void defaultFlowCreatesTheWalletOnceAndFindsItAgain() throws Exception {
        // A wallet not seen before reads as 0. The single VirtualWallet row counted at the end
        // shows that later lookups reuse the same wallet instead of making another.
        assertEquals(0.0, wallet("default", "PREPAID", 100L).getBalance());
        wallet("default", "PREPAID", 100L).deposit(7, "TOPUP", "first");
        assertEquals(7.0, wallet("default", "PREPAID", 100L).getBalance());
        assertEquals(1L, value("SELECT COUNT(*) FROM VirtualWallet WHERE msisdn = 100"));
    }

    @Test
    void depositStoresAnActiveIncomeAndTheNewAmount() throws Exception {
        WalletFlow flow = wallet("default", "PREPAID", 101L);
        // The income id comes back as text and is parsed to a number for the lookup below.
        String id = flow.deposit(12.5, "TOPUP", "card");
        assertEquals(12.5, flow.getBalance());
        assertEquals(12.5, value("SELECT amount FROM VirtualWallet WHERE msisdn = 101"));
        assertEquals("ACTIVE", value("SELECT status FROM VirtualMoneyIncome WHERE virtualMoneyIncomeId = ? AND amount = 12.5", Long.valueOf(id)));
        // A negative amount is refused before anything is stored, as the unchanged 12.5 shows.
        assertThrows(IllegalArgumentException.class, () -> flow.deposit(-1, "TOPUP", "negative"));
        assertEquals(12.5, value("SELECT amount FROM VirtualWallet WHERE msisdn = 101"));
    }

    @Test
    void extractStoresAnActiveOutcomeAndRefusesMoreThanTheBalance() throws Exception {
        WalletFlow flow = wallet("default", "PREPAID", 102L);
        flow.deposit(10, "TOPUP", "card");
        String id = flow.extract(4, "PURCHASE", "order");
        assertEquals(6.0, flow.getBalance());
        assertEquals("ACTIVE", value("SELECT status FROM VirtualMoneyOutcome WHERE virtualMoneyOutcomeId = ? AND amount = 4", Long.valueOf(id)));
        // 10 deposited minus 4 leaves 6, so 6.5 is refused. The outcome count staying at one shows
        // that a refused extract stores no row.
        assertThrows(BusinessException.class, () -> flow.extract(6.5, "PURCHASE", "too much"));
        assertEquals(6.0, flow.getBalance());
        assertEquals(6.0, value("SELECT amount FROM VirtualWallet WHERE msisdn = 102"));
        assertEquals(1L, value("SELECT COUNT(*) FROM VirtualMoneyOutcome o JOIN VirtualWallet w ON o.virtualWalletId = w.virtualWalletId WHERE w.msisdn = 102"));
    }

    @Test
    void listFlowSumsTheMatchingWalletsAndExtractsFromOneThenTheNext() throws Exception {
        wallet("default", "BONUS_SHOP", 103L).deposit(5, "TOPUP", "shop");
        wallet("default", "BONUS_TRAVEL", 103L).deposit(7, "TOPUP", "travel");
        // PREPAID does not match BONUS%, so its 100 stays out of the sum 5 + 7 = 12.
        wallet("default", "PREPAID", 103L).deposit(100, "TOPUP", "not matching");
        WalletFlow list = wallet("listByWalletTypeCode", "BONUS%", 103L);
        assertEquals(12.0, list.getBalance());
        assertThrows(BusinessException.class, () -> list.extract(13, "PURCHASE", "too much"));
        // 8 takes all 5 from BONUS_SHOP and the other 3 from BONUS_TRAVEL, leaving 0 and 4.
        list.extract(8, "PURCHASE", "order");
        assertEquals(4.0, list.getBalance());
        assertEquals(0.0, wallet("default", "BONUS_SHOP", 103L).getBalance());
        assertEquals(4.0, wallet("default", "BONUS_TRAVEL", 103L).getBalance());
        ((WalletFlowListByWalletTypeCodeImp) wallet("listByWalletTypeCode", "BONUS%", 103L)).setWalletNumber(1);
        // The deposit through list lands in BONUS_SHOP, raising it from 0 to 3.
        list.deposit(3, "TOPUP", "first wallet of this flow");
        assertEquals(3.0, wallet("default", "BONUS_SHOP", 103L).getBalance());
        // No wallet matches GIFT%, so making the flow itself throws, before any deposit or
        // extract.
        assertThrows(IllegalArgumentException.class, () -> wallet("listByWalletTypeCode", "GIFT%", 103L));
    }
}
