package com.zenrelix.common.util.file;

import com.zenrelix.common.config.ConfigValueUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The file store: a local folder (config.store-file-path) with sub folders such as "temporary".
 * The only store type is "local", so the fileType argument does not change anything.
 */
public class UploadUtil {

    /**
     * Copies the local file to &lt;store&gt;/&lt;folder&gt;/&lt;objectName&gt;.
     */
    public static void uploadFile(String fileType, String localFilePath, String folder, String objectName) throws IOException {
        copy(Paths.get(localFilePath), storePath(folder, objectName));
    }

    /**
     * Copies &lt;store&gt;/&lt;folder&gt;/&lt;objectName&gt; to localDir + objectName.
     */
    public static void downToLocal(String fileType, String objectName, String folder, String localDir) {
        try {
            copy(storePath(folder, objectName), Paths.get(localDir + objectName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path storePath(String folder, String objectName) {
        return Paths.get(ConfigValueUtil.getInstance().getStoreFilePath(), folder, objectName);
    }

    /**
     * Files.copy leaves the file alone when source and target are the same file.
     */
    private static void copy(Path source, Path target) throws IOException {
        Files.createDirectories(target.toAbsolutePath().getParent());
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
