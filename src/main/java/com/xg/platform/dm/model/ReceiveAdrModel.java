/*
 * Manages delivery addresses through four registered commands: list, add, update and delete. Each
 * action sets its arguments on one command and commits it at once. None of them reloads the list,
 * so getReceiveAdrList keeps its last loaded items until loadReceiveAdrList runs again. The update
 * command serves both full edits and default changes.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.cmd.CmdReceiveAdrAdd;
import com.xg.platform.dm.cmd.CmdReceiveAdrDel;
import com.xg.platform.dm.cmd.CmdReceiveAdrList;
import com.xg.platform.dm.cmd.CmdReceiveAdrUpdate;

import java.util.ArrayList;

public class ReceiveAdrModel extends JsonModel<NetHandler> {

    private CmdReceiveAdrUpdate receiveAdrUpdate = new CmdReceiveAdrUpdate();
    private CmdReceiveAdrList receiveAdrList = new CmdReceiveAdrList();
    private CmdReceiveAdrDel receiveAdrDelete = new CmdReceiveAdrDel();
    private CmdReceiveAdrAdd receiveAdrAdd = new CmdReceiveAdrAdd();

    public ReceiveAdrModel() {
        registerCmd(receiveAdrUpdate);
        registerCmd(receiveAdrList);
        registerCmd(receiveAdrDelete);
        registerCmd(receiveAdrAdd);
    }

    /**
     * The fields of a new address are passed one by one, with adrPCC as a separate address object,
     * while updates take a whole ReceiveAdrDO.
     */
    public void addReceiveAdr(Context context, String addrReceiverName, String addrReceiverPhone,
                              ReceiveAdrDO adrPCC, String addrDetail, String addrDefault) {
        receiveAdrAdd.addAddress(context, addrReceiverName, addrReceiverPhone, adrPCC, addrDetail, addrDefault);
        receiveAdrAdd.commit(true);
    }

    public void updateReceiveAdr(Context context, ReceiveAdrDO adr) {
        receiveAdrUpdate.updateAddress(context, adr);
        receiveAdrUpdate.commit(true);
    }

    /**
     * Deletion needs only the id, not the address object.
     */
    public void deleteReceiveAdr(Context context, String addressId) {
        receiveAdrDelete.deleteAddress(context, addressId);
        receiveAdrDelete.commit(true);
    }

    /**
     * This goes through updateAddressDefault on the same command as updateReceiveAdr, so an edit and a
     * default change share one result.
     */
    public void setDefaultReceiveAdr(Context context, ReceiveAdrDO adr) {
        receiveAdrUpdate.updateAddressDefault(context, adr);
        receiveAdrUpdate.commit(true);
    }

    public void loadReceiveAdrList(Context context) {
        receiveAdrList.load(context);
        receiveAdrList.commit(true);
    }

    /**
     * Returns items from the list command only, so adds, edits and deletes show up here only after
     * a reload.
     */
    public ArrayList<ReceiveAdrDO> getReceiveAdrList() { return receiveAdrList.getItems(); }
}
