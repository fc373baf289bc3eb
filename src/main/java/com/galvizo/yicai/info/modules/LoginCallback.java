/*
 * Result handler for a login request. It records the reported code and status in
 * MBaseModule.instanceCount. When data arrives, it turns the returned login result and user info
 * into a filled-in SessionInitRequest and hands that to the module. The account and password come
 * from the YMLoginDataParam passed at construction. A status of zero or below also clears the
 * module's static cache.
 */
package com.galvizo.yicai.info.modules;

import android.os.Build;
import android.os.Bundle;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CLoginResult;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.service.HttpDispatcher;
import com.galvizo.http.service.ResultHandler;
import com.galvizo.yicai.AppConfig;

final class LoginCallback extends ResultHandler
{
    final MBaseModule module;
    final YMLoginDataParam loginParam;

    LoginCallback(MBaseModule owner, YMLoginDataParam param)
    {
        module = owner;
        loginParam = param;
    }

    @Override
    public final void handleCode(int code)
    {
        super.handleCode(code);
        // Both code and status overwrite this static field, so it holds whichever of the two
        // arrived last.
        MBaseModule.instanceCount = code;
    }

    @Override
    public final void handleData(Bundle data)
    {
        // The class loader has to be set before each getParcelable so the parcelable type can be
        // rebuilt. Both keys must be present, because their fields are read below without null
        // checks.
        data.setClassLoader(CLoginResult.class.getClassLoader());
        CLoginResult loginResult = (CLoginResult)data.getParcelable("login");
        data.setClassLoader(CUserInfo.class.getClassLoader());
        CUserInfo userInfo = (CUserInfo)data.getParcelable("userinfo");
        DataManager.getInstance().setUserInfo(userInfo);
        data.getBoolean("requestdata");
        // The request is built from the login parameters plus the module's vendor and platform
        // ids. Its result object is cast to UpdateCheckResponse and filled from the login reply
        // before being passed on.
        SessionInitRequest sessionInitRequest = new SessionInitRequest(loginParam.account, loginParam.password, "", module.vendorId, Build.MODEL, module.platformId, SessionInitRequest.deviceId);
        UpdateCheckResponse updateResponse = (UpdateCheckResponse)sessionInitRequest.getResult();
        // The result code is narrowed to short, so values outside the short range wrap around.
        updateResponse.setResultCode((short)loginResult.resultCode);
        updateResponse.setUpdateCode(userInfo.vipLevel);
        updateResponse.setBackupUrl(userInfo.getUserNameIfLoggedIn());
        updateResponse.setPollInterval(userInfo.sessionId);
        updateResponse.setMessage(loginResult.resultMessage);
        module.onLoginResponse(sessionInitRequest);
        // This runs after the module has handled the response, and each call appends both hosts
        // again, primary first.
        AppConfig.serverList.add(HttpDispatcher.primaryHost);
        AppConfig.serverList.add(HttpDispatcher.backupHost);
    }

    @Override
    public final void handleText(String text)
    {
        super.handleText(text);
    }

    @Override
    public final void handleStatus(int status)
    {
        super.handleStatus(status);
        MBaseModule.instanceCount = status;
        // Zero and negative statuses both trigger the reset; positive ones only update
        // instanceCount.
        if (status <= 0) {
            MBaseModule.resetCache();
        }
    }
}
