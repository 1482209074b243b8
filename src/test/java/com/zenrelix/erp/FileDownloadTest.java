/*
 * Tests the download endpoints end to end. An export stores a file under the store path's
 * temporary folder and returns a Download URL, which the test follows and compares with the stored
 * bytes. Template tokens of the form ADMIN#name#Temporary, built with UploaderUtil.uploaderFile,
 * are fetched through two prefixes and compared with the template folder. Helpers such as
 * download, uid, post and get come from ErpTestSupport.
 */
package com.zenrelix.erp;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSONObject;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.UploaderUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletResponse;

class FileDownloadTest extends ErpTestSupport {
    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * Reads the expected bytes of a template from the configured template folder.
     */
    private byte[] template(String name) throws Exception {
        return Files.readAllBytes(Paths.get(configValueUtil.getTemplateFilePath(), name));
    }

    /** The URL an export returns serves the stored file as an attachment. */
    @Test
    void exportUrlServesStoredFile() throws Exception {
        String projectId = uid();
        // The fresh id serves as both project id and description, so the export filtered by
        // projectId points at the record just created.
        post("/api/erp/ErpConsumingApply", map("projectId", projectId, "description", projectId, "erpConsumingDetailList", List.of()));
        JSONObject data = get("/api/erp/ErpConsumingApply/Actions/Export?dataType=1&selectKey=description&projectId=" + projectId).getJSONObject("data");
        String name = data.getString("name");
        assertTrue(data.getString("url").startsWith("/api/file/Download?encryption="));
        MockHttpServletResponse response = download(data.getString("url"));
        assertEquals(200, response.getStatus());
        assertTrue(response.getHeader(HttpHeaders.CONTENT_DISPOSITION).startsWith("attachment"));
        // The response must match, byte for byte, the file the export wrote under temporary with
        // the returned name.
        assertArrayEquals(Files.readAllBytes(Paths.get(configValueUtil.getStoreFilePath(), "temporary", name)), response.getContentAsByteArray());
    }

    /** Both template URLs serve the shipped template. */
    @Test
    void templateUrlsServeTemplate() throws Exception {
        String token = ADMIN + "#物料管理.xlsx#Temporary";
        for (String prefix : new String[] {"/api/file/DownloadModel?encryption=", "/api/Common/DownloadModel?encryption="}) {
            MockHttpServletResponse response = download(UploaderUtil.uploaderFile(prefix, token));
            assertEquals(200, response.getStatus());
            assertArrayEquals(template("物料管理.xlsx"), response.getContentAsByteArray());
        }
    }

    /** A token naming a path, even to an existing file, or not made by uploaderFile is refused; a missing file is not found. */
    @Test
    void refusesPathsBadTokensAndMissingFiles() throws Exception {
        assertEquals(400, download(UploaderUtil.uploaderFile(ADMIN + "#../x#Temporary")).getStatus());
        // This path climbs to a real template, so the 400 must come from the name itself rather
        // than from a missing file.
        assertEquals(400, download(UploaderUtil.uploaderFile(ADMIN + "#../../templates/物料管理.xlsx#Temporary")).getStatus());
        assertEquals(400, download("/api/file/Download?encryption=abc").getStatus());
        // A random name passes the name checks but matches no file, hence 404 rather than 400.
        assertEquals(404, download(UploaderUtil.uploaderFile(ADMIN + "#" + uid() + ".xlsx#Temporary")).getStatus());
    }
}
