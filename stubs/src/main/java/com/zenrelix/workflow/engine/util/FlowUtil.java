package com.zenrelix.workflow.engine.util;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.enums.FlowTaskStatusEnum;
import com.zenrelix.workflow.engine.mapper.FlowTaskMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Plain stand-in for the workflow engine's helper (FlowUtil), which is not part of this module.
 * The helper is static, so the bean only hands the flow task mapper to a static field.
 */
@Component
public class FlowUtil {

    private static FlowTaskMapper flowTaskMapper;

    @Autowired
    public void setFlowTaskMapper(FlowTaskMapper mapper) {
        FlowUtil.flowTaskMapper = mapper;
    }

    /**
     * The flow task of the business record with this id, with only the given columns, when it
     * has been submitted (its status is not draft); null otherwise.
     */
    @SafeVarargs
    public static FlowTaskEntity getFlowTaskSubmited(String id, SFunction<FlowTaskEntity, ?>... columns) {
        LambdaQueryWrapper<FlowTaskEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.select(columns);
        queryWrapper.eq(FlowTaskEntity::getId, id);
        queryWrapper.ne(FlowTaskEntity::getStatus, FlowTaskStatusEnum.Draft.getCode());
        return flowTaskMapper.selectOne(queryWrapper);
    }
}
