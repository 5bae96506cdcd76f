/*
 * Loads and submits identity check data through two separate registered commands, one that reads
 * the stored check info and one that posts a new check. The post sends the name, id number and
 * front and back image values in one committed call, and the loaded info is read back with
 * getIdCheckInfo.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.IdInfoDO;
import com.xg.platform.dm.cmd.CmdIdCheckInfo;
import com.xg.platform.dm.cmd.CmdIdCheckPost;

public class IdCheckModel extends JsonModel<NetHandler> {
    CmdIdCheckInfo idCheckInfo = new CmdIdCheckInfo();
    CmdIdCheckPost idCheckPost = new CmdIdCheckPost();

    public IdCheckModel() {
        registerCmd(idCheckInfo);
        registerCmd(idCheckPost);
    }

    public void loadIdCheckInfo(Context context) {
        idCheckInfo.requestCheckInfo(context);
        idCheckInfo.commit(true);
    }

    public IdInfoDO getIdCheckInfo() { return idCheckInfo.getData(); }

    /**
     * Posting does not change what getIdCheckInfo returns, because that reads the other command;
     * call loadIdCheckInfo again to see the stored result.
     */
    public void postIdCheck(Context context, String name, String idNo, String imgFront, String imgBack) {
        idCheckPost.submitIdCheck(context, name, idNo, imgFront, imgBack);
        idCheckPost.commit(true);
    }
}
