package com.zenrelix.common.util;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;
import com.zenrelix.common.config.ConfigValueUtil;

import java.nio.charset.StandardCharsets;

/**
 * Download links: the token "userId#fileName#Temporary" is AES-encrypted under config.download-key
 * and written as hex, so it is safe in a URL.
 */
public class UploaderUtil {

    /**
     * Link to the download of an exported file in the temporary folder of the store.
     */
    public static String uploaderFile(String token) {
        return uploaderFile("/api/file/Download?encryption=", token);
    }

    /**
     * The prefix followed by the encrypted token.
     */
    public static String uploaderFile(String urlPrefix, String token) {
        return urlPrefix + aes().encryptHex(token, StandardCharsets.UTF_8);
    }

    /**
     * Decrypts a token made by uploaderFile; a value that is not such a token throws.
     */
    public static String decrypt(String encryption) {
        return aes().decryptStr(encryption, StandardCharsets.UTF_8);
    }

    private static AES aes() {
        return SecureUtil.aes(ConfigValueUtil.getInstance().getDownloadKey().getBytes(StandardCharsets.UTF_8));
    }
}
