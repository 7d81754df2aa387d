/*
 * Serializable so that AdOnClick can put the whole bean into an Intent as a single extra.
 */
package com.zalrezo.gundam.tools.ad.bean;

import java.io.Serializable;

/**
 * An ad command to run: Command with CommandArgs, its Title, and From, where it was tapped.
 */
public class AdBaseInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable after fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    public String Command;

    public String Title;

    public String CommandArgs;

    public String From;
}
