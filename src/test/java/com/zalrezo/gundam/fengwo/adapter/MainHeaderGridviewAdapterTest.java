/*
 * Builds two GridView pages over one shared list of ten AppData entries, eight per page, with
 * delete icons switched on. Each cell's icon visibilities are read as a compact string. The list
 * mixes plain apps, a Tencent package, a MultiplePackageAppData copy, an error entry and an
 * AddAppButton, so that each icon rule shows up in the expected marks.
 */
package com.zalrezo.gundam.fengwo.adapter;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.*;
import android.view.View;
import android.widget.*;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.pxkj.core.models.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

/** Two grid pages over one shared list of 10 apps, 8 per page. */
@RunWith(RobolectricTestRunner.class)
public class MainHeaderGridviewAdapterTest {

    /**
     * An anonymous AppData with just the values the cells read; error set true makes the reinstall
     * icon show.
     */
    private static AppData app(String pkg, boolean error) {
        return new AppData() {
            public Drawable getIcon() { return new ColorDrawable(0); }
            public String getName() { return pkg; }
            public String getPackageName() { return pkg; }
            public boolean isErrorMsg() { return error; }
        };
    }

    /** Each cell as four marks for its delete icon, subscript, reinstall icon and name: V visible, - gone, I invisible. */
    private static String cells(GridView grid) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int id : new int[]{R.id.id_del_icon, R.id.id_subscript, R.id.id_re_install, R.id.item_app_name}) {
                marks.append("V I -".charAt(grid.getChildAt(i).findViewById(id).getVisibility() / 2));
            }
            marks.append(' ');
        }
        return marks.toString();
    }

    @Test
    public void pagesTheSharedListWithItsIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AppData> apps = new ArrayList<>();
        apps.add(app("com.game0", false));
        apps.add(app("com.tencent.mm", false));
        apps.add(new MultiplePackageAppData("com.game0", "双开", new ColorDrawable(0), 0));
        apps.add(app("com.game3", true));
        // Five more apps, com.game4 to com.game8, bring the list to nine; the add button makes
        // ten.
        for (int i = 4; i < 9; i++) {
            apps.add(app("com.game" + i, false));
        }
        apps.add(new AddAppButton(activity));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView[] grids = new GridView[2];
        for (int page = 0; page < 2; page++) {
            // Page 0 shows positions 0 to 7, and page 1 the remaining two: com.game8 and the add
            // button.
            MainHeaderGridviewAdapter adapter = new MainHeaderGridviewAdapter(activity, apps, page, 8);
            // With delete icons on, the cells that still show none are the ones the adapter
            // excludes.
            adapter.showORHideDelIcon(View.VISIBLE);
            grids[page] = new GridView(activity);
            grids[page].setNumColumns(4);
            grids[page].setAdapter(adapter);
            // Weight 1 with height 0 splits the screen evenly between the two grids.
            root.addView(grids[page], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        activity.setContentView(root);
        settle(0);

        // 8 and then 2 cells; Tencent and the add button never show a delete icon
        assertEquals("V--V ---V VV-V V-VV V--V V--V V--V V--V ", cells(grids[0]));
        assertEquals("V--V ---I ", cells(grids[1]));
        // The double-open copy at position 2 shows the subscript 1.
        assertEquals("1", texts(grids[0].getChildAt(2).findViewById(R.id.id_subscript)));
        // Position 1 on page 1 has id 9, its index in the shared list: 1 * 8 + 1.
        assertEquals(9, grids[1].getAdapter().getItemId(1));
    }
}
