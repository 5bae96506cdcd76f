/*
 * Pairs a province code with its province name.
 */
package com.xg.platform.dm.beans;

import com.alrilia.entry.model.BaseEntry;

public class ProvinceInfoDO extends BaseEntry {
  public String provcode;
  public String province;
}
