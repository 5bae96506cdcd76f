/*
 * Loads areas for a picker, each through its own registered command: provinces with no arguments,
 * and regions under a given region id. Each getter reads only its own command, so loading regions
 * leaves the province list in place.
 */
package com.xg.platform.dm.model;

import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.ProvinceObj;
import com.xg.platform.dm.beans.RegionDO;
import com.xg.platform.dm.cmd.CmdProvince;
import com.xg.platform.dm.cmd.CmdRegion;

import java.util.ArrayList;

public class SelectAreaModel extends JsonModel<NetHandler> {
    private CmdProvince province = new CmdProvince();
    private CmdRegion region = new CmdRegion();

    public SelectAreaModel() {
        registerCmd(province);
        registerCmd(region);
    }

    public void loadProvinces() {
        province.commit(true);
    }

    public void loadRegions(String regionId) {
        region.setRegionId(regionId);
        region.commit(true);
    }

    public ArrayList<ProvinceObj> getProvinces() { return province.getItems(); }
    public ArrayList<RegionDO> getRegions() { return region.getItems(); }
}
