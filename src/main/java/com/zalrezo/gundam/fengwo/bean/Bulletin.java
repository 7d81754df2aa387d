/*
 * Plain String fields, with the object Serializable as a whole.
 */
package com.zalrezo.gundam.fengwo.bean;

import java.io.Serializable;

/**
 * The global bulletin of the cloud-hook home; each Id is shown once.
 */
public class Bulletin implements Serializable {

    /**
     * Kept fixed, so serialized copies stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String Id;

    public String Title;

    public String Content;
}
