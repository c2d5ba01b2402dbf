package com.ibm.ccl.ut.filter;

import com.ibm.ccl.ut.help.info.entry.Entry;
import com.ibm.ccl.ut.help.info.entry.NavTree;
import com.ibm.ut.help.common.prefs.Preferences;

import java.util.Locale;

import org.eclipse.help.IIndexEntry;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;
import org.eclipse.help.base.AbstractHelpScope;

public class EntryScope extends AbstractHelpScope {
	
		protected String value;
		
		public EntryScope() {
			// A subclass filters on its own simple class name.
			value = getClass().getSimpleName();
		}
		
		public EntryScope(String value) {
			this.value = value;
		}
		
	    /**
	     * Tables of contents and index entries are never filtered; only topics are.
	     */
	    public boolean inScope(IToc toc) {
	        return true;
	    }

	    public boolean inScope(IIndexEntry entry) {
	        return true;
	    }

	    public boolean inScope(ITopic topic) {
	    	Entry entry = NavTree.getEntry(topic);
	    	// Topics absent from the navigation tree stay visible rather than hidden.
	    	if (entry == null) {
	    		if (Preferences.isDebug())
	    			System.err.println("Could not find entry for " + topic.getHref() + " / " + topic.getLabel() + ".  Leaving unfiltered.");
	    		return true;
	    	}
	    	
	    	// If the entry is an ancestor of the value we are filtering on return true.
	    	if (entry.isAncestorOfMetadata(value))
	    		return true;
	    	// if the entry is a descendant of the value we are filtering on return true.
	    	if (entry.isDescendantOfMetadata(value))
	    		return true;
	    	// If the entry is an ancestor of untagged entries or has no metadata return true.
	    	if (entry.isAncestorOfUntagged() || entry.getMetadata().isEmpty()) {
	    		return true;
	    	}
	    	else if (entry.hasAppliedMetadata(value))
	    		return true;
	    	else
	    		return false;

	    }

	    /**
	     * The filter value is also the name shown, whatever the locale.
	     */
	    public String getName(Locale locale) {
	        return value;
	    }
	}
