package com.fenbenix.sdk.analysis;

/**
 * Stand-in for the analysis SDK, the maker's other product, which cannot be had here. initSdk
 * only asks whether this class loads; the stand-in does nothing else.
 */
public class AnalysisSdk {
}
