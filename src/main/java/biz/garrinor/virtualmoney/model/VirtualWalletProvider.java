/*
 * Finds, creates and rewrites subscriber wallets. A wallet is found by subscriber and one type id,
 * or by subscriber and a set of type ids that the type provider built.
 */
package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.entity.VirtualWallet;

import java.util.Iterator;

public interface VirtualWalletProvider {

    VirtualWallet findByMsisdnAndTypeId(long msisdn, long virtualWalletTypeId);

    /**
     * @param subQuery the wallet types, as VirtualWalletTypeProvider.createSubqueryForCodeLike made it
     */
    Iterator<VirtualWallet> findByMsisdnAndTypeIds(long msisdn, Object subQuery);

    void add(VirtualWallet virtualWallet);

    void update(VirtualWallet virtualWallet);
}
