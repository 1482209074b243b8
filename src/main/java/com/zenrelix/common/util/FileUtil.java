/*
 * Writes a multipart upload to a local file whose path is the folder and file name joined as plain
 * strings.
 */
package com.zenrelix.common.util;

import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Local file helpers.
 */
public class FileUtil {

    /**
     * Saves the upload as dirPath + fileName, creating the folder when missing.
     */
    public static void upFile(MultipartFile file, String dirPath, String fileName) {
        // The folder is joined without a separator, so it must end with one; for example "/tmp/" +
        // "a.xlsx" gives /tmp/a.xlsx, but "/tmp" gives /tmpa.xlsx.
        Path target = Paths.get(dirPath + fileName);
        try (InputStream in = file.getInputStream()) {
            Files.createDirectories(target.toAbsolutePath().getParent());
            // An existing file of the same name is overwritten rather than failing.
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
