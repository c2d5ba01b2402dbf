package com.ibm.ccl.ut.filter;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends Plugin {
	
    public static final String PLUGIN_ID = "com.ibm.ccl.filter";
	//The shared instance.
	private static Activator plugin;
	private CacheManager cache;
	
	/**
	 * The constructor.
	 */
	public Activator() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// The cache thread is created only after super.start and the shared instance are set. Its
		// run() rebuilds once before the first sleep, so filtering data is refreshed as soon as
		// the plugin is active.
		cache = new CacheManager();
		cache.start();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// kill() only sets the flag and interrupts the thread. It does not wait for a rebuild that
		// is already running to finish.
		plugin = null;
		cache.kill();
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

    public boolean isUIAvailable() {
        return false;
    }

}
