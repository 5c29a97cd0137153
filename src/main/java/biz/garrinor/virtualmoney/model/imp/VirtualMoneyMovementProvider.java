/*
 * Inserts and rewrites movement rows in the table its subclass names, using the same six columns
 * for both kinds.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.entity.VirtualMoneyMovement;

import javax.sql.DataSource;

/**
 * Stores the movements of one table: incomes or outcomes.
 */
abstract class VirtualMoneyMovementProvider extends JdbcProvider {

    /**
     * Spliced into the SQL text, not bound as a parameter. The id column is this name plus Id; for
     * example, VirtualMoneyOutcome gives VirtualMoneyOutcomeId.
     */
    private final String table;

    VirtualMoneyMovementProvider(DataSource dataSource, String table) {
        super(dataSource);
        this.table = table;
    }

    long addMovement(VirtualMoneyMovement movement) {
        // Parameter order follows the column list. The new key is returned so the subclass can
        // store it.
        return insert("INSERT INTO " + table + " (virtualWalletId, virtualMoneyMovementReasonId, amount, reference, movementTime, status) VALUES (?, ?, ?, ?, ?, ?)",
                movement.getVirtualWalletId(), movement.getVirtualMoneyMovementReasonId(), movement.getAmount(),
                movement.getReference(), movement.getMovementTime(), movement.getStatus());
    }

    void updateMovement(VirtualMoneyMovement movement, long id) {
        // Rewrites all six columns, so fields left unset on the movement overwrite the stored
        // values.
        update("UPDATE " + table + " SET virtualWalletId = ?, virtualMoneyMovementReasonId = ?, amount = ?, reference = ?, movementTime = ?, status = ? WHERE " + table + "Id = ?",
                movement.getVirtualWalletId(), movement.getVirtualMoneyMovementReasonId(), movement.getAmount(),
                movement.getReference(), movement.getMovementTime(), movement.getStatus(), id);
    }
}
