/*
 * Shared flag values: booleans for uniqueness checks, yes/no codes stored as strings, and string
 * keys naming stock operations and outbound quantity kinds.
 */
package com.zenrelix.erp.util;

public class Constants {
    public static final boolean UNIQUE = true;
    public static final boolean NOT_UNIQUE = false;
    /**
     * YES is the string "0" and NO is "1", so compare against these fields rather than assuming
     * "1" means yes.
     */
    public static String YES = "0";
    public static String NO = "1";

    public static String PUT_STORAGE = "putStorage";//采购退货入库
    public static String SALE_OUT_STORAGE = "saleOut";//销售出库
    public static String ALLOCATION = "allocation";//仓库调拨
    public static String CANCEL_ORDER = "cancelOrder";//撤销预定
    public static String STEP_ENTREPOT = "step_entrepot";//一步一库

    public static String WAIT_OUT = "waitOut";//  待出库数量
    public static String SOME_OUT = "someOut";// 部分出库数量
    public static String ALL_OUT = "allOut";// 出库数量
}
