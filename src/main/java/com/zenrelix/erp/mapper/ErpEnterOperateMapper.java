/*
 * MyBatis-Plus mapper for ErpEnterOperateEntity that adds one custom query beside the inherited
 * CRUD methods.
 */
package com.zenrelix.erp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.erp.entity.ErpEnterOperateEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ErpEnterOperateMapper extends BaseMapper<ErpEnterOperateEntity> {

    List<Map<String, Object>> getPutGoodAndCheck(@Param("keyword") String keyword,@Param("idList")List<String> idList,@Param("sidx") String sidx,@Param("sort") String sort,@Param("userId")String userId,@Param("companyId")String companyId);
}
