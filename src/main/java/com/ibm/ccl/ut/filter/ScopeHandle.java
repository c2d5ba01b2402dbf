/*
 * Pairs a help scope with the id it is listed under; both are fixed at construction and returned
 * unchanged.
 */
package com.ibm.ccl.ut.filter;

import org.eclipse.help.base.AbstractHelpScope;
import org.eclipse.help.base.IScopeHandle;

public class ScopeHandle implements IScopeHandle {
	
	private AbstractHelpScope scope;
	private String id;
	
	
	public ScopeHandle(AbstractHelpScope scope, String id) {
		this.scope = scope;
		this.id = id;
	}

	public AbstractHelpScope getScope() {
		return scope;
	}
	
	public String getId() {
		return id;
	}
}
