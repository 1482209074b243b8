/*
 * Order workflow states, each a string code with a description, running from rejected ("-2")
 * through staged, pending review and approved to stocked-in ("3"); code lookups go through a fresh
 * map or a linear scan.
 */
package com.zenrelix.erp.util;

import java.util.HashMap;
import java.util.Map;

public enum OrderStateEnum {
    AUDIT_NO_PASS("审核不通过", "-2"),
    ZC("暂存", "0"),
    AUDIT_IN("待审核", "1"),
    AUDIT_PASS("审核通过", "2"),
    RK("已入库", "3");

    private String desc;
    private String state;

    OrderStateEnum(String desc, String state) {
        this.desc = desc;
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Keys are the string codes, so a lookup needs "2", not the integer 2.
     */
    public static Map<String, OrderStateEnum> getAllToMap() {
        Map<String, OrderStateEnum> map = new HashMap<>();
        for (OrderStateEnum orderState : values()) {
            map.put(orderState.getState(), orderState);
        }
        return map;
    }

    /**
     * Scans the constants in declaration order and returns the first description whose code equals
     * state; for example "2" gives the approval text, while an unknown or null state returns null
     * as long as every code is non-null.
     */
    public static String getDescByState(String state) {
        for (OrderStateEnum itemStateEnum : OrderStateEnum.values()) {
            if (itemStateEnum.getState().equals(state)) {
                return itemStateEnum.getDesc();
            }
        }
        return null;
    }
}
