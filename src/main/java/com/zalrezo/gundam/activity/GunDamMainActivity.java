/*
 * Runs the app's home screen through a presenter: the activity builds the list and its load-state
 * helper, then YDLhookviewPresenter drives it through the IYDLhookview callbacks. Load-state
 * callbacks are all forwarded to mHttpHelper, addDataToAdapter rebuilds the flat HomeAdapter list,
 * and the header callbacks write to views looked up in addHeaderView. Ad data comes from the
 * ADManager singleton; an EventBus AdUpdate fills the welfare image late if it was shown before
 * the ads arrived. Taps on nav entries and the welfare image become AdBaseInfo commands.
 */
package com.zalrezo.gundam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kaopu.core.basecontent.loadstate.helper.HttpHelper;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.cloudhook.activity.YGJ3NoticeMsgActivity;
import com.zalrezo.gundam.dialog.YdlRightAdView;
import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;
import com.zalrezo.gundam.fengwo.bean.NavInfo;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.fengwo.presenter.YDLhookviewPresenter;
import com.zalrezo.gundam.fengwo.pxkj.bean.StrategyInfo;
import com.zalrezo.gundam.fengwo.ui.inf.IYDLhookview;
import com.zalrezo.gundam.fengwo.ui.view.cloudhook.CloudHomeBottomView;
import com.zalrezo.gundam.fengwo.ui.view.cloudhook.YDLHookHeadNewWelfareView;
import com.zalrezo.gundam.fengwo.ui.view.dialog.YDLGlobalNoticeDialog;
import com.zalrezo.gundam.fengwoscript.event.Event;
import com.zalrezo.gundam.manager.ADManager;
import com.zalrezo.gundam.tools.ad.AdOnClick;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the cloud-hook (YDL) home. A header (notice entry, duration-card time, new-user
 * welfare image) above one list of the top navs, strategies, matched games and bottom navs.
 */
public class GunDamMainActivity extends Activity implements IYDLhookview {

    private YDLhookviewPresenter mPresenter;
    private HttpHelper mHttpHelper;
    private HomeAdapter mAdapter;
    /**
     * The header fields below stay null until addHeaderView runs, so the header callbacks and the
     * ad event need it to have run first.
     */
    private View mNoticeRedPoint;
    private TextView mDurationText;
    private YDLHookHeadNewWelfareView mWelfareView;
    /**
     * Set between onResume and onPause; showAD reports it, so a caller can tell whether the screen
     * is in front.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gundam_main);
        RecyclerView list = (RecyclerView) findViewById(R.id.home_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeAdapter(this);
        list.setAdapter(mAdapter);
        // The lambda reads mPresenter only when it runs, so building this before the presenter
        // works as long as firstdata comes after it, as it does below.
        mHttpHelper = new HttpHelper(this, list, page -> mPresenter.load());
        // Registered before the ad load starts, so an AdUpdate sent for that load can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        ADManager.getInstance().loadAds();
        mPresenter = new YDLhookviewPresenter(this);
        mPresenter.initHeaderView();
        // firstdata shows the loading view and then runs the lambda above, which asks the
        // presenter to load.
        mHttpHelper.firstdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // EventBus keeps a strong reference to subscribers, so unregistering here stops events
        // from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        YDLGlobalNoticeDialog.dismissDialog();
        YdlRightAdView.dismissDialog();
        super.onDestroy();
    }

    /** The ads arrived: a welfare image shown without one gets the welfare ad's image. */
    public void onEventMainThread(Event.AdUpdate event) {
        // EventBus delivers to a method named onEventMainThread on the main thread, so the view
        // can be touched directly.
        SearchTopInfo ad = ADManager.getInstance().getYDLNewWelfareAD();
        // Only fills a gap: an image already set is kept, and a hidden welfare view or a missing
        // ad leaves everything as it is.
        if (ad != null && mWelfareView.isImgShown() && TextUtils.isEmpty(mWelfareView.getImgUrl())) {
            mWelfareView.setImgUrl(ad.ImgUrl);
        }
    }

    @Override
    public void addHeaderView() {
        mNoticeRedPoint = findViewById(R.id.home_notice_red_point);
        mDurationText = (TextView) findViewById(R.id.home_duration);
        mWelfareView = (YDLHookHeadNewWelfareView) findViewById(R.id.home_welfare);
        findViewById(R.id.home_notice_entry).setOnClickListener(v -> openNoticeScreen());
        mWelfareView.setOnClickListener(v -> openWelfareAd());
    }

    /** The notice entry's tap: clears the red point and opens the notices screen. */
    public void openNoticeScreen() {
        showOrHideNoticeRedPoint(0);
        startActivity(new Intent(this, YGJ3NoticeMsgActivity.class));
    }

    /** The welfare image's tap runs the welfare ad's command. */
    private void openWelfareAd() {
        SearchTopInfo ad = ADManager.getInstance().getYDLNewWelfareAD();
        if (ad != null) {
            // The welfare ad's command and arguments run the same way as a nav row's; only the
            // from label differs.
            runCommand(this, ad.ExecCommand, ad.AdName, ad.ExecArgs, "云挂机首页-新人福利");
        }
    }

    /** Runs a command of the home (the welfare ad's, a nav entry's) as an ad's. */
    private static void runCommand(Context context, String command, String title, String args, String from) {
        AdBaseInfo info = new AdBaseInfo();
        info.Command = command;
        info.Title = title;
        info.CommandArgs = args;
        info.From = from;
        new AdOnClick().adonClick(context, info, 3);
    }

    @Override
    public void showDataView() {
        // Same effect as onLoadSuccess: the content view replaces the loading or state view.
        mHttpHelper.onLoadSuccess();
    }

    @Override
    public void onLoadStart() {
        mHttpHelper.onLoadStart();
    }

    @Override
    public void onLoadSuccess() {
        mHttpHelper.onLoadSuccess();
    }

    @Override
    public void onLoadFailed() {
        mHttpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        mHttpHelper.onLoadEmpty();
    }

    @Override
    public void showOrHideNoticeRedPoint(int show) {
        // Only 1 shows the point; 0 or any other value hides it and frees its space (GONE).
        mNoticeRedPoint.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addDataToAdapter(List<StrategyInfo> strategies, List<CloudHookChooseGameInfo> games,
                                 List<NavInfo> topNavs, List<NavInfo> bottomNavs) {
        // Each call replaces everything the list shows.
        mAdapter.setData(strategies, games, topNavs, bottomNavs);
    }

    @Override
    public YDLHookHeadNewWelfareView getYDLHookHeadNewWelfareView() {
        return mWelfareView;
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public boolean showAD() {
        return mResumed;
    }

    @Override
    public void showTime(String time) {
        // The time text is inserted into the home_duration_time format string.
        mDurationText.setText(getString(R.string.home_duration_time, time));
    }

    /**
     * The home list: top navs, then the strategies and the games each under a section title,
     * then the bottom navs. A game's tap opens its account-setup popup.
     */
    private static class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Section titles and data rows share one layout; the type only decides whether the text is
         * bold.
         */
        private static final int TYPE_SECTION = 0;
        private static final int TYPE_ITEM = 1;

        private final Context mContext;
        /** Section titles (String) and rows (NavInfo, StrategyInfo, CloudHookChooseGameInfo). */
        private final List<Object> mRows = new ArrayList<Object>();

        HomeAdapter(Context context) {
            mContext = context;
        }

        void setData(List<StrategyInfo> strategies, List<CloudHookChooseGameInfo> games,
                     List<NavInfo> topNavs, List<NavInfo> bottomNavs) {
            // Example: 2 top navs, 3 strategies, no games and 1 bottom nav give 7 rows: 2 navs,
            // the strategy title, 3 strategies, 1 nav; an empty section gets no title.
            mRows.clear();
            addAll(topNavs);
            if (strategies != null && !strategies.isEmpty()) {
                mRows.add(mContext.getString(R.string.home_section_strategy));
                addAll(strategies);
            }
            if (games != null && !games.isEmpty()) {
                mRows.add(mContext.getString(R.string.home_section_games));
                addAll(games);
            }
            addAll(bottomNavs);
            notifyDataSetChanged();
        }

        /**
         * Null lists and null entries are skipped, so every stored row is a title or a data
         * object.
         */
        private void addAll(List<?> rows) {
            if (rows == null) {
                return;
            }
            for (Object row : rows) {
                if (row != null) {
                    mRows.add(row);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Strings enter mRows only as section titles, so instanceof String marks a title.
            return mRows.get(position) instanceof String ? TYPE_SECTION : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout's root is cast to TextView for both types, so item_gundam_home must be a
            // bare TextView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gundam_home, parent, false);
            if (viewType == TYPE_SECTION) {
                ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
            }
            // ViewHolder is abstract, so an empty anonymous subclass is enough here.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Object row = mRows.get(position);
            String text;
            if (row instanceof NavInfo) {
                text = ((NavInfo) row).Title;
            } else if (row instanceof StrategyInfo) {
                text = ((StrategyInfo) row).Title;
            } else if (row instanceof CloudHookChooseGameInfo) {
                text = ((CloudHookChooseGameInfo) row).GameName;
            } else {
                text = (String) row;
            }
            ((TextView) holder.itemView).setText(text);
            if (row instanceof CloudHookChooseGameInfo) {
                // row is captured per bind, so each tap opens the popup for the row currently in
                // this holder.
                holder.itemView.setOnClickListener(v -> CloudHomeBottomView.show(mContext, (CloudHookChooseGameInfo) row));
            } else if (row instanceof NavInfo) {
                holder.itemView.setOnClickListener(v -> runCommand(mContext, ((NavInfo) row).ExecCommand,
                        ((NavInfo) row).Title, ((NavInfo) row).ExecArgs, "云挂机首页-导航"));
            } else {
                // Holders are recycled, so a title row may get one that had a listener; clearing
                // it leaves the view clickable, hence setClickable(false) as well.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
