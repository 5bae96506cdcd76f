/*
 * Handles sign-up, password change and verification codes, each with its own registered command.
 * Both code requests go through one command with a type constant, so getVerifyCodeLiveTime
 * reflects whichever of the two was sent last. Register and password change each keep the returned
 * user on their own command.
 */
package com.xg.platform.dm.model;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.dm.cmd.CmdModifyPwd;
import com.xg.platform.dm.cmd.CmdRegister;
import com.xg.platform.dm.cmd.CmdVerifyCode;

public class RegisterModel extends JsonModel<NetHandler> {
    CmdRegister register = new CmdRegister();
    CmdModifyPwd modifyPwd = new CmdModifyPwd();
    CmdVerifyCode verifyCode = new CmdVerifyCode();

    public RegisterModel() {
        registerCmd(register);
        registerCmd(modifyPwd);
        registerCmd(verifyCode);
    }

    public void registerUser(String name, String pwd, String code) {
        register.setParams(name, pwd, code);
        register.commit(true);
    }

    public UserDO getRegisteredUser() { return register.getData(); }

    /**
     * Takes the same three arguments as registerUser but uses a different command, so
     * getRegisteredUser and getModifiedUser stay separate.
     */
    public void modifyPassword(String name, String pwd, String code) {
        modifyPwd.modifyPassword(name, pwd, code);
        modifyPwd.commit(true);
    }

    public UserDO getModifiedUser() { return modifyPwd.getData(); }

    public void sendRegisterVerifyCode(String name) {
        verifyCode.setParams(CmdVerifyCode.TYPE_REGISTER, name);
        verifyCode.commit(true);
    }

    public void sendResetVerifyCode(String name) {
        verifyCode.setParams(CmdVerifyCode.TYPE_RESET_PASSWORD, name);
        verifyCode.commit(true);
    }

    /**
     * A text field on the verify-code command, returned as it is.
     */
    public String getVerifyCodeLiveTime() { return verifyCode.liveTime; }
}
