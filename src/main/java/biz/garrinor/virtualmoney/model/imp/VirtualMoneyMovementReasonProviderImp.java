/*
 * Reads movement reasons by code with plain SQL.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.VirtualMoneyMovementReason;
import biz.garrinor.virtualmoney.model.VirtualMoneyMovementReasonProvider;

import javax.sql.DataSource;

import org.apache.commons.dbutils.handlers.BeanHandler;

public class VirtualMoneyMovementReasonProviderImp extends JdbcProvider implements VirtualMoneyMovementReasonProvider {

    public VirtualMoneyMovementReasonProviderImp(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    public VirtualMoneyMovementReason getByCode(String code) {
        // BeanHandler maps columns to properties by name. It returns null when no row has the
        // code, and uses only the first row when several match.
        return query("SELECT * FROM VirtualMoneyMovementReason WHERE code = ?", new BeanHandler<>(VirtualMoneyMovementReason.class), code);
    }
}
