/*
 * Two plain fields; LastTime is kept as text and is not parsed here.
 */
package com.zalrezo.gundam.fengwo.bean;

/**
 * The notices state of a reply: the unread count (home page) and the time of the last read
 * (notice list).
 */
public class Notices {

    public int NoReadBulletinNum;

    public String LastTime;
}
