/*
 * Feeds the home screen with two registered commands: a paged list of today's new items and an ad
 * list. The list load sets paging, then adds the token, then commits. The ad load resets its
 * command before committing, and each getter reads only its own command.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.AdsDO;
import com.xg.platform.dm.beans.MainDO;
import com.xg.platform.dm.cmd.CmdAD;
import com.xg.platform.dm.cmd.CmdTodayNew;

import java.util.ArrayList;
import java.util.List;

public class MainModel extends JsonModel<NetHandler> {

    private CmdTodayNew todayNew = new CmdTodayNew();
    private CmdAD ads = new CmdAD();

    public MainModel() {
        registerCmd(todayNew);
        registerCmd(ads);
    }

    public void loadTodayNew(Context context, boolean refersh, int page) {
        // refersh and page go to setPage as given; hasMoreTodayNew later reads the paging state of
        // this same command.
        todayNew.setPage(refersh, page);
        CommonParams.addTokenParam(context, todayNew);
        todayNew.commit(true);
    }

    public List<MainDO> getTodayNewList() {
        return todayNew.getItems();
    }

    public boolean hasMoreTodayNew() {
        return todayNew.hasMore();
    }


    public void loadAds() {
        // The command is reset before each commit; the ad load takes no arguments of its own.
        ads.reset();
        ads.commit(true);
    }

    public ArrayList<AdsDO> getAds() {
        return ads.getItems();
    }

}
