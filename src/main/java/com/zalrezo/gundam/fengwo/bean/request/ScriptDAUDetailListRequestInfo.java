/*
 * Identifies one day and one channel of a script author's DAU; the list screen puts it in an
 * Intent, and the detail screen reads it back and sends its fields as query parameters.
 */
package com.zalrezo.gundam.fengwo.bean.request;

import com.zalrezo.gundam.model.request.BaseRequestInfo;

import java.io.Serializable;

/**
 * Query of the DAU detail of one day; DAUChannel 1 is Android, 2 iOS. It travels to the detail
 * screen in an Intent.
 */
public class ScriptDAUDetailListRequestInfo extends BaseRequestInfo implements Serializable {

    /**
     * Fixed, so the object read back from the Intent matches the class that wrote it.
     */
    private static final long serialVersionUID = 1L;

    public String DateInfo;

    public long UserID;

    public int DAUChannel;
}
