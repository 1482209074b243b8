package com.zenrelix.common.config;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import java.io.File;

/**
 * The file settings under the "config" prefix. The bean also puts itself in a static holder so
 * that the static utilities (UploaderUtil, UploadUtil) can read the same settings.
 */
@Getter
@Component
public class ConfigValueUtil {

    private static ConfigValueUtil instance;

    /**
     * 存储类型，只有 local
     */
    @Value("${config.file-type}")
    private String fileType;

    /**
     * 临时文件目录
     */
    @Value("${config.temporary-file-path}")
    private String temporaryFilePath;

    /**
     * 文件存储目录
     */
    @Value("${config.store-file-path}")
    private String storeFilePath;

    /**
     * 模板文件目录
     */
    @Value("${config.template-file-path}")
    private String templateFilePath;

    /**
     * 下载链接的 AES 密钥（16位）
     */
    @Value("${config.download-key}")
    private String downloadKey;

    @PostConstruct
    void register() {
        instance = this;
    }

    /**
     * The bean of the running application, for static callers.
     */
    public static ConfigValueUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ConfigValueUtil is not initialised");
        }
        return instance;
    }

    /**
     * The temporary folder, created when missing. It always ends with a separator, so a file
     * name can be appended directly.
     */
    public String getTemporaryFilePath() {
        new File(temporaryFilePath).mkdirs();
        return temporaryFilePath.endsWith("/") || temporaryFilePath.endsWith(File.separator)
                ? temporaryFilePath : temporaryFilePath + File.separator;
    }
}
