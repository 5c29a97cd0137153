/*
 * Stores income movements: add creates one and update rewrites it by its id.
 */
package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.entity.VirtualMoneyIncome;

public interface VirtualMoneyIncomeProvider {

    void add(VirtualMoneyIncome income);

    void update(VirtualMoneyIncome income);
}
