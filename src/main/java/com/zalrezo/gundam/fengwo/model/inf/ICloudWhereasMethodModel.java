package com.zalrezo.gundam.fengwo.model.inf;

import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;

/**
 * Model of the hook mode choice.
 */
public interface ICloudWhereasMethodModel extends IHttpModel {
}
