package com.baidu.liantian.h;

/**
 * The code RecordController reads where a release step fails.
 */
public class ErrorCodes {
    public static int code;
}
