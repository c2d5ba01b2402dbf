package com.ibm.ccl.ut.help.info.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic of the navigation tree with its own criteria values.
 */
public class Entry {

	private Entry parent;
	private List children = new ArrayList();
	private List metadata;

	public Entry(Entry parent, List metadata) {
		this.parent = parent;
		this.metadata = metadata;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public List getMetadata() {
		return metadata;
	}

	public boolean hasAppliedMetadata(String value) {
		return metadata.contains(value);
	}

	/**
	 * True when some descendant holds the value.
	 */
	public boolean isAncestorOfMetadata(String value) {
		for (int i = 0; i < children.size(); i++) {
			Entry child = (Entry) children.get(i);
			if (child.hasAppliedMetadata(value) || child.isAncestorOfMetadata(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some ancestor holds the value.
	 */
	public boolean isDescendantOfMetadata(String value) {
		return parent != null && (parent.hasAppliedMetadata(value) || parent.isDescendantOfMetadata(value));
	}

	/**
	 * True when some descendant has no values.
	 */
	public boolean isAncestorOfUntagged() {
		for (int i = 0; i < children.size(); i++) {
			Entry child = (Entry) children.get(i);
			if (child.getMetadata().isEmpty() || child.isAncestorOfUntagged()) {
				return true;
			}
		}
		return false;
	}
}
