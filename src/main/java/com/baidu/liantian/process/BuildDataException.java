/*
 * A checked exception that carries only a message.
 */
package com.baidu.liantian.process;

/**
 * A failure in building the request that buildData reports as -311.
 */
public class BuildDataException extends Exception {
    public BuildDataException(String message) {
        super(message);
    }
}
