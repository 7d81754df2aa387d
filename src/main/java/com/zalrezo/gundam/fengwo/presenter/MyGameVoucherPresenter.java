/*
 * Loads the user's game vouchers page by page through MyGameVoucherModel and shows them in the
 * view's recycler adapter. load picks the next page from the stored PageInfo. The shared listener
 * merges each successful page into myGameVoucherInfos, re-sorts the whole list and pushes it to
 * the adapter. Both the success and the error paths end with LoadViewResultHelper.loadFinsh, which
 * settles the view's load state. pageInfo is replaced only after a page has been shown, so a
 * failed request leaves the next load pointing at the same page.
 */
package com.zalrezo.gundam.fengwo.presenter;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.MyGameVoucherInfo;
import com.zalrezo.gundam.fengwo.model.MyGameVoucherModel;
import com.zalrezo.gundam.fengwo.ui.widget.MyToast;
import com.zalrezo.gundam.model.PageInfo;
import com.zalrezo.gundam.model.ResultForPageWrapper;
import com.zalrezo.gundam.model.ResultForPageWrapperInfo;
import com.zalrezo.gundam.wight.base.model.inf.IHttpPageModel;
import com.zalrezo.gundam.wight.base.presenter.inf.IHttpPresenter;
import com.zalrezo.gundam.wight.base.ui.inf.IRecyclerLoadView;
import com.kaopu.core.basecontent.adapter.IAdapterHelp;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.kaopu.core.basecontent.loadstate.helper.LoadViewResultHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的游戏券 presenter
 */

public class MyGameVoucherPresenter implements IHttpPresenter {
    private IHttpPageModel model;
    private IRecyclerLoadView iRecyclerLoadView;
    private PageInfo pageInfo;

    private List<MyGameVoucherInfo> myGameVoucherInfos;

    /**
     * Orders by VoucherStatus ascending, then by EndTime with the later end time first.
     * Collections.sort uses only the sign of the result, so the values 2, -1, 1 and -2 act like
     * any positive or negative number. For example, a status-1 voucher sorts before a status-2
     * one, and of two status-1 vouchers the one ending later comes first.
     */
    private static final Comparator<MyGameVoucherInfo> voucherComparator = new Comparator<MyGameVoucherInfo>() {
        @Override
        public int compare(MyGameVoucherInfo lhs, MyGameVoucherInfo rhs) {
            int diff = lhs.VoucherStatus - rhs.VoucherStatus;
            if(diff != 0) {
                return diff > 0 ? 2 : -1;
            }

            diff = lhs.EndTime.compareTo(rhs.EndTime);
            if(diff != 0) {
                return diff < 0 ? 1 : -2;
            }

            return 0;
        }
    };


    public MyGameVoucherPresenter(IRecyclerLoadView iRecyclerLoadView) {
        this.iRecyclerLoadView = iRecyclerLoadView;
        model = new MyGameVoucherModel();
    }

    private IUIDataListener listener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            // Declared outside the try so that the finally block can report whatever was read,
            // even after an exception.
            List<MyGameVoucherInfo> tempList = null;
            PageInfo tempInfo = null;
            IAdapterHelp adapter = null;

            try {
                ResultForPageWrapper<?> wrapper = (ResultForPageWrapper<?>) object;
                ResultForPageWrapperInfo<MyGameVoucherInfo> rDataInfo = (ResultForPageWrapperInfo<MyGameVoucherInfo>) wrapper.getData();
                if (rDataInfo != null) {
                    // getRdata is cast to an array and wrapped by Arrays.asList, a fixed-size view
                    // whose items are only copied into the accumulated list.
                    tempList = Arrays.asList((MyGameVoucherInfo[]) wrapper.getData().getRdata());
                    tempInfo = rDataInfo.getPages();
                }
                adapter = iRecyclerLoadView.getAdapter();

                // The list and page info, when the reply has them, are read before this check, so
                // a non-1 code still reaches loadFinsh with them, but the shown list is left unchanged.
                if (wrapper.getCode() != 1) {
                    MyToast.showToast(BaseApplication.getInstance(), wrapper.getMsg());
                    return;
                }
                // A first page starts a new list and later pages append to it, so a page-1 reply
                // must have arrived before any later page can be merged.
                if (rDataInfo.getPages().getCurrentPage() == 1) {
                    myGameVoucherInfos = new ArrayList<>();
                }

                myGameVoucherInfos.addAll(tempList);

                // The whole accumulated list is re-sorted, so items from a new page can land among
                // earlier ones rather than at the end.
                sortVoucherList();

                adapter.notifyDataSetChanged(myGameVoucherInfos);
                pageInfo = tempInfo;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // lastPage stays 0 when the reply carried no page info.
                int lastPage = 0;
                if(tempInfo != null) {
                    lastPage = tempInfo.getIsLastPage();
                }
                LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(),
                        tempList, lastPage, adapter,
                        iRecyclerLoadView.getIILoadViewState(), iRecyclerLoadView);
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            error.printStackTrace();

            // The error path has no list to report, so it passes null. It also passes the
            // last-page flag from the most recent successful page, or 0 before any page has
            // loaded.
            IAdapterHelp adapterHelp = iRecyclerLoadView.getAdapter();

            int lastPage = 0;
            if (pageInfo != null) {
                lastPage = pageInfo.getIsLastPage();
            }

            LoadViewResultHelper.loadFinsh(BaseApplication.getInstance(), null,
                    lastPage, adapterHelp,
                    iRecyclerLoadView.getIILoadViewState(), iRecyclerLoadView);
        }
    };

    private void sortVoucherList() {
        if(myGameVoucherInfos != null || myGameVoucherInfos.size() > 0) {
            Collections.sort(myGameVoucherInfos, voucherComparator);
        }
    }


    @Override
    public void load() {
        int page = getPage(pageInfo);

        // 0 means the stored page was the last one, so loading starts over from page 1 instead of
        // asking past the end.
        if (page == 0) {
            refreshLoad();
        } else {
            model.loadData(page, listener);
        }
    }

    @Override
    public void refreshLoad() {
        model.loadData(1, listener);
    }


    /**
     * Returns 1 when there is no page info, 0 once the stored page is flagged last (IsLastPage ==
     * 1), and the next page otherwise. For example, current page 3 and not last gives 4.
     */
    public int getPage(PageInfo info) {
        if (info != null) {
            if (info.getIsLastPage() == 1) {
                return 0;
            }
            return info.getCurrentPage() + 1;
        }
        return 1;
    }
}
