/*
 * Groups the EventBus message classes of the cloud-hook screens, one nested class per event.
 * Subscribers pick events by class, so the empty classes carry meaning through their type alone.
 * The others hold fields that the poster sets once through the constructor.
 */
package com.zalrezo.gundam.fengwo.event;

import com.zalrezo.gundam.fengwo.bean.respone.UserGameInfoBean;
import com.zalrezo.gundam.fengwo.bean.respone.YGJOrderInfo;

/**
 * EventBus events of the cloud hook (云挂机) screens.
 */
public class CloudHookEvent {

    /**
     * Posted by the cloud-phone screen when it closes, while the session still exists, so that a
     * listener can take a screenshot of the cloud phone.
     */
    public static class onAutoShotScreen {
    }

    /**
     * A cloud-phone socket failed: msg "1022" for the stream socket, "1023" for the control socket.
     */
    public static class AnboxHandleEvent {
        /**
         * Set by the poster next to msg; no values are checked here.
         */
        public int type;
        public String msg;

        public AnboxHandleEvent(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }
    }

    /**
     * Closes the reminder shown with the account-setup popup.
     */
    public static class CloseRemind {
    }

    /**
     * The account of a cloud order was saved: the entered account and the order the server returned.
     */
    public static class ShowAccountInfo {
        public UserGameInfoBean userGameInfoBean;
        public YGJOrderInfo orderInfo;

        /**
         * Both references are stored as given, with no checks, so either may be null if the poster
         * passes null.
         */
        public ShowAccountInfo(UserGameInfoBean userGameInfoBean, YGJOrderInfo orderInfo) {
            this.userGameInfoBean = userGameInfoBean;
            this.orderInfo = orderInfo;
        }
    }
}
