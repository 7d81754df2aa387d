/*
 * Fetches a single, unpaged list of script statistics detail rows for the request info that the
 * view supplies, and shows it in the view's adapter. load and refreshLoad issue the same request.
 * Every reply, good or bad, ends with LoadViewResultHelper.loadFinsh and lastPage 0. The view
 * given to the constructor must also implement IScriptStatisticsDetailView, since both load
 * methods cast it to read the request info.
 */
package com.zalrezo.gundam.fengwo.presenter;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.ScriptDAUDetailInfo;
import com.zalrezo.gundam.fengwo.bean.ScriptDAUDetailListInfo;
import com.zalrezo.gundam.fengwo.model.ScriptStatisticsDetailModel;
import com.zalrezo.gundam.fengwo.ui.inf.IScriptStatisticsDetailView;
import com.zalrezo.gundam.fengwoscript.bean.respone.result.ResultRdataWrapper;
import com.zalrezo.gundam.wight.base.model.inf.IHttpModel;
import com.zalrezo.gundam.wight.base.presenter.inf.IHttpPresenter;
import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;
import com.zalrezo.util.ToastUtil;
import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.kaopu.core.basecontent.loadstate.helper.LoadViewResultHelper;

import java.util.List;

/***
 * 脚本作者----脚本详情数据
 */

public class ScriptStatisticsDetailPresenter implements IHttpPresenter {

    private IHttpModel model;
    private IRecyclerLoadView recyclerLoadView;

    public ScriptStatisticsDetailPresenter(IRecyclerLoadView iRecyclerLoadView) {

        this.recyclerLoadView = iRecyclerLoadView;
        model = new ScriptStatisticsDetailModel();
    }

    private IUIDataListener listener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            IAdapterHelp adapter = recyclerLoadView.getAdapter();
            ResultRdataWrapper<ScriptDAUDetailListInfo> wrapper = (ResultRdataWrapper<ScriptDAUDetailListInfo>) object;
            // A non-1 code shows its message and ends the load as failed.
            if (wrapper.getCode() != 1) {
                ToastUtil.showToast(BaseApplication.getInstance(), wrapper.getMsg());
            }
            // Rows are shown only for code 1 with non-null data. Code 1 with null data falls to
            // the else branch without a toast and is reported to loadFinsh with a null list.
            if (wrapper.getCode() == 1 && wrapper.data != null) {
                List<ScriptDAUDetailInfo> tempInfos = wrapper.data.DAUDetail;
                adapter.notifyDataSetChanged(tempInfos);
                // There is no paging here, so lastPage is fixed at 0.
                LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(), tempInfos, 0, adapter,
                        recyclerLoadView.getIILoadViewState(), recyclerLoadView);
            } else {
                LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(), null, 0, adapter,
                        recyclerLoadView.getIILoadViewState(), recyclerLoadView);
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            error.printStackTrace();

            IAdapterHelp adapterHelp = recyclerLoadView.getAdapter();

            // Network errors are reported like a failed reply: a null list, lastPage 0, and no
            // message shown.
            LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(), null,
                    0, adapterHelp,
                    recyclerLoadView.getIILoadViewState(), recyclerLoadView);
        }
    };


    @Override
    public void load() {
        model.loadData(listener, ((IScriptStatisticsDetailView) recyclerLoadView).getRequestInfo());

    }

    @Override
    public void refreshLoad() {
        model.loadData(listener, ((IScriptStatisticsDetailView) recyclerLoadView).getRequestInfo());
    }
}
