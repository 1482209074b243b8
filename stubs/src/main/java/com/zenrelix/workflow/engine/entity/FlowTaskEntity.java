package com.zenrelix.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * Plain stand-in for the flow task of the workflow engine, which is not part of this module. One
 * row per business record: id is the record's id, status the task's status (0 = draft).
 */
@Data
@TableName("flow_task")
public class FlowTaskEntity {

    /**
     * 业务记录主键
     */
    @TableId("ID")
    private String id;

    /**
     * 流程状态
     */
    @TableField("STATUS")
    private Integer status;
}
