package com.peldafen.base.userpayment;

/**
 * How a user operation that did not succeed ended.
 */
public enum State {
    CANCEL, FAIL
}
