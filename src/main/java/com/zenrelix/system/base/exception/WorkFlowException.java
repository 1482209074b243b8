package com.zenrelix.system.base.exception;

/**
 * Checked exception of workflow operations.
 */
public class WorkFlowException extends Exception {

    public WorkFlowException(String message) {
        super(message);
    }
}
