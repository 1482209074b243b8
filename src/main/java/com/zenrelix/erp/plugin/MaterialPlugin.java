package com.zenrelix.erp.plugin;

/**
 * Each implementation returns a message when a material still has linked data and cannot be
 * deleted.
 */
public interface MaterialPlugin {

    /**
     * 删除基础物品检查数据关联
     * @param id 物品id
     * @return 提示
     */
    String checkMaterialExistData(String id);
}
