/*
 * Public-key-only RSA encryption and decryption over Base64 text. publicEncrypt and publicDecrypt
 * parse the Base64 key field through getPublicKey, then pass its encoded bytes to a helper that
 * rebuilds the key and runs a Cipher. The two directions configure the cipher differently:
 * encryption asks the key factory for its algorithm name, while decryption takes the
 * transformation from the RSAC field. Helpers return null on any failure, while key loading
 * rethrows as a plain Exception.
 */
package com.garnera.u_smile_garnera.utils;

import Decoder.BASE64Decoder;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加解密工具包
 */

@SuppressLint("NewApi")
public class RSAPublicEncryptUtil {

    /**
     * 加密算法RSA
     */
    private static String ALGORITHM = "RSA";

    private static String RSAC = "";

    private static int KEYSIZE = 1024;

    //公钥
    private final String DEFAULT_PUBLIC_KEY = "";

    /**
     *	公钥加密
     */
    private String encryptByPublicKeyToBase64(byte[] publicKeyByte, String data)
    {
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec pkeySpec = new X509EncodedKeySpec(publicKeyByte);
            PublicKey secretKey = keyFactory.generatePublic(pkeySpec);
            // getAlgorithm returns "RSA", so the mode and padding come from the provider's default
            // for that bare name.
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The plaintext is encoded with the charset named here, and any encoding or cipher
            // error lands in the catch and returns null.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("")), android.util.Base64.DEFAULT);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     *	公钥解密
     */
    private String decryptByPublicKeyToBase64(byte[] publicKeyByte, String cryptograph)
    {
        // This decode sits outside the try, so bad Base64 or null input throws rather than
        // returning null.
        byte[] b = Base64.decode(cryptograph, android.util.Base64.DEFAULT);
        Cipher cipher;
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec pkeySpec = new X509EncodedKeySpec(publicKeyByte);
            PublicKey secretKey = keyFactory.generatePublic(pkeySpec);
            // The decrypt transformation comes from RSAC, not from the key factory, so it can
            // differ from the one used to encrypt. A name the provider rejects leads to a null
            // return.
            cipher = Cipher.getInstance(RSAC);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(b), "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 公钥加密
     *
     * @param data 原文
     * @return base64公钥加密密文
     * @throws Exception
     */
    public String publicEncrypt(String data) throws Exception {
        // The key is parsed on each call. Key errors throw, while a null return signals a failure
        // inside the cipher helper.
        RSAPublicKey pubKey = getPublicKey(DEFAULT_PUBLIC_KEY);
        return encryptByPublicKeyToBase64(pubKey.getEncoded(), data);
    }

    /**
     * 公钥解密
     *
     * @param base64Cryptograph base64密文
     * @return 原文
     * @throws Exception
     */
    public String publicDecrypt(String base64Cryptograph) throws Exception {
        RSAPublicKey pubKey = getPublicKey(DEFAULT_PUBLIC_KEY);
        return decryptByPublicKeyToBase64(pubKey.getEncoded(), base64Cryptograph);
    }

    /**
     * 取得公钥
     *
     */
    private RSAPublicKey getPublicKey(String key) throws Exception {
        try {
            BASE64Decoder base64decoder = new BASE64Decoder();
            byte[] buffer = base64decoder.decodeBuffer(key);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // Each caught failure is rethrown as a plain Exception that does not carry the
            // original exception.
            throw new Exception("?????");
        } catch (InvalidKeySpecException e) {
            throw new Exception("??????");
        } catch (IOException e) {
            throw new Exception("?????????????????");
        } catch (NullPointerException e) {
            throw new Exception("??????????");
        }
    }
}
