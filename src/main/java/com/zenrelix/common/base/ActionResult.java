package com.zenrelix.common.base;

import lombok.Data;

/**
 * Body of every endpoint: a status code, a message and the data. Code 200 means success, 400
 * means failure.
 */
@Data
public class ActionResult<T> {

    /**
     * 状态码
     */
    private Integer code;

    /**
     * 提示信息
     */
    private String msg;

    /**
     * 返回数据
     */
    private T data;

    /**
     * Success with the given message and no data.
     */
    public static <T> ActionResult<T> success(String msg) {
        return of(200, msg, null);
    }

    /**
     * Success carrying the given data.
     */
    public static <T> ActionResult<T> success(T data) {
        return of(200, "Success", data);
    }

    /**
     * Failure with the given message.
     */
    public static <T> ActionResult<T> fail(String msg) {
        return of(400, msg, null);
    }

    private static <T> ActionResult<T> of(int code, String msg, T data) {
        ActionResult<T> result = new ActionResult<>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }
}
