/*
 * Callback that receives a Response on success or an error string on failure.
 */
package com.galvavia.security.devicesdk.inter;

import com.galvavia.security.devicesdk.bean.Response;

public interface SecureCallBack {
    public void onSuccess(Response response);

    public void onError(String error);
}
