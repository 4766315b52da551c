/*
 * A Robolectric walk through the news tab as a guest, from the launcher to an article. It waits
 * for the first list to hold two stories below the banner header and checks that the banner turns
 * once 5 seconds pass on the main looper. It then fires a bottom pull by calling the refresh
 * layout's private listener, sees page 2 come back empty, switches to the second list and opens
 * its first story. Every row index used here is shifted by one to skip the banner header.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.prinevan.jixiancourtandroidapp.ui.news.details.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** News tab: the banner of top news, the two lists with paging, and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest extends CourtHost {

    /** The title shown in list row i (the banner header is row 0 of the ListView). */
    private static View row(ListView list, int i) {
        // The header counts in the adapter, so row 0 of the stories is adapter position 1; a null
        // convertView makes getView build a fresh row each time.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String title(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theBannerTheTwoListsWithPagingAndAnArticle() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.rbtn_news).performClick();
        waitFor(() -> main.findViewById(R.id.lv_news) != null);
        ListView list = main.findViewById(R.id.lv_news);
        // Three counted items are the banner header plus two stories.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("吉县法院开展诉源治理工作", title(list, 0));
        assertEquals("移动微法院上线运行", title(list, 1));
        ViewPager banner = main.findViewById(R.id.vp_catering);
        waitFor(() -> banner.getAdapter().getCount() == 2);
        // Moving the looper's clock on by 5 seconds lets the banner's timed turn run, taking it
        // from page 0 to page 1 of its 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the device's clock runs on: the banner turns
        assertEquals(1, banner.getCurrentItem());

        // A pull at the bottom asks for page 2, which is empty.
        SwipyRefreshLayout pull = main.findViewById(R.id.swipyRefreshLayout);
        // The library keeps its listener in a private field, so it is read by reflection and
        // called as a real upward pull would call it.
        SwipyRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(pull, "mListener");
        listener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The empty page 2 answers with this toast, and the count staying at 3 shows nothing was
        // added or cleared.
        waitFor(() -> "已经拉到最底啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getCount());

        main.findViewById(R.id.rll_courtLiteraryGrace).performClick();
        // Two items now: the header plus the one story of the second list.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("执行攻坚专项行动", title(list, 0));
        assertTrue(main.findViewById(R.id.tv_courtLiteraryGrace).isSelected());

        // The row is a detached, freshly built view, so only a click listener set on the row
        // itself can open the article; the list's item click plays no part.
        row(list, 0).performClick();
        NewsDetailsActivity article = next(NewsDetailsActivity.class);
        WebView web = article.findViewById(R.id.wb_webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // data is the HTML string the article screen handed to loadDataWithBaseURL.
        assertEquals("<p>本院开展执行攻坚专项行动，执结一批积案。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
