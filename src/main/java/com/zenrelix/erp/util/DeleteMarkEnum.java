/*
 * Pairs integer delete-mark codes with descriptions, and offers a code-to-constant lookup map.
 */
package com.zenrelix.erp.util;

import java.util.HashMap;
import java.util.Map;

public enum DeleteMarkEnum {
    NOT_DELETE("未删除", 0),
    DELETED("已删除", 1),
    SUCCEED("通过", 2);

    private String desc;
    private Integer delete;

    DeleteMarkEnum(String desc, Integer delete) {
        this.desc = desc;
        this.delete = delete;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getDelete() {
        return delete;
    }

    /**
     * Changes the code on the single shared constant, so maps built afterwards key it under the
     * new value.
     */
    public void setDelete(Integer mark) {
        this.delete = mark;
    }

    /**
     * Builds a new HashMap on each call, for example 1 maps to DELETED; if two constants held the
     * same code, the later one in declaration order would win.
     */
    public static Map<Integer, DeleteMarkEnum> getAllToMap() {
        Map<Integer, DeleteMarkEnum> map = new HashMap<>();
        for (DeleteMarkEnum deleteMark : values()) {
            map.put(deleteMark.getDelete(), deleteMark);
        }
        return map;
    }


}
