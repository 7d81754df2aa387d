package com.zalrezo.gundam.fengwo.bean;

/**
 * Reply of the cloud-hook script setting read and save. No field is read yet.
 */
public class CloudHookScriptInfo {
}
