/*
 * Callback that receives the UserInfo from UserService.getUserInfo when it succeeds.
 */
package com.elvovio.sccd.user.callback;

import com.elvovio.sccd.user.entity.UserInfo;

public interface UserInfoCallback {
    void onResult(UserInfo result);
}
