/*
 * Callback that receives the UserFaceStatus from UserService.getFaceStatus when it succeeds.
 */
package com.elvovio.sccd.user.callback;

import com.elvovio.sccd.user.entity.UserFaceStatus;

public interface UserFaceStatusCallback {
    void onResult(UserFaceStatus result);
}
