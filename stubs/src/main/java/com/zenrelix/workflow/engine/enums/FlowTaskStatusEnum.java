package com.zenrelix.workflow.engine.enums;

/**
 * Plain stand-in for the flow task statuses of the workflow engine, which is not part of this
 * module. Only the draft status is used here.
 */
public enum FlowTaskStatusEnum {

    /**
     * 草稿
     */
    Draft(0);

    private final Integer code;

    FlowTaskStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
