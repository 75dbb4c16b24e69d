/*
 * Tests keyword search with its history, and the viewing history, against a local shop server.
 * LibraryTest.titles reads result titles from a list, and LibraryTest.drag scrolls it to load
 * more. searchScreen opens a new screen as the given user and waits for the recommended words.
 * Checks on a second screen therefore show what the server kept, not state left in the first
 * screen. The tall screen qualifier gives the lists 1600dp of height to lay out rows.
 */
package com.torrero.other;

import static com.torrero.dynamic.LibraryTest.drag;
import static com.torrero.dynamic.LibraryTest.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * Searching materials with the search history (SearchActivity), and the viewing history (ZJActivity). The data
 * file has u2 and u3 search "连衣裙" before (the most searched word, recommended to all) and u3 view 5, 8, 7.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest {

    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The user's search screen, once its history and recommended words are there. */
    private static Activity searchScreen(String user) {
        // The user must be saved before the screen starts, because the screen loads that user's
        // history when it starts.
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", user);
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        Await.until(() -> search.findViewById(R.id.tvrecom).isShown());
        return search;
    }

    /** The search history's words, when it shows. */
    private static List<String> history(Activity search) {
        List<String> words = new ArrayList<>();
        ViewGroup chips = search.findViewById(R.id.flex);
        // When the history area is hidden, an empty list is returned, even if old chips are still
        // attached.
        if (!search.findViewById(R.id.relhist).isShown() || !chips.isShown()) {
            return words;
        }
        for (int i = 0; i < chips.getChildCount(); i++) {
            words.add(((TextView) chips.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return words;
    }

    /** Types the keyword and presses the keyboard's search key; the results' titles. */
    private static List<String> search(Activity search, String keyword) {
        EditText box = search.findViewById(R.id.edtsearch);
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH runs the screen's editor action handling, as the
        // keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.rv_result);
        Await.until(() -> !titles(results).isEmpty());
        return titles(results);
    }

    @Test
    public void aSearchShowsOnlyMatchesInTitleOrContentAndGoesIntoTheHistory() {
        Activity search = searchScreen("u1");
        assertEquals(asList(), history(search));
        // 春 matches 春季连衣裙上新 by its title. 护肤小课堂：防晒 has no 春 in its title, so it must match by its
        // content.
        assertEquals(asList("春季连衣裙上新", "护肤小课堂：防晒"), search(search, "春"));
        // A new screen for u1 lists the word just searched.
        assertEquals(asList("春"), history(searchScreen("u1")));
    }

    @Test
    public void aHistoryWordSearchesAgainAndClearingEmptiesTheHistory() {
        Activity search = searchScreen("u2");
        assertEquals(asList("连衣裙", "丝巾"), history(search));
        // Child 1 is the second chip, 丝巾. Tapping it runs that search without typing.
        View chip = ((ViewGroup) search.findViewById(R.id.flex)).getChildAt(1).findViewById(R.id.tv_name);
        chip.performClick();
        View results = search.findViewById(R.id.rv_result);
        Await.until(() -> !titles(results).isEmpty());
        assertEquals(asList("一分钟学会搭配丝巾"), titles(results));

        search.findViewById(R.id.del).performClick();
        // The clear button hides the whole history area, and a new screen shows no words either.
        Await.until(() -> !search.findViewById(R.id.relhist).isShown());
        assertEquals(asList(), history(searchScreen("u2")));
    }

    @Test
    public void anEmptyKeywordSearchesTheRecommendedWordOfTheHint() {
        Activity search = searchScreen("u1");
        EditText box = search.findViewById(R.id.edtsearch);
        // The hint holds the recommended word, 连衣裙.
        assertEquals("连衣裙", box.getHint().toString());
        assertEquals(asList("春季连衣裙上新"), search(search, ""));
        // An empty search copies the hint into the box and searches it.
        assertEquals("连衣裙", box.getText().toString());
    }

    @Test
    public void aSearchAfterAOnePageSearchLoadsAllItsPages() {
        Activity search = searchScreen("u1");
        // The first search fits in one page of 2 results.
        assertEquals(2, search(search, "春").size());
        search(search, "，");
        View results = search.findViewById(R.id.rv_result);
        // The broad search for ，loads 4 titles on its first page.
        Await.until(() -> titles(results).size() == 4);
        // A negative drag pulls the content up, which should load the next page. Reaching 8 shows
        // that paging still works after the earlier one-page search.
        drag(search.findViewById(R.id.smart), -1200);
        Await.until(() -> titles(results).size() == 8);
        assertEquals(asList("春季连衣裙上新", "一分钟学会搭配丝巾", "通勤西装外套", "保温杯限时特惠",
                "护肤小课堂：防晒", "收纳盒三件套", "牛仔裤怎么选", "开店第一天"), titles(results));
    }

    @Test
    public void theViewingHistoryListsWhatWasViewedAndClearingEmptiesIt() {
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZJActivity.class);
        Activity viewed = Screens.start(intent);
        View list = viewed.findViewById(R.id.plj);
        Await.until(() -> !titles(list).isEmpty());
        assertEquals(asList("保温杯限时特惠", "春季连衣裙上新", "一分钟学会搭配丝巾"), titles(list));

        // tv_right clears the viewing history, and the dialog's tv_confirm confirms it.
        viewed.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Await.until(() -> viewed.findViewById(R.id.linear_null_data).isShown());
        assertTrue(titles(list).isEmpty());
        // With nothing left to clear, the clear button is gone.
        assertEquals(View.GONE, viewed.findViewById(R.id.tv_right).getVisibility());

        // Reopening with the same intent shows the empty state again, so the clearing was kept
        // beyond this screen.
        Activity again = Screens.start(intent);
        Await.until(() -> again.findViewById(R.id.linear_null_data).isShown());
        assertTrue(titles(again.findViewById(R.id.plj)).isEmpty());
    }
}
