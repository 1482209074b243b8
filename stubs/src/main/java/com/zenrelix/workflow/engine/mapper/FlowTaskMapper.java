package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;

/**
 * Plain stand-in: data access of the workflow engine's flow tasks (table flow_task).
 */
public interface FlowTaskMapper extends BaseMapper<FlowTaskEntity> {
}
