/*
 * Inserts rows parsed from inline JSON through each DAO's batchInsert, then checks that DAO's
 * queries, updates and deletes against those rows. Results are read back through plain ORMLite
 * DAOs taken from the same open helper. The shared helpers each do one job: rows builds typed
 * lists with Gson, dao reaches a raw table for clearing it or looking a row up by id, and ids
 * turns query results into a sorted id string so that the assertions do not depend on row order.
 */
package com.zalrezo.gundam.tools.db;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.*;
import com.zalrezo.gundam.model.*;
import com.zalrezo.gundam.tools.db.dao.*;
import com.zalrezo.gundam.tools.downloads.bean.ApkDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** The DAOs on the app's database (FengwoOrmLiteOpenHelper), with rows made here. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * TypeToken.getParameterized builds the type List<T> for the element class, so Gson fills real
     * T objects rather than maps. Gson does not set fields that the JSON leaves out.
     */
    private static <T> List<T> rows(Class<T> type, String json) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Each call asks OpenHelperManager for the FengwoOrmLiteOpenHelper of the app instance, the
     * same helper class that BeautityInfoDao is given below. It returns the plain ORMLite Dao for
     * the entity, keyed by Long.
     */
    private static <T> Dao<T, Long> dao(Class<T> type) throws Exception {
        return OpenHelperManager.getHelper(BaseApplication.getInstance(), FengwoOrmLiteOpenHelper.class).getDao(type);
    }

    /**
     * A TreeSet sorts the TopicIDs and drops repeats, so a string such as "[1, 2, 4]" does not
     * depend on the order or duplicates a query returns. An empty result gives "[]".
     */
    private static String ids(List<TopicInfo> topics) {
        TreeSet<Long> ids = new TreeSet<>();
        topics.forEach(t -> ids.add(t.TopicID));
        return ids.toString();
    }

    @Test
    public void topicQueriesReturnExactlyTheirRows() throws Exception {
        TopicInfoDao dao = TopicInfoDao.getInstance();
        // The DAOs keep the database of the process open, with the topics other tests stored.
        dao(TopicInfo.class).deleteBuilder().delete();
        // Six topics cover the query cases. Topics 1 to 4 each have a Package2 plus scripts
        // (ScriptCount or VaScriptCount) or a BeautityInfo, and 4 is also shielded. Topic 5 has
        // only its MatchType, and 6 is shielded with nothing else. Topic 3 is the only MatchType 2
        // row.
        dao.batchInsert(rows(TopicInfo.class, "[{TopicID:1,MatchType:1,Package2:'com.a',ScriptCount:2,Tags:['角色','挂机']},"
                + "{TopicID:2,MatchType:1,Package2:'com.b',VaScriptCount:3},{TopicID:3,MatchType:2,Package2:'com.c',BeautityInfo:{}},"
                + "{TopicID:4,MatchType:1,Package2:'com.d',isShield:1,ScriptCount:5,VaScriptCount:5},"
                + "{TopicID:5,MatchType:1},{TopicID:6,MatchType:1,isShield:1}]"));

        // The MatchType 1 rows are 1, 2, 4, 5 and 6. Only those with a Package2 are expected, so 5
        // and 6 drop out while shielded 4 stays.
        assertEquals("[1, 2, 4]", ids(dao.queryForMatch(1)));
        // Type 1 expects the rows with a ScriptCount (1) or a BeautityInfo (3); shielded 4 is left
        // out even though its ScriptCount is 5. Type 2 swaps ScriptCount for VaScriptCount (2 and
        // 3), and type 0 expects the union of both, still without 4.
        assertEquals("[1, 3]", ids(dao.queryLocalTopic(1, null)));
        assertEquals("[2, 3]", ids(dao.queryLocalTopic(2, null)));
        assertEquals("[1, 2, 3]", ids(dao.queryLocalTopic(0, null)));
        // Same rows as queryLocalTopic(0) but limited to MatchType 1, so 3 drops out and 1 and 2
        // remain.
        assertEquals("[1, 2]", ids(dao.queryLocalTopicForType(1)));
        // Only 5 is expected here: it is the unshielded MatchType 1 row with no package and no
        // scripts. Shielded 6 is not expected.
        assertEquals("[5]", ids(dao.queryTopicForType(1)));
        // Topic 1 has Package2 com.a but MatchType 1, so a query for MatchType 2 must find
        // nothing. MatchType 1 then finds it, with its two Tags back as a String array in stored
        // order.
        assertEquals("[]", ids(dao.queryTopicForPackageMatch("com.a", 2)));
        assertArrayEquals(new String[]{"角色", "挂机"}, dao.queryTopicForPackageMatch("com.a", 1).get(0).Tags);

        // The column, the value and the condition all go in as strings, the id as the text "2".
        // The return value is the count of changed rows, here one.
        assertEquals(1, dao.updateTopicForString("TopicName", "新名字", "TopicID", "2"));
        assertEquals("新名字", dao.queryForSingleCondition("TopicID", "2").get(0).TopicName);
        // Removes topic 3, the only com.c row, so the union query after it no longer contains 3.
        assertEquals(1, dao.deleteSingleCondition("Package2", "com.c"));
        assertEquals("[1, 2]", ids(dao.queryLocalTopic(0, null)));
    }

    /**
     * The order, APK and beauty tables are not cleared first, so each check looks only at ids or
     * keys inserted in this test.
     */
    @Test
    public void orderApkAndBeautyDaosWorkOnTheirRows() throws Exception {
        XBYOrderInfoDao.getInstance().batchInsert(rows(XBYOrderInfo.class, "[{orderId:7},{orderId:8}]"));
        // Only order 7 gets a session id. Reading both rows back shows that order 8 still has
        // none, which the concatenation prints as null.
        XBYOrderInfoDao.getInstance().updateSessionId(7, "S7");
        Dao<XBYOrderInfo, Long> xby = dao(XBYOrderInfo.class);
        assertEquals("S7 null", xby.queryForId(7L).xbySessionID + " " + xby.queryForId(8L).xbySessionID);

        YDLOrderNodeInfoDao ydl = YDLOrderNodeInfoDao.getInstance();
        ydl.batchInsert(rows(YDLOrderNodeInfo.class, "[{orderId:100,nodeName:'节点A'},{orderId:101,nodeName:'节点B'}]"));
        StringBuilder kept = new StringBuilder();
        // Seven cloud-hook games go in. The expected result keeps 100 and 101, which have node
        // rows above, with the node name in OrderRemark. It also keeps 106, which has no node row
        // and so a null OrderRemark. Games 102 to 105 are expected to be dropped.
        ydl.getListData(rows(CloudHookManageGameInfo.class, "[{OrderID:'100',OrderType:'XBY'},{OrderID:'101',OrderType:'XTH',Status:1},"
                + "{OrderID:'102',OrderType:'XBY',Status:1},{OrderID:'103',OrderType:'XBY',Status:3},{OrderID:'104',OrderType:'XBY',Status:-2},"
                + "{OrderID:'105',OrderType:'XTH',Status:-2},{OrderID:'106',OrderType:'XTH',Status:3}]"))
                .forEach(g -> kept.append(g.OrderID).append(g.OrderRemark).append(' '));
        assertEquals("100节点A 101节点B 106null ", kept.toString());
        // A known order gives its node. Order 999 was never inserted and gives null, which the
        // concatenation prints as null.
        assertEquals("节点B null", ydl.queryYDLOrderNodeInfo(101).nodeName + " " + ydl.queryYDLOrderNodeInfo(999));

        ApkDownloadao apk = ApkDownloadao.getInstance();
        apk.batchInsert(rows(ApkDownloadInfo.class, "[{packageName:'com.x'},{packageName:'com.y'}]"));
        assertEquals("com.x", apk.queryForPackName("com.x").packageName);
        // The delete reports one removed row. After it, the lookup by package gives null, while
        // the other package's row stays.
        assertEquals(1, apk.delByPackName("com.x"));
        assertNull(apk.queryForPackName("com.x"));
        assertNotNull(apk.queryForPackName("com.y"));

        // The two beauty rows are empty objects. The final lookup uses the id of the second object
        // after batchInsert, so it relies on the insert writing the generated id into the objects
        // passed in.
        List<BeautityInfo> beauty = rows(BeautityInfo.class, "[{},{}]");
        new BeautityInfoDao(BaseApplication.getInstance(), FengwoOrmLiteOpenHelper.class, BeautityInfo.class).batchInsert(beauty);
        assertNotNull(dao(BeautityInfo.class).queryForId(beauty.get(1).id));
    }
}
