/*
 * A BaseEntry subclass that only fixes its serialization version id.
 */
package com.alrilia.net.http;

import com.alrilia.entry.model.BaseEntry;

public class EntityBase extends BaseEntry{
	
	private static final long serialVersionUID = 79248078759807992L;

}
