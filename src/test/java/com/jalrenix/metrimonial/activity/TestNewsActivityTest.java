package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** News: the list that the home screen's news tile opens, and one item in full. */
@RunWith(RobolectricTestRunner.class)
public class TestNewsActivityTest {

    @Test
    public void theNewsListShowsTheLatestAndAnItemOpensInFull() throws Exception {
        nameNetworks(RuntimeEnvironment.getApplication());
        TestNewsActivity news = Robolectric.buildActivity(TestNewsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.recycleview_news);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Health check-up camp", text(list.getChildAt(0), R.id.tv_newsTitle));
        assertEquals("2024-07-20", text(list.getChildAt(0), R.id.tv_newsdate));
        assertEquals("News", news.getSupportActionBar().getTitle());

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
    }
}
