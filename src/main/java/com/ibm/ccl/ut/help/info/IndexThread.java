package com.ibm.ccl.ut.help.info;

import java.util.Hashtable;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;

/**
 * Passes every topic of every table of contents through a manager, so that its cache is filled in
 * the background.
 */
public class IndexThread extends Thread {

	private static Hashtable threads = new Hashtable();

	private IElementInfoManager manager;

	private IndexThread(IElementInfoManager manager, String name) {
		super(name);
		this.manager = manager;
	}

	/**
	 * Returns the live thread of that name, else starts a new one.
	 */
	public static synchronized IndexThread getThread(IElementInfoManager manager, String name) {
		IndexThread thread = (IndexThread) threads.get(name);
		if (thread == null || !thread.isAlive()) {
			thread = new IndexThread(manager, name);
			threads.put(name, thread);
			thread.start();
		}
		return thread;
	}

	public void run() {
		IToc[] tocs = HelpSystem.getTocs();
		for (int i = 0; i < tocs.length; i++) {
			transform(tocs[i].getTopics());
		}
	}

	private void transform(ITopic[] topics) {
		for (int i = 0; i < topics.length; i++) {
			manager.transform(new ElementInfo(topics[i]));
			transform(topics[i].getSubtopics());
		}
	}
}
