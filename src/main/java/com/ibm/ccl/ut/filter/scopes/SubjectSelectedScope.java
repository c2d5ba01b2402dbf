/*
 * Matches topics whose SUBJECTS criteria, read through a DitamapInfoManager, include a subject;
 * without an argument, the class's simple name is the subject.
 */
package com.ibm.ccl.ut.filter.scopes;

import com.ibm.ccl.ut.help.info.dita.DitamapInfoManager;

public class SubjectSelectedScope extends HelpInfoScope {
	
	private String subject;
	
	public SubjectSelectedScope() {
		super(new DitamapInfoManager(), "SUBJECTS", "");
		this.value = this.getClass().getSimpleName();
	}
	
	public SubjectSelectedScope(String subject) {
		super(new DitamapInfoManager(), "SUBJECTS", "");
		this.value = subject;
	}

}
