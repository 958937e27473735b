// Stand-in for the host application's test-mode check (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

public class TestGeneious {
    /**
     * True while the test suite runs: the build's test configuration sets host.runningTest.
     */
    public static boolean isRunningTest() {
        return Boolean.getBoolean("host.runningTest");
    }
}
