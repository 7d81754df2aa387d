/*
 * Adds the two category ids, both as text, to the page fields of BasePageRequestInfo.
 */
package com.zalrezo.gundam.fengwo.bean;

import com.zalrezo.gundam.model.request.BasePageRequestInfo;

/**
 * Query of one page of a category's games.
 */
public class FLCategoryGamesRequestInfo extends BasePageRequestInfo {

    public String FirstCategoryID;

    public String SecondCategoryID;
}
