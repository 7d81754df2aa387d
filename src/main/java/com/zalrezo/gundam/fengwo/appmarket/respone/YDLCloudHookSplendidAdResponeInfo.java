package com.zalrezo.gundam.fengwo.appmarket.respone;

/**
 * Reply of the activity strategy request (fwapp/ActStrategy). No field is read yet.
 */
public class YDLCloudHookSplendidAdResponeInfo {
}
