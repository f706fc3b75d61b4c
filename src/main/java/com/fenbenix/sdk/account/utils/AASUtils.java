/*
 * Reports whether the AnalysisSdk class can be loaded by name, and false when it is absent.
 */
package com.fenbenix.sdk.account.utils;

public class AASUtils {
    public static boolean analysisNewExists() {
        try {
            Class.forName("com.fenbenix.sdk.analysis.AnalysisSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
