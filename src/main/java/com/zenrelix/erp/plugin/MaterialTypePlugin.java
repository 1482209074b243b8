package com.zenrelix.erp.plugin;

public interface MaterialTypePlugin {

    /**
     * 删除分类检查数据关联
     * @param id 分类id
     * @return 提示
     */
    String checkMaterialTypeExistData(String id);
}
