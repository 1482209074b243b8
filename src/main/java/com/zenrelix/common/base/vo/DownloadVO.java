package com.zenrelix.common.base.vo;

import lombok.Builder;
import lombok.Data;

/**
 * A file offered for download: its name and the URL that serves it. Both may stay empty.
 */
@Data
@Builder
public class DownloadVO {

    /**
     * 文件名
     */
    private String name;

    /**
     * 下载地址
     */
    private String url;
}
