package com.zalrezo.gundam.model.request;

/**
 * Query of GetWelcomeV6; only the common parameters.
 */
public class WelcomeRequestInfo extends BaseRequestInfo {
}
