package com.zenrelix.common.file;

import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.UploaderUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Downloads by encrypted token (userId#fileName#Temporary, see UploaderUtil): exported files from
 * the temporary folder of the store and import templates from the template folder.
 */
@RestController
public class FileController {

    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * An exported or uploaded file, from &lt;store&gt;/temporary.
     */
    @GetMapping("/api/file/Download")
    public ResponseEntity<Resource> download(@RequestParam("encryption") String encryption) {
        return serve(Paths.get(configValueUtil.getStoreFilePath(), "temporary").toString(), encryption);
    }

    /**
     * An import template, from config.template-file-path.
     */
    @GetMapping({"/api/file/DownloadModel", "/api/Common/DownloadModel"})
    public ResponseEntity<Resource> downloadModel(@RequestParam("encryption") String encryption) {
        return serve(configValueUtil.getTemplateFilePath(), encryption);
    }

    /**
     * Streams folder/fileName as an attachment. 400 for a bad token or a name with a path
     * separator or "..", 404 when the file does not exist.
     */
    private ResponseEntity<Resource> serve(String folder, String encryption) {
        String token;
        try {
            token = UploaderUtil.decrypt(encryption);
        } catch (RuntimeException e) {
            return ResponseEntity.badRequest().build();
        }
        int first = token.indexOf('#');
        int last = token.lastIndexOf('#');
        if (first < 0 || last <= first) {
            return ResponseEntity.badRequest().build();
        }
        String fileName = token.substring(first + 1, last);
        if (fileName.isEmpty() || fileName.contains("/") || fileName.contains("\\") || fileName.contains("..")) {
            return ResponseEntity.badRequest().build();
        }
        File file = new File(folder, fileName);
        if (!file.isFile()) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION,
                        ContentDisposition.attachment().filename(fileName, StandardCharsets.UTF_8).build().toString())
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(new FileSystemResource(file));
    }
}
