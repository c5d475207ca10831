// Stand-in for the face SDK (an engine behind a licence): extra face data a strategy may hand its view.
package com.baidu.idl.face.platform.model;

public class FaceExtInfo {
}
