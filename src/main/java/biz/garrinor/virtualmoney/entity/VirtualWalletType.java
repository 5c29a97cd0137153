/*
 * A wallet type row: the id that wallets refer to, and the code that getByCode matches exactly and
 * createSubqueryForCodeLike matches as a LIKE pattern.
 */
package biz.garrinor.virtualmoney.entity;

public class VirtualWalletType {

    private long virtualWalletTypeId;
    private String code;

    public long getVirtualWalletTypeId() {
        return virtualWalletTypeId;
    }

    public void setVirtualWalletTypeId(long virtualWalletTypeId) {
        this.virtualWalletTypeId = virtualWalletTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
