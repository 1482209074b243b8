package com.zenrelix.contract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.contract.entity.RkContractEntity;

/**
 * 销售合同数据访问
 */
public interface RkContractMapper extends BaseMapper<RkContractEntity> {
}
