/*
 * Enum with a single constant, DEFAULT, whose key string is exposed both through the public field
 * and through getEncryptKey.
 */
package cn.draberex.baseblock.encrypt;

public enum  KeyEnum {

    /**
     * 默认加密key
     */
    DEFAULT("0000000000000000");

    KeyEnum(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String encryptKey;

    public String getEncryptKey() {
        return encryptKey;
    }

}
