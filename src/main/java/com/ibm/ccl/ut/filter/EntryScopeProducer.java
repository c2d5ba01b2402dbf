/*
 * Builds the help scopes offered for filtering: a fixed "none" scope first, then one EntryScope
 * per filter value from the locale's filter tree. The tree is walked depth-first, so each parent's
 * scope precedes its children's. Each handle's id equals the value its scope filters on.
 */
package com.ibm.ccl.ut.filter;

import com.ibm.ccl.ua.filtering.services.utils.Filter;
import com.ibm.ccl.ua.filtering.services.utils.FilterExtensionHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.base.IHelpScopeProducer;
import org.eclipse.help.base.IScopeHandle;

public class EntryScopeProducer implements IHelpScopeProducer {
	
	public IScopeHandle[] getScopeHandles() {
		
		List<ScopeHandle> scopes = new ArrayList<ScopeHandle>();
		
		scopes.add(new ScopeHandle(new EntryScope("none"), "none"));
		
		ArrayList<Filter> filters = FilterExtensionHandler.getFilters(Platform.getNL());
		
		addExtPointFilters(filters, scopes);
		
		return scopes.toArray(new IScopeHandle[scopes.size()]);
	}
	
	private void addExtPointFilters(ArrayList<Filter> filters, List<ScopeHandle> scopes) {
		for (int f=0; f<filters.size(); f++) {
			String val = filters.get(f).getValue();
			// A filter without a value adds no scope, but its children are still visited below.
			if (val != null)
				scopes.add(new ScopeHandle(new EntryScope(val), val));
			if (filters.get(f).getChildren().size() > 0) {
				addExtPointFilters(filters.get(f).getChildren(), scopes);
			}
		}
	}
}
