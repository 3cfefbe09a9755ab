/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, using the key bytes exactly as
 * given. The String overloads check their inputs, turn the text and the key into UTF-8 bytes, call
 * the byte[] overloads, and convert the ciphertext to or from hexadecimal through EncodeUtils. The
 * byte[] overloads log any cipher failure and return null instead of throwing, and the String
 * overloads pass that null on. initkey produces a random 256-bit key as raw bytes.
 */
package cn.draberex.baseblock.encrypt;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {

    /**
     * 密钥算法
     */
    public static final String KEY_ALGORITHM = "AES";


    /**
     * 加密/解密算法 / 工作模式 / 填充方式
     */
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 解密
     *
     * @param encryptData 待解密数据16进制字符串形式
     * @param decryptKey  解密秘钥
     * @return 解密后的String类型数据
     */
    public static String decrypt(String encryptData, String decryptKey) {

        // Throws when Check.isEmpty reports the ciphertext or the key as empty; null is returned
        // only for cipher failures.
        if (Check.isEmpty(encryptData) || Check.isEmpty(decryptKey)) {
            throw new IllegalArgumentException("encryptData or key cannot be null.");
        }
        // The key string's UTF-8 bytes are the AES key, so they must number 16, 24 or 32; a
        // 16-character ASCII key gives AES-128.
        byte[] decode = decrypt(EncodeUtils.decodeHex(encryptData), decryptKey.getBytes(StandardCharsets.UTF_8));
        // A wrong key or damaged ciphertext typically fails the padding check, and that ends here
        // as null.
        return decode != null ? new String(decode, StandardCharsets.UTF_8) : null;

    }

    /**
     * 加密
     *
     * @param data       待加密的数据
     * @param encryptKey 加密密钥
     * @return 加密后的16进制形式
     */
    public static String encrypt(String data, String encryptKey) {

        if (Check.isEmpty(data) || Check.isEmpty(encryptKey)) {
            throw new IllegalArgumentException("data or key cannot be null.");
        }

        // PKCS5 padding always adds 1 to 16 bytes: a 5-byte input gives 16 bytes of ciphertext,
        // and a 16-byte input gives 32.
        byte[] encrypt = encrypt(data.getBytes(StandardCharsets.UTF_8), encryptKey.getBytes(StandardCharsets.UTF_8));
        return encrypt != null ? EncodeUtils.encodeHex(encrypt) : null;

    }

    /**
     * 转换密钥
     *
     * @param key 二进制密钥
     * @return Key 密钥
     */
    public static Key toKey(byte[] key) {
        // The length is not checked here; a key length AES does not accept fails later in
        // cipher.init with InvalidKeyException.
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }


    /**
     * 解密
     *
     * @param data 待解密数据
     * @param key  密钥
     * @return byte[] 解密数据
     */
    public static byte[] decrypt(byte[] data, byte[] key) {

        // 还原密钥
        Key k = toKey(key);


        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // 初始化为解密模式的密码器
            cipher.init(Cipher.DECRYPT_MODE, k);
            // 执行操作
            return cipher.doFinal(data);
        } catch (NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException |
                NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Errors are logged and swallowed, so callers see only the null below.
            Logger.e("加密错误:" + e);
        }
        return null;
    }

    /**
     * 加密
     *
     * @param data 待加密的数据
     * @param key  秘钥
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] data, byte[] key) {

        // 还原密钥
        Key k = toKey(key);

        try {
            // 实例化Cipher对象，它用于完成实际的加密操作
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // 初始化为加密模式的密码器
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // 执行加密操作
            return cipher.doFinal(data);
        } catch (NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException |
                NoSuchAlgorithmException e) {
            e.printStackTrace();
            Logger.e("加密错误:" + e);
        }
        return null;
    }


    /**
     * 生成密钥
     *
     * @return Array{Byte} 密钥
     * @throws Exception 生成密钥异常
     */
    public static byte[] initkey() throws Exception {

        //实例化密钥生成器
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        //初始化密钥生成器， AES 要求密钥长度为 128位、192位 或 256位
        kg.init(256);
        //生成密钥
        SecretKey secretKey = kg.generateKey();
        //获取二进制密钥编码形式
        return secretKey.getEncoded();
    }

}
