/*
 * Shows a paged notice list driven by YGJ3NoticeMsgPresenter through the IYGJ3NoticeMsgView
 * callbacks. Pages are asked for in three ways, all through loadData: the first load via
 * HttpHelper.firstdata or its retry view, scrolling near the end while the footer is in its more
 * state, and the failed footer's tap. The presenter hands over its notice list, sets the footer to
 * more or end, and ends each reply with setNoDataView, which clears the in-flight flag; a failure
 * clears it in onLoadFailed. Until a notice is shown, HttpHelper's full-screen state views stand
 * in for the footer.
 */
package com.zalrezo.gundam.cloudhook.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.cloudhook.inf.IYGJ3NoticeMsgView;
import com.zalrezo.gundam.cloudhook.presenter.YGJ3NoticeMsgPresenter;
import com.zalrezo.gundam.fengwo.bean.YGJ3NoticeInfo;
import com.zalrezo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud-hook notices (公告), page by page; a footer tells that more are loading, that the last
 * page is reached, or that a page failed (tap to retry).
 */
public class YGJ3NoticeMsgActivity extends Activity implements IYGJ3NoticeMsgView {

    /**
     * Footer states; FOOTER_NONE also hides the footer row.
     */
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_END = 2;
    private static final int FOOTER_FAILED = 3;

    /** The next page is asked for when the last visible row is this close to the list's end. */
    private static final int LOAD_AHEAD = 3;

    private YGJ3NoticeMsgPresenter mPresenter;
    private HttpHelper mHttpHelper;
    private LinearLayoutManager mLayoutManager;
    private NoticeAdapter mAdapter;
    private View mNoDataView;
    /**
     * A page is on its way. The presenter would ask twice for one page (and append it twice) if
     * loadData ran again before its reply.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ygj3_notice_msg);
        findViewById(R.id.notice_back).setOnClickListener(v -> finish());
        mNoDataView = findViewById(R.id.notice_no_data);
        RecyclerView list = (RecyclerView) findViewById(R.id.notice_list);
        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        // the failed footer's retry
        mAdapter = new NoticeAdapter(this, v -> {
            // The footer goes back to more first, so it reads as loading and the scroll trigger is
            // armed again.
            mAdapter.setFooter(FOOTER_MORE);
            loadData();
        });
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the more state triggers: end, failed and none stop automatic loading;
                // repeated scroll events during a load are dropped by loadData.
                if (mAdapter.getFooter() == FOOTER_MORE
                        && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1 - LOAD_AHEAD) {
                    loadData();
                }
            }
        });
        // The page number is ignored; mPresenter.loadData takes none.
        mHttpHelper = new HttpHelper(this, findViewById(R.id.notice_content), page -> loadData());
        mPresenter = new YGJ3NoticeMsgPresenter(this, this);
        // Runs after the presenter exists, since firstdata calls the lambda above at once.
        mHttpHelper.firstdata();
    }

    private void loadData() {
        // Drops the request while one is in flight, whichever trigger sent it.
        if (mLoading) {
            return;
        }
        mLoading = true;
        mPresenter.loadData();
    }

    @Override
    public void onLoadSuccess() {
        // The in-flight flag is left set here; setNoDataView clears it at the end of the reply.
        mHttpHelper.onLoadSuccess();
    }

    /** The reply could not be used: the retry view in place of an empty list, a toast otherwise. */
    @Override
    public void onLoadEmpty() {
        // With no notices the full-screen empty view appears, whose tap restarts through
        // firstdata.
        if (mAdapter.getNoticeCount() == 0) {
            mHttpHelper.onLoadEmpty();
        } else {
            ToastUtil.showToast(this, getString(R.string.load_more_failed));
        }
    }

    @Override
    public void onLoadFailed() {
        // Cleared first so the retry paths can start a new load.
        mLoading = false;
        // A failed first page fills the screen with the failed view; a failed later page keeps the
        // notices and turns the footer into a retry.
        if (mAdapter.getNoticeCount() == 0) {
            mHttpHelper.onLoadFailed();
        } else {
            mAdapter.setFooter(FOOTER_FAILED);
        }
    }

    @Override
    public void setNoticeAdapter(List<YGJ3NoticeInfo> notices) {
        mAdapter.setNotices(notices);
    }

    /** Called at the end of every reply. */
    @Override
    public void setNoDataView(int visibility) {
        mLoading = false;
        mNoDataView.setVisibility(visibility);
        // A visible no-data view removes the footer; other values leave it as set.
        if (visibility == View.VISIBLE) {
            mAdapter.setFooter(FOOTER_NONE);
        }
    }

    @Override
    public void loadNextPageDataView() {
        mAdapter.setFooter(FOOTER_MORE);
    }

    @Override
    public void setLoadViewText() {
        mAdapter.setFooter(FOOTER_END);
    }

    /** The notices, then a footer row while the footer state is not FOOTER_NONE. */
    private static class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_NOTICE = 0;
        private static final int TYPE_FOOTER = 1;

        private final Context mContext;
        private final View.OnClickListener mRetryListener;
        /** The presenter's own growing list, kept by reference. */
        private List<YGJ3NoticeInfo> mNotices = new ArrayList<YGJ3NoticeInfo>();
        private int mFooter = FOOTER_NONE;

        NoticeAdapter(Context context, View.OnClickListener retryListener) {
            mContext = context;
            mRetryListener = retryListener;
        }

        /**
         * Each call rebinds everything; the same list passed again after growing simply shows the
         * new rows.
         */
        void setNotices(List<YGJ3NoticeInfo> notices) {
            mNotices = notices;
            notifyDataSetChanged();
        }

        void setFooter(int footer) {
            mFooter = footer;
            // A footer change rebinds the whole list, not just the footer row.
            notifyDataSetChanged();
        }

        int getFooter() {
            return mFooter;
        }

        int getNoticeCount() {
            return mNotices.size();
        }

        @Override
        public int getItemCount() {
            // The footer row exists only beside notices: 0 notices in the more state give 0 items,
            // 10 notices give 11.
            return mNotices.size() + (mFooter != FOOTER_NONE && !mNotices.isEmpty() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mNotices.size() ? TYPE_NOTICE : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_NOTICE ? R.layout.item_ygj3_notice : R.layout.item_notice_footer;
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            if (position < mNotices.size()) {
                YGJ3NoticeInfo notice = mNotices.get(position);
                ((TextView) view.findViewById(R.id.notice_item_title)).setText(notice.Title);
                ((TextView) view.findViewById(R.id.notice_item_time)).setText(notice.CreateTime);
                ((TextView) view.findViewById(R.id.notice_item_content)).setText(notice.Content);
                return;
            }
            // FOOTER_NONE never reaches here, because no footer row exists then; FOOTER_MORE shows
            // the loading text.
            int text = mFooter == FOOTER_END ? R.string.notice_no_more
                    : mFooter == FOOTER_FAILED ? R.string.load_failed_retry : R.string.loading;
            ((TextView) view).setText(text);
            // Only the failed footer is tappable; null also clears a listener left on a recycled
            // footer holder.
            view.setOnClickListener(mFooter == FOOTER_FAILED ? mRetryListener : null);
        }
    }
}
