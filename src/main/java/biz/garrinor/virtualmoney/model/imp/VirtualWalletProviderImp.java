/*
 * Wallet storage in SQL. Both finders share one SELECT prefix that ends at the type id column and
 * then add either an equality or an ANY match. add and update write the three data columns.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.VirtualWallet;
import biz.garrinor.virtualmoney.model.VirtualWalletProvider;

import java.util.Iterator;

import javax.sql.DataSource;

import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class VirtualWalletProviderImp extends JdbcProvider implements VirtualWalletProvider {

    /**
     * Ends just before the comparison so that each finder appends its own operator.
     */
    private static final String SELECT = "SELECT * FROM VirtualWallet WHERE msisdn = ? AND virtualWalletTypeId ";

    public VirtualWalletProviderImp(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    public VirtualWallet findByMsisdnAndTypeId(long msisdn, long virtualWalletTypeId) {
        // Returns null when no wallet matches, and only the first row when several do.
        return query(SELECT + "= ?", new BeanHandler<>(VirtualWallet.class), msisdn, virtualWalletTypeId);
    }

    /**
     * @param subQuery the wallet type ids, as an array
     */
    @Override
    public Iterator<VirtualWallet> findByMsisdnAndTypeIds(long msisdn, Object subQuery) {
        // The type ids are bound as one array parameter for ANY, and ordering by id keeps the
        // iteration order stable. An empty array matches nothing and yields an empty iterator.
        return query(SELECT + "= ANY(?) ORDER BY virtualWalletId", new BeanListHandler<>(VirtualWallet.class), msisdn, subQuery).iterator();
    }

    @Override
    public void add(VirtualWallet wallet) {
        // Sets the generated key on the given wallet.
        wallet.setVirtualWalletId(insert("INSERT INTO VirtualWallet (msisdn, virtualWalletTypeId, amount) VALUES (?, ?, ?)",
                wallet.getMsisdn(), wallet.getVirtualWalletTypeId(), wallet.getAmount()));
    }

    @Override
    public void update(VirtualWallet wallet) {
        // Matches on the wallet id and rewrites the subscriber, the type and the balance as given.
        update("UPDATE VirtualWallet SET msisdn = ?, virtualWalletTypeId = ?, amount = ? WHERE virtualWalletId = ?",
                wallet.getMsisdn(), wallet.getVirtualWalletTypeId(), wallet.getAmount(), wallet.getVirtualWalletId());
    }
}
