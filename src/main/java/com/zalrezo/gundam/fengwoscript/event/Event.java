/*
 * Groups the static nested event classes that are posted on the EventBus. Subscribers select
 * events by their type, so each class, even an empty one, is a distinct message. The fields are
 * public and mutable, and subscribers read whatever the poster passed in.
 */
package com.zalrezo.gundam.fengwoscript.event;

import com.zalrezo.gundam.vip.bean.VipAdResultInfo;
import com.zalrezo.gundam.vip.bean.VipScriptHeartInfo;

/**
 * EventBus events of the script float window, the run permission and the pay page.
 */
public class Event {

    /** The ads changed; ad views reload them. */
    public static class AdUpdate {
    }

    /** The pay page asks for a new page title. */
    public static class VipPayTitleUpdate {
        public String title;

        public VipPayTitleUpdate(String title) {
            this.title = title;
        }
    }

    /** The script was started or stopped (its run state, "statue"). */
    public static class ScriptStatueCallBack {
        /**
         * The values of statue. ScriptManager posts START when it marks the script started and
         * STOP when it marks it stopped, and it posts only on an actual change.
         */
        public static final int STATUE_STOP = 0;
        public static final int STATUE_START = 1;

        /** {@link #STATUE_START} or {@link #STATUE_STOP}. */
        public int statue;

        public ScriptStatueCallBack(int statue) {
            this.statue = statue;
        }
    }

    /**
     * The run-permission answer is in; info is null when there is none (the request failed or
     * the server refused it).
     */
    public static class RunPermModelCallBackEvent {
        /**
         * A subscriber must check for null before reading this answer.
         */
        public VipAdResultInfo info;

        public RunPermModelCallBackEvent(VipAdResultInfo info) {
            this.info = info;
        }
    }

    /** A heartbeat answer is in; info is null when it could not be read. */
    public static class HeartModelCallBackEvent {
        public VipScriptHeartInfo info;

        public HeartModelCallBackEvent(VipScriptHeartInfo info) {
            this.info = info;
        }
    }

    /** Asks for the run permission to be fetched again (for example after a payment). */
    public static class CheckRunPerm {
    }
}
