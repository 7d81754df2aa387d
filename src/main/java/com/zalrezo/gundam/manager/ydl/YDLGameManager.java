/*
 * Orders the cloud-hook home's game list on an IO thread and delivers it on the main thread. match
 * makes three passes that share an added set of GameIDs, so each id appears once: the ordered
 * games, then the installed games by last update time, then the other server games. On the way it
 * writes every server game into the topic table with its package name, which is where
 * MatchingLocalGameActivity later finds a game's local package.
 */
package com.zalrezo.gundam.manager.ydl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.CloudHookChooseGameInfo;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.tools.db.dao.TopicInfoDao;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders the cloud-hook home's games for this user and device.
 */
public class YDLGameManager {

    /**
     * Handler on the main looper; the scheduler built from it posts each task here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs on the main thread. */
    private static final Scheduler MAIN_THREAD = Schedulers.from(command -> MAIN.post(command));

    /**
     * Orders the server's games off the main thread, each once: the user's ordered games, then the
     * installed ones (most recently installed or updated first), then the rest in the server's
     * order. The observer gets the list on the main thread. The games are also kept as topics,
     * with their packages, where the open-game screen looks a game's local package up.
     */
    public static void YDLMatchLocalRecentGameMethod(Observer<List<CloudHookChooseGameInfo>> observer,
                                                     final List<CloudHookChooseGameInfo> games,
                                                     final List<CloudHookChooseGameInfo> orderGames) {
        // fromCallable runs match once per subscription; an exception from match, such as a
        // database failure, reaches the observer's onError on the main thread.
        Observable.fromCallable(() -> match(games, orderGames)).subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD).subscribe(observer);
    }

    private static List<CloudHookChooseGameInfo> match(List<CloudHookChooseGameInfo> games,
                                                       List<CloudHookChooseGameInfo> orderGames) {
        List<CloudHookChooseGameInfo> result = new ArrayList<CloudHookChooseGameInfo>();
        Set<Long> added = new HashSet<Long>();
        // Index of the server games by GameID; among duplicate ids the first one wins.
        Map<Long, CloudHookChooseGameInfo> byId = new HashMap<Long, CloudHookChooseGameInfo>();
        if (games != null) {
            for (CloudHookChooseGameInfo game : games) {
                if (game != null && !byId.containsKey(game.GameID)) {
                    byId.put(game.GameID, game);
                }
            }
        }
        // Ordered games first, as the server lists them when it does.
        if (orderGames != null) {
            for (CloudHookChooseGameInfo order : orderGames) {
                // added.add returns false for an id already placed, so repeated ordered entries
                // are skipped.
                if (order != null && added.add(order.GameID)) {
                    CloudHookChooseGameInfo game = byId.get(order.GameID);
                    // The server's entry is preferred; an ordered game missing from games is still
                    // listed, using its own entry.
                    result.add(game != null ? game : order);
                }
            }
        }
        // Without server games only the ordered games are returned, and the table is not written.
        if (games == null) {
            return result;
        }
        List<TopicInfo> topics = new ArrayList<TopicInfo>();
        for (CloudHookChooseGameInfo game : games) {
            if (game != null) {
                TopicInfo topic = new TopicInfo();
                topic.TopicID = game.GameID;
                topic.TopicName = game.GameName;
                // An empty package name is stored as null, which keeps TopicInfo's rule that
                // Package2 is never "".
                topic.Package2 = TextUtils.isEmpty(game.PackageName) ? null : game.PackageName;
                topics.add(topic);
            }
        }
        // Written before the install check, so every server game is kept as a topic whether or not
        // it is installed.
        TopicInfoDao.getInstance().batchInsert(topics);
        // Then the installed games, most recently installed or updated first (ties in the
        // server's order).
        final Map<CloudHookChooseGameInfo, Long> installed = new HashMap<CloudHookChooseGameInfo, Long>();
        List<CloudHookChooseGameInfo> local = new ArrayList<CloudHookChooseGameInfo>();
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        for (CloudHookChooseGameInfo game : games) {
            // Games already placed, or with no package, are skipped before the package lookup.
            if (game == null || added.contains(game.GameID) || TextUtils.isEmpty(game.PackageName)) {
                continue;
            }
            try {
                PackageInfo info = pm.getPackageInfo(game.PackageName, 0);
                // Keyed by the game object, so duplicates of one id each get an entry; the loop
                // below keeps only the first.
                installed.put(game, info.lastUpdateTime);
                local.add(game);
            } catch (PackageManager.NameNotFoundException e) {
                // not on this device
            }
        }
        // Sorts by lastUpdateTime, newest first (b is compared before a). Times 300, 100 and 200
        // give the order 300, 200, 100. Collections.sort is stable, so equal times keep the
        // server's order.
        Collections.sort(local, (a, b) -> Long.compare(installed.get(b), installed.get(a)));
        for (CloudHookChooseGameInfo game : local) {
            if (added.add(game.GameID)) {
                result.add(game);
            }
        }
        // Then the rest.
        for (CloudHookChooseGameInfo game : games) {
            // Everything not yet placed, including uninstalled games and games without a package,
            // follows in the server's order.
            if (game != null && added.add(game.GameID)) {
                result.add(game);
            }
        }
        return result;
    }
}
