package com.zenrelix.common.util;

import cn.hutool.core.io.file.FileNameUtil;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.support.StandardServletMultipartResolver;
import org.springframework.web.util.WebUtils;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the current upload request.
 */
public class UpUtil {

    /**
     * Every file of the current multipart request, in request order; empty when the request is
     * not multipart.
     */
    public static List<MultipartFile> getFileAll() {
        List<MultipartFile> files = new ArrayList<>();
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return files;
        }
        HttpServletRequest request = attributes.getRequest();
        // The holder keeps the raw servlet request, so the multipart view is built when needed.
        MultipartHttpServletRequest multipart = WebUtils.getNativeRequest(request, MultipartHttpServletRequest.class);
        StandardServletMultipartResolver resolver = new StandardServletMultipartResolver();
        if (multipart == null && resolver.isMultipart(request)) {
            multipart = resolver.resolveMultipart(request);
        }
        if (multipart != null) {
            multipart.getMultiFileMap().values().forEach(files::addAll);
        }
        return files;
    }

    /**
     * The extension of the file's original name, without the dot, e.g. "xlsx".
     */
    public static String getFileType(MultipartFile file) {
        return FileNameUtil.extName(file.getOriginalFilename());
    }
}
