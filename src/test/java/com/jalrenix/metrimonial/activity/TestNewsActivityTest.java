/*
 * Checks the news list screen and the news detail screen. The first test loads the list, checks
 * its first page and header, and then builds NewsDetailActivty by hand, once as a plain news item
 * and once with event dates. The second test scrolls past the bottom several times before the next
 * page returns. It then checks that the page was asked for only once and that no extra Volley
 * request queue was started. Both tests call nameNetworks first, because the list request depends
 * on the app's network check.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.table;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.volleyThreads;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** News: the list that the home screen's news tile opens, and one item in full. */
@RunWith(RobolectricTestRunner.class)
public class TestNewsActivityTest {

    @Test
    public void theNewsListShowsTheLatestAndAnItemOpensInFull() throws Exception {
        // This must run before the activity is built, because its first request goes through the
        // network check.
        nameNetworks(RuntimeEnvironment.getApplication());
        TestNewsActivity news = Robolectric.buildActivity(TestNewsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.recycleview_news);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Six rows is the first page, not the whole news table.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Health check-up camp", text(list.getChildAt(0), R.id.tv_newsTitle));
        assertEquals("2024-07-20", text(list.getChildAt(0), R.id.tv_newsdate));
        assertEquals("News", news.getSupportActionBar().getTitle());

        // Builds the item by hand, as the list would pass it in the "news" extra.
        NewsModel item = new NewsModel();
        item.setNewsTitle("Health check-up camp");
        item.setPostDate("2024-07-20");
        item.setNews("A free health check-up camp will be held for senior members.");
        item.setImage("news1.png");
        Intent intent = new Intent(news, NewsDetailActivty.class).putExtra("news", item).putExtra("title", "News detail");
        NewsDetailActivty detail = Robolectric.buildActivity(NewsDetailActivty.class, intent).setup().get();
        View screen = detail.findViewById(android.R.id.content);
        assertEquals("News detail", text(screen, R.id.toolbar_title));
        assertEquals("Health check-up camp", text(screen, R.id.tv_newstitle));
        assertEquals("2024-07-20", text(screen, R.id.tv_newsdate));
        assertEquals("A free health check-up camp will be held for senior members.", text(screen, R.id.tv_newstxt_des));

        // With event dates set, the date view shows the start and end instead of the post date.
        item.setEventStart("2024-08-01");
        item.setEventEnd("2024-08-03");
        intent = new Intent(news, NewsDetailActivty.class).putExtra("news", item).putExtra("title", "Event detail");
        View event = Robolectric.buildActivity(NewsDetailActivty.class, intent).setup().get().findViewById(R.id.tv_newsdate);
        assertEquals(View.VISIBLE, event.getVisibility());
        assertEquals("Start date : 2024-08-01\nEnd date : 2024-08-03", ((TextView) event).getText().toString());
    }

    @Test
    public void theNextPageIsAskedForOnceWhileItIsOnItsWayAndThroughTheScreensOneQueue() throws Exception {
        nameNetworks(RuntimeEnvironment.getApplication());
        TestNewsActivity news = Robolectric.buildActivity(TestNewsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.recycleview_news);
        // The full count comes from the backend's table, so the test holds if the data grows.
        final int total = table("news").length();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The Volley network threads already running, before the page request.
        int threads = volleyThreads();
        // Scrolling far down reaches the bottom and asks for the next page.
        list.scrollBy(0, 10000);
        // Scrolling on at the bottom before the page has come back.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        waitFor(() -> list.getAdapter().getItemCount() == total);
        // One "Offset" log line means the repeated scrolls at the bottom led to a single page
        // request.
        assertEquals(1, ShadowLog.getLogsForTag("Offset").size());
        // An unchanged thread count means no new request queue was created for the page.
        assertEquals(threads, volleyThreads());
        list.scrollToPosition(total - 1);
        // The last row is read only once it has been laid out.
        waitFor(() -> list.getLayoutManager().findViewByPosition(total - 1) != null);
        assertEquals("Annual community meet", text(list.getLayoutManager().findViewByPosition(total - 1), R.id.tv_newsTitle));
    }
}
