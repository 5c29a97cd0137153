/*
 * Spreads virtual-money movements over a list of wallets collected from the constructor's iterator
 * and kept in iteration order as an in-memory cache. Deposits go to the one wallet picked by
 * walletNumber. Extractions drain wallets in list order until the amount is covered, writing one
 * outcome per wallet touched. Each persisted change records the movement as PROCESSING, updates
 * the wallet, marks the movement ACTIVE, then replaces the cached list entry with the modified
 * copy. Providers come from a new DataProviderFactory on every use.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.Validate;

public class WalletFlowListByWalletTypeCodeImp implements WalletFlow {

	private static final String VIRTUALMONEY_PROVIDERS = "virtualmoneyProviders";
	/**
	 * Cached wallets in iterator order. getBalance sums these, and entries are replaced by index
	 * after each persisted change.
	 */
	private List<VirtualWallet> virtualWallets=new ArrayList<VirtualWallet>() ;
	
	
	public int getWalletNumber() {
		return walletNumber;
	}

	public void setWalletNumber(int walletNum) {
		// An index at or above the current list size is silently ignored, and the previous
		// selection is kept.
		if(walletNum<virtualWallets.size()) this.walletNumber = walletNum;
	}

	/**
	 * Selected deposit target, which starts at the first wallet.
	 */
	private int walletNumber=0;

	public WalletFlowListByWalletTypeCodeImp(Iterator<VirtualWallet> virtualWallets) {

		// Every element is copied in, nulls included. An empty iterator leaves an empty list, and
		// a null entry is caught by getWalletIndex only when it is selected for a deposit.
		while(virtualWallets.hasNext()){
			VirtualWallet wallet=virtualWallets.next();
			this.virtualWallets.add(wallet);
		}

	}

	/**
	 * iterates through all virtual wallets associated to the code and adds their balances
	 */
	@Override
	public double getBalance() {
		// Sums cached amounts only; the store is not read again.
		double walletsAmmount=0;
		for(Iterator<VirtualWallet> iterator  = virtualWallets.iterator();iterator.hasNext();){
			VirtualWallet next = iterator.next();
			walletsAmmount+=next.getAmount();
		}
		return walletsAmmount;
	}


	public VirtualMoneyMovementReason getReason(String code){
		DataProviderFactory factory = new DataProviderFactory();
		VirtualMoneyMovementReasonProvider provider = factory.make(VIRTUALMONEY_PROVIDERS, VirtualMoneyMovementReason.class);
		return provider.getByCode(code);
	}
	public VirtualWallet cloneWallet(VirtualWallet virtualWallet){
		try {
			return (VirtualWallet)BeanUtils.cloneBean(virtualWallet);
		} catch (Exception e) {
			throw new BusinessException("can't clone object",e);
		}
	}


	@Override
	/**
	 * deposits into the wallet selected by the current wallet number
	 */
	public String deposit(double amount, String reasonCode, String reference) {
		Validate.isTrue(amount >= 0, "amount to deposit can't be negative");
		// Copies the selected wallet so the cached entry stays as it was until the movement and
		// the wallet update have both been written.
		VirtualWallet clonedWallet = cloneWallet(getWalletIndex(getWalletNumber()));
		double camount=clonedWallet.getAmount();
		camount+=amount;
		clonedWallet.setAmount(camount);
		VirtualMoneyMovementReason reasonObj = getReason(reasonCode);

		DataProviderFactory factory = new DataProviderFactory();
		VirtualWalletProvider walletProvider=factory.make(VIRTUALMONEY_PROVIDERS, VirtualWallet.class);
		VirtualMoneyIncomeProvider incomeProvider=factory.make(VIRTUALMONEY_PROVIDERS, VirtualMoneyIncome.class);

		VirtualMoneyIncome income=new VirtualMoneyIncome();
		income.setMovementTime(new Date());
		income.setAmount(amount);
		income.setReference(reference);
		income.setVirtualMoneyMovementReasonId(reasonObj.getVirtualMoneyMovementReasonId());
		income.setVirtualWalletId(clonedWallet.getVirtualWalletId());
		income.setStatus(MovementStatus.PROCESSING.name());
		incomeProvider.add(income);
		walletProvider.update(clonedWallet);
		income.setStatus(MovementStatus.ACTIVE.name());
		incomeProvider.update(income);
		// The copy replaces the cached entry at the same index only after all provider calls have
		// returned.
		updateWalletIndex(clonedWallet, getWalletNumber());
		return String.valueOf(income.getVirtualMoneyIncomeId());
	}

	@Override
	/**
	 * We will decrement the amount from the first iterated wallet we get. 
	 * If we don't get the whole amount, we will request to next wallet 
	 */
	public String extract(double amount, String reasonCode, String reference) {
		Validate.isTrue(amount >= 0, "amount to extract can't be negative");
		// Checks the total across all wallets first, so a shortfall throws before any wallet is
		// written.
		if(getBalance()<amount) throw new BusinessException("can't extract required amount");
		StringBuilder reason = new StringBuilder();
		double remainingAmountToSubstract=amount;
		// The loop stops as soon as nothing remains. For example, with wallets holding 10 and 25
		// and an amount of 30, the first is emptied to 0 leaving 20, the second drops to 5 leaving
		// 0, and a third wallet would not be visited.
		for(int i=0;i<virtualWallets.size() && remainingAmountToSubstract>0;i++){
			VirtualWallet virtualWallet=virtualWallets.get(i);
			VirtualWallet clonedWallet = cloneWallet(virtualWallet);
			double camount=clonedWallet.getAmount();
			double amountSubstracted=0; 

			if(camount>=remainingAmountToSubstract){
				amountSubstracted=remainingAmountToSubstract;
				clonedWallet.setAmount(camount-remainingAmountToSubstract);
				remainingAmountToSubstract=0;
			}
			else{
				amountSubstracted=camount;
				clonedWallet.setAmount(0);
				remainingAmountToSubstract-=camount;
			}

			// The reason is looked up again, with the same code, for every wallet touched.
			VirtualMoneyMovementReason reasonObj = getReason(reasonCode);

			DataProviderFactory factory = new DataProviderFactory();
			VirtualWalletProvider walletProvider=factory.make(VIRTUALMONEY_PROVIDERS, VirtualWallet.class);
			VirtualMoneyOutcomeProvider outcomeProvider=factory.make(VIRTUALMONEY_PROVIDERS, VirtualMoneyOutcome.class);

			VirtualMoneyOutcome outcome=new VirtualMoneyOutcome();
			outcome.setMovementTime(new Date());
			outcome.setAmount(amountSubstracted);
			outcome.setReference(reference);
			outcome.setVirtualMoneyMovementReasonId(reasonObj.getVirtualMoneyMovementReasonId());
			outcome.setVirtualWalletId(clonedWallet.getVirtualWalletId());
			outcome.setStatus(MovementStatus.PROCESSING.name());
			outcomeProvider.add(outcome);
			walletProvider.update(clonedWallet);
			outcome.setStatus(MovementStatus.ACTIVE.name());
			outcomeProvider.update(outcome);
			// Index i keeps the cache aligned with the list position of the wallet just persisted.
			updateWalletIndex(clonedWallet,i);
			// One line per wallet touched, carrying the outcome's id and the amount taken from
			// that wallet. The joined lines are returned instead of a single id.
			reason.append("wallet id "+outcome.getVirtualMoneyOutcomeId()+" substracted " + amountSubstracted +"\n");
		}
		// If anything remains after the loop, this throws IllegalArgumentException after the
		// outcomes for earlier wallets have already been written.
		Validate.isTrue(remainingAmountToSubstract==0," remaining amount to substract should be 0, current value is " + remainingAmountToSubstract);
		return reason.toString();
	}
	
	/**
	 * Fails in List.get for an index outside the list, and in Validate when the stored entry is
	 * null.
	 */
	private VirtualWallet getWalletIndex(int n){
		VirtualWallet vw=virtualWallets.get(n);
		Validate.notNull(vw," Virtual Wallet is null");
		return vw;
	}
	
	private void updateWalletIndex(VirtualWallet clonedWallet,int n){
		// Replaces the entry in place so list order, and with it the extraction order and the
		// meaning of walletNumber, stays unchanged.
		virtualWallets.set(n, clonedWallet);
	}


}
