/*
 * Runs the points-to-wallet conversion against the shared database and checks the wallet balance,
 * the stored conversion and its log rows. Each reading is converted at 0.1 money a point with at
 * most 50 a day. Each test uses its own msisdn, so their rows never mix. The second test also
 * drives the conversion provider directly, to show a held or stale conversion being refused.
 */
package biz.garrinor.virtualmoney;

import static biz.garrinor.virtualmoney.TestDatabase.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.virtualmoney.business.BusinessException;
import biz.garrinor.virtualmoney.business.FlowStrategyFactory;
import biz.garrinor.virtualmoney.business.OperationParameters;
import biz.garrinor.virtualmoney.business.PointsToWalletFlow;
import biz.garrinor.virtualmoney.business.PointsToWalletFlowStrategyFactory;
import biz.garrinor.virtualmoney.business.SubscriberPointsInformation;
import biz.garrinor.virtualmoney.dto.WalletInformation;
import biz.garrinor.virtualmoney.entity.PointsConversion;
import biz.garrinor.virtualmoney.model.PointsConversionProvider;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PointsToWalletFlowTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own flow.
     */
    private final PointsToWalletFlow flow = new PointsToWalletFlowStrategyFactory().make("default", null);

    @BeforeAll
    static void referenceData() throws Exception {
        // MERGE with KEY adds the wallet type only when it is missing, so runs against a database
        // that already has it do not fail.
        TestDatabase.update("MERGE INTO VirtualWalletType (code) KEY (code) VALUES ('LOYALTY')");
    }

    /** Converts one reading of subscription 1 at 0.1 money a point, 50 a day at most. */
    private String translate(long msisdn, long points) {
        SubscriberPointsInformation reading = new SubscriberPointsInformation();
        reading.setMsisdn(msisdn);
        reading.setSubscriptionId(1);
        reading.setPoints(points);
        WalletInformation wallet = new WalletInformation();
        wallet.setWalletType("LOYALTY");
        wallet.setMoneyFlowStrategy("default");
        OperationParameters parameters = new OperationParameters();
        parameters.setPointsToVirtualMoneyExchangeRatio(0.1);
        parameters.setMaxAllowedVirtualMoneyPerDay(50);
        return flow.traslatePointsToMoney(List.of(reading), wallet, parameters);
    }

    private static double balance(long msisdn) {
        // Looks the wallet up again through a new default flow for each read, by type code and
        // msisdn.
        return new FlowStrategyFactory().make("default", null).getWalletFlow("LOYALTY", msisdn).getBalance();
    }

    @Test
    void readingsOfOneDayConvertTheNewPointsUpToTheDailyMaximum() throws Exception {
        // The subscriber starts with no conversion. 200 points at 0.1 then give 20.
        assertNull(flow.getPointsConversionFor(200L, 1));
        assertTrue(translate(200L, 200).endsWith("virtualMoney to deposit 20.0"));
        assertEquals(20.0, balance(200L));
        PointsConversion conversion = flow.getPointsConversionFor(200L, 1);
        assertEquals(200, conversion.getPoints());
        assertEquals(20.0, conversion.getVirtualMoney());
        assertFalse(conversion.isInConversion());

        // Only the 400 new points count: the ratio gives 40, but 20 was already given today and
        // the cap is 50, so 30 is deposited.
        assertTrue(translate(200L, 600).endsWith("virtualMoney to deposit 30.0"));
        assertEquals(50.0, balance(200L));

        // The 100 new points would give 10, but the daily cap is already reached, so 0 is
        // deposited while the stored points still move to 700.
        assertTrue(translate(200L, 700).endsWith("virtualMoney to deposit 0.0"));
        assertEquals(50.0, balance(200L));
        assertEquals(700, flow.getPointsConversionFor(200L, 1).getPoints());
        assertEquals(50.0, flow.getPointsConversionFor(200L, 1).getVirtualMoney());
        // Each of the three readings logs a conversion, but only the two non-zero deposits make an
        // income row.
        assertEquals(3L, value("SELECT COUNT(*) FROM ConvertedPoints WHERE msisdn = 200"));
        assertEquals(2L, value("SELECT COUNT(*) FROM VirtualMoneyIncome i JOIN VirtualWallet w ON i.virtualWalletId = w.virtualWalletId WHERE w.msisdn = 200"));
    }

    @Test
    void aConversionHeldOrChangedByAnotherCallerIsRefused() {
        translate(201L, 100);
        PointsConversionProvider provider = new DataProviderFactory().make("virtualmoneyProviders", PointsConversion.class);
        // Holds the conversion the way another caller would, so the flow's own attempt on the next
        // reading must fail.
        provider.preparePointsConversion(flow.getPointsConversionFor(201L, 1));
        assertThrows(BusinessException.class, () -> translate(201L, 300));
        // The refused reading changes nothing: the balance stays at 10 (100 points × 0.1) and the
        // stored points stay at 100.
        assertEquals(10.0, balance(201L));
        assertEquals(100, flow.getPointsConversionFor(201L, 1).getPoints());

        // Both copies are read at the same version. The first update bumps it, so the second,
        // still at the old version, matches no row and is refused, leaving the points at 200.
        PointsConversion first = flow.getPointsConversionFor(201L, 1);
        PointsConversion second = flow.getPointsConversionFor(201L, 1);
        first.setPoints(200);
        provider.update(first);
        assertThrows(IllegalStateException.class, () -> provider.update(second));
        assertEquals(200, flow.getPointsConversionFor(201L, 1).getPoints());
    }
}
