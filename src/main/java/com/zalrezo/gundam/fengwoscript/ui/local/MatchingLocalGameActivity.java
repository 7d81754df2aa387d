/*
 * Looks up the stored topic for the intent's topicId whose local package is set, not shielded and
 * installed, and hands it to CurrOpenAppManager.executeForFW with the intent's where value.
 * Without one it shows a toast naming gameName; the screen finishes in either case.
 */
package com.zalrezo.gundam.fengwoscript.ui.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.tools.db.dao.TopicInfoDao;
import com.zalrezo.util.PackageUtil;
import com.zalrezo.util.ToastUtil;

import java.util.List;

/**
 * Opens the topic's local game (a topic row with a local package, not shielded, installed here)
 * and closes; without one it says so and closes.
 */
public class MatchingLocalGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing topicId reads as -1 and is queried like any other id; with no match the toast
        // path runs.
        TopicInfo topicInfo = findLocalGame(intent.getLongExtra("topicId", -1));
        // Closed first: what executeForFW shows (float view, function dialog) must not belong
        // to this screen.
        finish();
        if (topicInfo == null) {
            String gameName = intent.getStringExtra("gameName");
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.matching_local_game_none, gameName == null ? "" : gameName));
            return;
        }
        CurrOpenAppManager.getInstance().executeForFW(getApplicationContext(), topicInfo, null,
                GunDamMainActivity.class, intent.getIntExtra("where", 0));
    }

    private TopicInfo findLocalGame(long topicId) {
        // Queries the TopicID column with the id as text; the first row passing all three checks
        // wins, so row order decides between duplicates.
        List<TopicInfo> topics = TopicInfoDao.getInstance().queryForSingleCondition("TopicID", String.valueOf(topicId));
        if (topics != null) {
            for (TopicInfo topic : topics) {
                // An empty Package2 marks a store topic and is skipped; a non-null getPackageInfo
                // result is treated as installed.
                if (!TextUtils.isEmpty(topic.Package2) && topic.isShield != 1
                        && PackageUtil.getPackageInfo(this, topic.Package2) != null) {
                    return topic;
                }
            }
        }
        return null;
    }
}
