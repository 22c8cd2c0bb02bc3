package com.elvovio.sccd.user;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command's entry (README): runs the host driver, which starts the app under Robolectric. */
public class HostStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostDriver.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f + "\n" + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
