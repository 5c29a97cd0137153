/*
 * Finds wallet types by exact code, or a set of type ids by code pattern.
 */
package biz.garrinor.virtualmoney.model;

import biz.garrinor.virtualmoney.entity.VirtualWalletType;

public interface VirtualWalletTypeProvider {

    VirtualWalletType getByCode(String code);

    Object createSubqueryForCodeLike(String code);
}
