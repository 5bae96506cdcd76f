/*
 * Lets an object expose and replace its attached EntryIntent.
 */
package com.alrilia.entry.model;

import com.alrilia.entry.model.EntryIntent;

public interface EntryIntentHolder {
	public EntryIntent getIntent();
	public void setIntent(EntryIntent mIntent);
}
