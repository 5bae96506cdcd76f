/*
 * Logs a user in through a single registered command and exposes the user data that command holds.
 */
package com.xg.platform.dm.model;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.dm.cmd.CmdLogin;

public class LoginModel extends JsonModel<NetHandler> {

    CmdLogin loginRequest = new CmdLogin();

    public LoginModel() {
        registerCmd(loginRequest);
    }

    public void login(String username, String password) {
        loginRequest.login(username, password);
        loginRequest.commit(true);
    }

    /**
     * Returns the login command's data; nothing else in this model writes it.
     */
    public UserDO getLoggedUser() {
        return loginRequest.getData();
    }
}
