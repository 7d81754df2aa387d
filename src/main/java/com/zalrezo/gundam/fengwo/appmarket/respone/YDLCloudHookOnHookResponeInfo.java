package com.zalrezo.gundam.fengwo.appmarket.respone;

/**
 * Reply of the hook strategy request (fwapp/GameStrategy). No field is read yet.
 */
public class YDLCloudHookOnHookResponeInfo {
}
