/*
 * Looks up a movement reason by its exact code.
 */
package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.entity.VirtualMoneyMovementReason;

public interface VirtualMoneyMovementReasonProvider {

    VirtualMoneyMovementReason getByCode(String code);
}
