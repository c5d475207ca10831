/*
 * Lets the caller supply a JSON object of its own that goes into the request.
 */
package com.baidu.liantian.ac;

import org.json.JSONObject;

/**
 * The caller's own face fields for the request.
 */
public interface IFaceProcessInfo {
    JSONObject buildJson();
}
