/*
 * Clears the NavTree cache first, so the following instance request comes after the clearing.
 */
package com.ibm.ccl.ut.filter;

import com.ibm.ccl.ut.help.info.entry.NavTree;
import com.ibm.ccl.ut.help.productprovider.IOperation;

public class TreeBuildOp implements IOperation {

	public void exec() {
		NavTree.clearCache();
		NavTree.getInstance();
	}

}
