package com.zalrezo.gundam.fengwo.model;

/**
 * Model of the ABX cloud home page. RemoteControl creates it and sends nothing through it yet.
 */
public class CloudHomePageABXModel {
}
