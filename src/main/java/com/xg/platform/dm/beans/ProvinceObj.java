/*
 * Groups province entries under a region code and a region name.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

import java.util.ArrayList;

public class ProvinceObj extends BaseEntry {
  public String regcode;
  public String region;
  public ArrayList<ProvinceInfoDO> info;
}
