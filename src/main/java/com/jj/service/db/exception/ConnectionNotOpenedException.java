/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.jj.service.db.exception;

public class ConnectionNotOpenedException extends Exception {
    public ConnectionNotOpenedException(String message) {
        super(message);
    }
}
