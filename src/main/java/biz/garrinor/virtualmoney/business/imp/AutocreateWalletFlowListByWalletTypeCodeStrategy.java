/*
 * Finds the existing wallets of an MSISDN whose type codes match the given code through a type
 * subquery, and wraps all of them in a WalletFlowListByWalletTypeCodeImp. Unlike
 * AutocreateWalletFlowStrategy, it never creates a wallet.
 */
package biz.garrinor.virtualmoney.business.imp;

import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.virtualmoney.business.FlowStrategy;
import biz.garrinor.virtualmoney.business.WalletFlow;
import biz.garrinor.virtualmoney.entity.VirtualWallet;
import biz.garrinor.virtualmoney.entity.VirtualWalletType;
import biz.garrinor.virtualmoney.model.VirtualWalletProvider;
import biz.garrinor.virtualmoney.model.VirtualWalletTypeProvider;

import java.util.Iterator;

import org.apache.commons.lang.Validate;

public class AutocreateWalletFlowListByWalletTypeCodeStrategy implements FlowStrategy {

	private final static String VIRTUALMONEY_PROVIDERS = "virtualmoneyProviders";

	@Override
	public WalletFlow getWalletFlow(String type, long msisdn) {

		Validate.notEmpty(type, "type can't be empty");

		DataProviderFactory factory = new DataProviderFactory();
		VirtualWalletTypeProvider vwtProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWalletType.class);
		// The subquery is handed to the wallet provider as is, so a single query filters wallets
		// by the matching type ids.
		Object subQuery = vwtProvider.createSubqueryForCodeLike(type);
		VirtualWalletProvider vwProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWallet.class);
		Iterator<VirtualWallet> virtualWalletsFlow = vwProvider.findByMsisdnAndTypeIds(msisdn, subQuery);

		// An MSISDN with no matching wallet raises IllegalArgumentException from Validate instead
		// of returning an empty flow.
		Validate.isTrue(virtualWalletsFlow.hasNext(), " No wallets were found for MSISDN " + msisdn + " and type " + type);

		return new WalletFlowListByWalletTypeCodeImp(virtualWalletsFlow);
	}
}
