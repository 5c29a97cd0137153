/*
 * Resolves the wallet type by its exact code and loads the MSISDN's wallet of that type. When none
 * exists, it creates and stores a zero-balance wallet, then wraps that one wallet in a
 * WalletFlowImp. Each call thus returns a flow over exactly one wallet or throws.
 */
package biz.garrinor.virtualmoney.business.imp;

import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.virtualmoney.business.FlowStrategy;
import biz.garrinor.virtualmoney.business.WalletFlow;
import biz.garrinor.virtualmoney.entity.VirtualWallet;
import biz.garrinor.virtualmoney.entity.VirtualWalletType;
import biz.garrinor.virtualmoney.model.VirtualWalletProvider;
import biz.garrinor.virtualmoney.model.VirtualWalletTypeProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AutocreateWalletFlowStrategy implements FlowStrategy {

	private final static String VIRTUALMONEY_PROVIDERS = "virtualmoneyProviders";

	@Override
	public WalletFlow getWalletFlow(String type, long msisdn) {

		Validate.notEmpty(type, "type can't be empty");

		DataProviderFactory factory = new DataProviderFactory();
		VirtualWalletProvider walletProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWallet.class);
		VirtualWalletTypeProvider walletTypeProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWalletType.class);

		VirtualWalletType walletType = walletTypeProvider.getByCode(type);

		// An unknown type code stops here with IllegalArgumentException, and no wallet is created
		// for it.
		Validate.notNull(walletType, "wallet type can't be found");

		VirtualWallet wallet = walletProvider.findByMsisdnAndTypeId(msisdn, walletType.getVirtualWalletTypeId());

		if (wallet == null) {
			wallet = new VirtualWallet();
			wallet.setAmount(0.0);
			wallet.setVirtualWalletTypeId(walletType.getVirtualWalletTypeId());
			wallet.setMsisdn(msisdn);

			// The new wallet is stored before the flow is built, so later lookups by MSISDN and
			// type, such as PointsToWalletFlowImp's wallet id lookup, see it.
			walletProvider.add(wallet);
		}

		List<VirtualWallet> vws = new ArrayList<VirtualWallet>();

		vws.add(wallet);

		// WalletFlowImp takes an iterator, so the single wallet is put in a list to supply one.
		return new WalletFlowImp(vws.iterator());
	}
}
