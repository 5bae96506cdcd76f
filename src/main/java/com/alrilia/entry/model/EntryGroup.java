package com.alrilia.entry.model;

/**
 * 组合模式
 */
public class EntryGroup extends BaseEntry {
	private static final long serialVersionUID = 8369729682149235659L;
	private EntryList mEntries;

	public EntryGroup() {
		mEntries = new EntryList();
	}

	/**
	 * add an entry
	 */
	public void add(BaseEntry entry) {
		mEntries.add(entry);
	}

	/**
	 * insert entry at the head, index is not used
	 */
	public void add(BaseEntry entry, int index) {
		mEntries.add(0, entry);
	}

	/**
	 * insert entry at index
	 */
	public void inSet(int index, BaseEntry entry) {
		// index must be between 0 and size, otherwise IndexOutOfBoundsException.
		mEntries.add(index, entry);
	}

	/**
	 * remove an entry
	 */
	public void remove(BaseEntry entry) {
		// Removes the first entry equal by equals(); does nothing if none matches.
		mEntries.remove(entry);
	}

	/**
	 * remove all entries
	 */
	public void clear() {
		mEntries.clear();
	}

	/**
	 * get all entries
	 */
	public EntryList getEntries() {
		// The live list is returned, so changes to it change the group.
		return mEntries;
	}

	@Override
	public void print() {
		for (BaseEntry entry : mEntries) {
			// Nested groups print their own children, so the whole tree is printed.
			entry.print();
		}
	}
}
