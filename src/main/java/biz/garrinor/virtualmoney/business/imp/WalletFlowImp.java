/*
 * Moves virtual money in and out of a single wallet, taken from the first element of the iterator
 * given to the constructor. Each deposit or extraction works on a bean copy of the cached wallet.
 * It records an income or outcome movement as PROCESSING, persists the changed wallet, marks the
 * movement ACTIVE, and only then swaps the copy in as the cached wallet. Providers are made by a
 * new DataProviderFactory on every call, using one shared provider group name.
 */
package biz.garrinor.virtualmoney.business.imp;

import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.virtualmoney.business.BusinessException;
import biz.garrinor.virtualmoney.business.WalletFlow;
import biz.garrinor.virtualmoney.entity.MovementStatus;
import biz.garrinor.virtualmoney.entity.VirtualMoneyIncome;
import biz.garrinor.virtualmoney.entity.VirtualMoneyMovementReason;
import biz.garrinor.virtualmoney.entity.VirtualMoneyOutcome;
import biz.garrinor.virtualmoney.entity.VirtualWallet;
import biz.garrinor.virtualmoney.model.VirtualMoneyIncomeProvider;
import biz.garrinor.virtualmoney.model.VirtualMoneyMovementReasonProvider;
import biz.garrinor.virtualmoney.model.VirtualMoneyOutcomeProvider;
import biz.garrinor.virtualmoney.model.VirtualWalletProvider;

import java.util.Date;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.Validate;

public class WalletFlowImp implements WalletFlow {

	private static final String VIRTUALMONEY_PROVIDERS = "virtualmoneyProviders";
	/**
	 * Cached wallet read by getBalance. It is replaced only after every provider call of a
	 * movement has returned, so an exception at any earlier step leaves the old amount in place.
	 */
	private VirtualWallet virtualWallet;

	/**
	 * Only the first wallet of the iterator is used and any further elements are left unread. An
	 * empty iterator or a null first element fails validation.
	 */
	public WalletFlowImp(Iterator<VirtualWallet> virtualWallets) {
		Validate.isTrue(virtualWallets.hasNext(), "At least one wallet has to be passed to WalletFlowImp");
		VirtualWallet vw = virtualWallets.next();
		Validate.notNull(vw, "virtual wallet can't be null");
		this.virtualWallet=vw;
	}
	@Override
	public double getBalance() {
		// Returns the cached amount without reading the store, so it reflects the amount at
		// construction plus movements made through this instance.
		return this.virtualWallet.getAmount();
	}
	
	public VirtualMoneyMovementReasonProvider getVirtualMoneyMovementReasonProvider(){
		DataProviderFactory factory = new DataProviderFactory();
		VirtualMoneyMovementReasonProvider provider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualMoneyMovementReason.class);
		return provider;
	}
	
	public VirtualMoneyMovementReason getReason(String code){
		VirtualMoneyMovementReasonProvider provider=getVirtualMoneyMovementReasonProvider();
		return provider.getByCode(code);
	}
	/**
	 * A shallow bean copy lets the amount be changed and persisted without touching the cached
	 * wallet until all steps succeed. Any reflection failure is wrapped in BusinessException.
	 */
	public VirtualWallet cloneWallet(){
		try {
			return (VirtualWallet)BeanUtils.cloneBean(virtualWallet);
		} catch (Exception e) {
			throw new BusinessException("can't clone object",e);
		}
	}
	public VirtualWalletProvider getVirtualWalletProvider(){
		DataProviderFactory factory = new DataProviderFactory();
		VirtualWalletProvider walletProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualWallet.class);
		return walletProvider;
	}
	
	public VirtualMoneyIncomeProvider getVirtualMoneyIncomeProvider(){
		DataProviderFactory factory = new DataProviderFactory();
		VirtualMoneyIncomeProvider incomeProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualMoneyIncome.class);
		return incomeProvider;
	}
	
	public VirtualMoneyOutcomeProvider getVirtualMoneyOutcomeProvider(){
		DataProviderFactory factory = new DataProviderFactory();
		VirtualMoneyOutcomeProvider outcomeProvider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualMoneyOutcome.class);
		return outcomeProvider;
	}
	
	@Override
	public String deposit(double amount, String reasonCode, String reference) {
		// Zero is accepted, so a zero deposit still writes an income record and a wallet update.
		Validate.isTrue(amount >= 0, "amount to deposit can't be negative");
		VirtualWallet clonedWallet = cloneWallet();
		double camount=clonedWallet.getAmount();
		camount+=amount;
		clonedWallet.setAmount(camount);
		VirtualMoneyMovementReason reasonObj = getReason(reasonCode);
		
		VirtualWalletProvider walletProvider=getVirtualWalletProvider();
		VirtualMoneyIncomeProvider incomeProvider=getVirtualMoneyIncomeProvider();
		
		VirtualMoneyIncome income=new VirtualMoneyIncome();
		income.setMovementTime(new Date());
		income.setAmount(amount);
		income.setReference(reference);
		income.setVirtualMoneyMovementReasonId(reasonObj.getVirtualMoneyMovementReasonId());
		income.setVirtualWalletId(clonedWallet.getVirtualWalletId());
		income.setStatus(MovementStatus.PROCESSING.name());
		// The income is stored as PROCESSING before the wallet is written and flipped to ACTIVE
		// only after the wallet update returns, so its status shows whether that step was passed.
		incomeProvider.add(income);
		walletProvider.update(clonedWallet);
		income.setStatus(MovementStatus.ACTIVE.name());
		incomeProvider.update(income);
		virtualWallet=clonedWallet;
		// Returns the income's id as text, read after both provider calls on it.
		return String.valueOf(income.getVirtualMoneyIncomeId());
	}

	@Override
	public String extract(double amount, String reasonCode, String reference) {
		Validate.isTrue(amount >= 0, "amount to extract can't be negative");
		VirtualWallet clonedWallet = cloneWallet();
		double camount=clonedWallet.getAmount();
		camount-=amount;
		// Checked on the copy before any lookup or write. For example, balance 20 and amount 30
		// give -10 and throw, leaving both store and cache untouched.
		if(camount<0) throw new BusinessException("can't extract required amount");
		clonedWallet.setAmount(camount);
		VirtualMoneyMovementReason reasonObj = getReason(reasonCode);
		
		VirtualWalletProvider walletProvider=getVirtualWalletProvider();
		VirtualMoneyOutcomeProvider outcomeProvider=getVirtualMoneyOutcomeProvider();
		
		VirtualMoneyOutcome outcome=new VirtualMoneyOutcome();
		outcome.setMovementTime(new Date());
		outcome.setAmount(amount);
		outcome.setReference(reference);
		outcome.setVirtualMoneyMovementReasonId(reasonObj.getVirtualMoneyMovementReasonId());
		outcome.setVirtualWalletId(clonedWallet.getVirtualWalletId());
		outcome.setStatus(MovementStatus.PROCESSING.name());
		// Same PROCESSING, wallet update, ACTIVE sequence as deposit, applied to an outcome
		// record.
		outcomeProvider.add(outcome);
		walletProvider.update(clonedWallet);
		outcome.setStatus(MovementStatus.ACTIVE.name());
		outcomeProvider.update(outcome);
		virtualWallet=clonedWallet;
		return String.valueOf(outcome.getVirtualMoneyOutcomeId());
	}
	

}
