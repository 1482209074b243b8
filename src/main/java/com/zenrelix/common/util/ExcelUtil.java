package com.zenrelix.common.util;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;

import java.io.File;
import java.util.List;

/**
 * Excel import through easypoi; rows bind to the @Excel headers of the target class.
 */
public class ExcelUtil {

    /**
     * Reads the first sheet of the file, skipping titleRows title rows, with headRows header
     * rows.
     */
    public static <T> List<T> importExcel(File file, int titleRows, int headRows, Class<T> cls) {
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headRows);
        return ExcelImportUtil.importExcel(file, cls, params);
    }
}
