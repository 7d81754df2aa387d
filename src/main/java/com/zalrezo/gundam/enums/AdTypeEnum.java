/*
 * Lookup is a linear scan by label, and the first match wins.
 */
package com.zalrezo.gundam.enums;

/**
 * Ad pages and ad types by their labels (the strings foot_indext_tx, find_page, topic_page and
 * popup) and the codes the server uses for them (AdResultInfoItem's AdPage and AdType).
 */
public enum AdTypeEnum {

    FOOT_INDEX("首页", 1),
    FIND_PAGE("发现", 2),
    TOPIC_PAGE("专题", 3),
    /**
     * POPUP shares code 1 with FOOT_INDEX because pages and types are coded apart; lookups go by
     * label, so the duplicate code never makes a lookup ambiguous.
     */
    POPUP("弹窗", 1);

    private final String label;

    private final int value;

    AdTypeEnum(String label, int value) {
        this.label = label;
        this.value = value;
    }

    /**
     * The code of the page or type with this label, -1 for an unknown label.
     */
    public static int getIntValue(String label) {
        for (AdTypeEnum e : values()) {
            // A null label never matches, since it is the argument of equals, so it falls through
            // to -1.
            if (e.label.equals(label)) {
                return e.value;
            }
        }
        return -1;
    }
}
