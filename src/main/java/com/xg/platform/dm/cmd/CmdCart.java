package com.xg.platform.dm.cmd;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.net.http.NetArrayData;

/**
 * Base for cart commands. The noneSelected and allSelected flags are public and are never set by this
 * class.
 */
public class CmdCart<T extends BaseEntry>  extends NetArrayData<T> {

	public boolean noneSelected;
	public boolean allSelected;
    
    public CmdCart(int method, int requestType, String path) {
		super(method, requestType, path);
	}

}
