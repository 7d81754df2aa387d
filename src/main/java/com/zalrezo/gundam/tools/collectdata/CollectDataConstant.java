/*
 * A single shared, mutable static guid that CollectDataManager appends to every event line; it is
 * null between page flows.
 */
package com.zalrezo.gundam.tools.collectdata;

/**
 * The trace id of the current page flow, recorded with each event.
 */
public class CollectDataConstant {

    public static String guid;

    /** Ends the current page flow. */
    public static void resetGuidNull() {
        guid = null;
    }
}
