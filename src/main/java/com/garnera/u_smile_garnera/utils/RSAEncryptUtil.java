/*
 * RSA encryption and decryption with either a public or a private key, returning or accepting
 * Base64 text. Each public method parses the matching Base64 key field through getPublicKey or
 * getPrivateKey. It then hands the key's encoded bytes to a private helper, which rebuilds the
 * key, runs an RSA/ECB/PKCS1Padding Cipher over UTF-8 data and Base64-encodes or decodes the
 * result. Key loading throws a plain Exception, while the helpers turn cipher failures into a null
 * return. Every call builds a fresh KeyFactory and Cipher, and no mutable state is shared between
 * calls.
 */
package com.garnera.u_smile_garnera.utils;

import Decoder.BASE64Decoder;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥/私钥加解密工具包
 *
 * 罗纳德·李维斯特（Ron [R]ivest）、阿迪·萨莫尔（Adi [S]hamir）和伦纳德·阿德曼（Leonard [A]dleman）
 * 这是一种非对称加密算法
 *
 */
@SuppressLint("NewApi")
public class RSAEncryptUtil {

    /**
     * 加密算法RSA
     */
    private static String ALGORITHM = "RSA";

    private static int KEYSIZE = 1024;

    //公钥
    private final String DEFAULT_PUBLIC_KEY = "";
    //私钥
    private final String DEFAULT_PRIVATE_KEY = "";

    /**
     *	私钥加密
     */
    private String encryptByPrivateKeyToBase64(byte[] privateKeyByte, String data)
    {
        // Any failure in key parsing, cipher setup, charset encoding or the RSA operation falls
        // into the catch below. The caller then gets null rather than an exception.
        try
        {
            // The bytes must be a PKCS#8 DER private key, the format this key factory parses.
            PKCS8EncodedKeySpec pkeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey secretKey = keyFactory.generatePrivate(pkeySpec);
            // PKCS#1 v1.5 padding limits one call to the key length in bytes minus 11, and nothing
            // here splits data into blocks. For a 1024-bit key that is 128 − 11 = 117 UTF-8 bytes.
            // Longer input makes doFinal throw, so the method returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE,  secretKey);
            // Base64.DEFAULT wraps output with line breaks. A 128-byte ciphertext becomes 43
            // groups of 4, giving 172 characters plus newlines.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), android.util.Base64.DEFAULT);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     *	公钥加密
     */
    private String encryptByPublicKeyToBase64(byte[] publicKeyByte, String data)
    {
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // The bytes must be an X.509 SubjectPublicKeyInfo encoding.
            X509EncodedKeySpec pkeySpec = new X509EncodedKeySpec(publicKeyByte);
            PublicKey secretKey = keyFactory.generatePublic(pkeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), android.util.Base64.DEFAULT);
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
        // Decoding runs outside the try. Malformed Base64 or a null argument therefore throws to
        // the caller instead of returning null.
        byte[] b = Base64.decode(cryptograph, android.util.Base64.DEFAULT);
        Cipher cipher;
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec pkeySpec = new X509EncodedKeySpec(publicKeyByte);
            PublicKey secretKey = keyFactory.generatePublic(pkeySpec);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // A wrong key or altered ciphertext fails the padding check in doFinal and yields
            // null. Otherwise the bytes are read back as UTF-8, matching the encrypt helpers.
            return new String(cipher.doFinal(b), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *	私钥解密
     */
    private String decryptByPrivateKeyToBase64(byte[] privateKeyByte, String cryptograph)
    {
        // As in the public-key variant, decode errors escape here rather than becoming null.
        byte[] b = Base64.decode(cryptograph, android.util.Base64.DEFAULT);
        Cipher cipher;
        try
        {
            PKCS8EncodedKeySpec pkeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey secretKey = keyFactory.generatePrivate(pkeySpec);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(b), "UTF-8");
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
        // The key text is parsed on every call, and the helper re-parses its encoded bytes. Parse
        // errors throw, while a null result means the cipher step failed.
        RSAPublicKey pubKey = getPublicKey(DEFAULT_PUBLIC_KEY);
        return encryptByPublicKeyToBase64(pubKey.getEncoded(), data);
    }

    /**
     * 私钥加密
     *
     * @param data 原文
     * @return base64私钥加密密文
     *
     * @throws Exception
     */
    public String privateEncrypt(String data) throws Exception {
        RSAPrivateKey priKey = getPrivateKey(DEFAULT_PRIVATE_KEY);
        return encryptByPrivateKeyToBase64(priKey.getEncoded(), data);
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
     * 私钥解密
     *
     * @param base64Cryptograph base64密文
     * @return 原文
     * @throws Exception
     */
    public String privateDecrypt(String base64Cryptograph) throws Exception {
        // The ciphertext has to come from publicEncrypt with the matching public key for this to
        // succeed.
        RSAPrivateKey priKey = getPrivateKey(DEFAULT_PRIVATE_KEY);
        return decryptByPrivateKeyToBase64(priKey.getEncoded(), base64Cryptograph);
    }

    /**
     * 取得公钥
     *
     */
    private RSAPublicKey getPublicKey(String key) throws Exception {
        try {
            BASE64Decoder base64decoder = new BASE64Decoder();
            // The Base64 text of the key becomes DER bytes here.
            byte[] buffer = base64decoder.decodeBuffer(key);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // Each caught failure, including a null key, is rethrown as a plain Exception without
            // the original attached. Other runtime exceptions, such as ClassCastException, pass
            // through unchanged.
            throw new Exception("");
        } catch (InvalidKeySpecException e) {
            throw new Exception("");
        } catch (IOException e) {
            throw new Exception("");
        } catch (NullPointerException e) {
            throw new Exception("");
        }
    }

    /**
     * 取得私钥
     *
     */
    private RSAPrivateKey getPrivateKey(String key) throws Exception {
        try {
            BASE64Decoder base64decoder = new BASE64Decoder();
            byte[] buffer = base64decoder.decodeBuffer(key);
            // A private key must be PKCS#8 encoded, unlike the X.509 form that getPublicKey reads.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("");
        } catch (InvalidKeySpecException e) {
            throw new Exception("");
        } catch (IOException e) {
            throw new Exception("");
        } catch (NullPointerException e) {
            throw new Exception("");
        }
    }
}
