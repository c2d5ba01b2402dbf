package com.ibm.ccl.ut.filter;

import com.ibm.ccl.ut.help.info.IndexThread;
import com.ibm.ccl.ut.help.info.dita.DitamapInfoManager;
import com.ibm.ccl.ut.help.info.nav.NavInfoManager;

/**
 * This manager rebuilds the cache of filtering data at 24 hour intervals
 */
public class CacheManager extends Thread {
    
    // used to stop the thread
    boolean stop = false;
    
    public void kill() {
        stop = true;
        this.interrupt();
    }
    
    // rebuild the cache
    public void rebuild() {
        NavInfoManager.clearCache();
        DitamapInfoManager.clearCache();
        IndexThread.getThread(DitamapInfoManager.instance, "categorize");
    }
    
    public void sleep(int time) {
        try { Thread.sleep(time); } catch(Exception e) {};
    }
    
    /**
     * The loop rebuilds immediately, then once every 24*60*60*1000 = 86,400,000 ms. kill()
     * interrupts the sleep, the exception is swallowed, and stop is checked again.
     */
    public void run() {
        while (!stop) {
            rebuild();
            sleep(24*60*60*1000);
        }
    }
}
