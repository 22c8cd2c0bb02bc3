// Stand-in for the face SDK's detection status: the statuses the app checks.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
