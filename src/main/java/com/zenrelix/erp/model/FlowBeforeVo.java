/*
 * Lombok data holder for the identifiers of an application and its flow task, built through the
 * builder, the all-args constructor, or the no-args constructor plus setters.
 */
package com.zenrelix.erp.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FlowBeforeVo {
    /**
     * 申请id
     */
    private String id;
    /**
     * 流程任务节点id
     */
    private String taskNodeId;

    /**
     * 流程任务经办id
     */
    private String taskOperatorId;

    /**
     * 流程编码
     */
    private String flowCode;

    /**
     * 流程id
     */
    private String flowId;

    /**
     * 流程类型
     */
    private Integer flowType;
}
