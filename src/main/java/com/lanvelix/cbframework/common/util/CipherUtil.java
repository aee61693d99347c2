package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 摘要与框架内部的对称变换
 */
public class CipherUtil {
    /** 摘要类型 */
    public static final int HASH_MD5 = 1;
    public static final int HASH_SHA1 = 2;

    /**
     * 计算摘要
     *
     * @param hashType 摘要类型，1 -- MD5，2 -- SHA-1
     */
    public static byte[] digest(int hashType, byte[] data) throws CBException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCM007");
        }
        MessageDigest md = newDigest(hashType);
        return md.digest(data);
    }

    /**
     * 计算流中全部数据的摘要，流不关闭
     *
     * @param hashType 摘要类型，1 -- MD5，2 -- SHA-1
     */
    public static byte[] digestStream(int hashType, InputStream input) throws CBException {
        if (input == null) {
            throw new CBInvalidParameterException("MPCM007");
        }
        MessageDigest md = newDigest(hashType);
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = input.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new CBException(e, "MPCM008");
        }
        return md.digest();
    }

    /**
     * 框架内部的3DES(ECB/PKCS5Padding)变换：解开license，生成模板文件名。
     * 密钥随license体系提供，本工程没有(见getTransformKey)。
     *
     * @param mode Cipher.ENCRYPT_MODE 或 Cipher.DECRYPT_MODE
     */
    public static byte[] transform(int mode, byte[] data) throws CBException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCM007");
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(getTransformKey())));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CBException(e, "MPCM009");
        }
    }

    /**
     * 这一变换的密钥属于框架的license体系，不在本工程中：没有它时license解不开，模板文件名也无法生成，
     * 框架启动停在失败状态。
     */
    private static byte[] getTransformKey() throws CBException {
        throw new CBException("MPCM010");
    }

    private static MessageDigest newDigest(int hashType) throws CBException {
        String algorithm;
        switch (hashType) {
        case HASH_MD5:
            algorithm = "MD5";
            break;
        case HASH_SHA1:
            algorithm = "SHA-1";
            break;
        default:
            throw new CBInvalidParameterException("MPCM007");
        }
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (GeneralSecurityException e) {
            throw new CBException(e, "MPCM008");
        }
    }
}
