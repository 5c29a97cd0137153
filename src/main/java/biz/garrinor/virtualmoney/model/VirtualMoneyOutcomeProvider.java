/*
 * Stores outcome movements: add creates one and update rewrites it by its id.
 */
package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.entity.VirtualMoneyOutcome;

public interface VirtualMoneyOutcomeProvider {

    void add(VirtualMoneyOutcome outcome);

    void update(VirtualMoneyOutcome outcome);
}
