package com.zenrelix.common.exception;

/**
 * Checked exception for data that a business rule cannot work with, e.g. a missing bill rule.
 */
public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }
}
