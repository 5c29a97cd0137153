/*
 * Wallet type lookups: one by exact code, and one returning the ids of every type whose code
 * matches a LIKE pattern, in the form that VirtualWalletProviderImp.findByMsisdnAndTypeIds binds.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.VirtualWalletType;
import biz.garrinor.virtualmoney.model.VirtualWalletTypeProvider;

import javax.sql.DataSource;

import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.ColumnListHandler;

public class VirtualWalletTypeProviderImp extends JdbcProvider implements VirtualWalletTypeProvider {

    public VirtualWalletTypeProviderImp(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    public VirtualWalletType getByCode(String code) {
        // Returns null when no type has the code.
        return query("SELECT * FROM VirtualWalletType WHERE code = ?", new BeanHandler<>(VirtualWalletType.class), code);
    }

    /**
     * @return the ids of the wallet types whose code is LIKE the given one, as an array
     */
    @Override
    public Object createSubqueryForCodeLike(String code) {
        // The code is a LIKE pattern, so ABC% gives the ids of every type whose code starts with
        // ABC. No match gives an empty array.
        return query("SELECT virtualWalletTypeId FROM VirtualWalletType WHERE code LIKE ?", new ColumnListHandler<Long>(), code).toArray();
    }
}
