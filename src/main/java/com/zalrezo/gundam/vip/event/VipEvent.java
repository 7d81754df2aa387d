package com.zalrezo.gundam.vip.event;

/**
 * EventBus events of the VIP and account screens.
 */
public class VipEvent {

    /** A game reservation succeeded. */
    public static class RefreshEvent {
    }

    /** A login succeeded; the account screens refresh or close. */
    public static class VipViewRefreshEvent {
    }
}
