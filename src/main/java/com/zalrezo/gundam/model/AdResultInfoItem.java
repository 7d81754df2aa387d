/*
 * Bean exposing an ad's page and type codes through getters only.
 */
package com.zalrezo.gundam.model;

/**
 * An ad's page and type codes (see AdTypeEnum).
 */
public class AdResultInfoItem {

    private int AdPage;

    private int AdType;

    public int getAdPage() {
        return AdPage;
    }

    public int getAdType() {
        return AdType;
    }
}
