/*
 * Two calls, each reporting to its own listener. The first asks for an order's receipt under the
 * hook type set in the request. The second records which script an order uses.
 */
package com.zalrezo.gundam.fengwo.model.inf;

import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.fengwo.bean.request.YDLOrderReceiptRequestInfo;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;

/**
 * Model of the cloud visualization screen: the order receipt and the script record.
 */
public interface IYDLCloudVisualizationModel {

    void requestOrderReceipt(IUIDataListener listener, YDLOrderReceiptRequestInfo requestInfo);

    /**
     * Links the chosen script with the order given by orderID.
     */
    void recordScriptId(IUIDataListener listener, SZScriptInfo scriptInfo, long orderID);
}
