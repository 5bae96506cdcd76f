/*
 * Describes one option inside a spec group: its parent group id, spec id and display name. The
 * setSelected method that GoodsDO calls on it comes from FlowEntry.
 */
package com.xg.platform.dm.beans;

public class GroupDetailsDO extends FlowEntry {
	private static final long serialVersionUID = 8052259155141566482L;
	private String groupId;
	private String specid;
	private String specname;

	public GroupDetailsDO() {

	}

	/**
	 * 所属父级规格分组的id
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String mGroupId) {
		this.groupId = mGroupId;
	}

	/**
	 * 规格详情的id
	 */
	public String getSpecid() {
		return specid;
	}

	public void setSpecid(String specid) {
		this.specid = specid;
	}

	/**
	 * 规格详情的名称
	 */
	public String getSpecname() {
		return specname;
	}

	public void setSpecname(String specname) {
		this.specname = specname;
	}

	/**
	 * Equality and hashing use only groupId and specid, so options that differ only in name are
	 * equal, and a null id matches only null; with both ids null the hash is 31*31 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result + ((specid == null) ? 0 : specid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupDetailsDO other = (GroupDetailsDO) obj;
		if (groupId == null) {
			if (other.groupId != null)
				return false;
		} else if (!groupId.equals(other.groupId))
			return false;
		if (specid == null) {
			if (other.specid != null)
				return false;
		} else if (!specid.equals(other.specid))
			return false;
		return true;
	}

}
