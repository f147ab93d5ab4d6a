/*
 * Drives the livestock and marketing knowledge screens through the AreaTest helpers: each test
 * logs in, goes through the user centre, and compares what the lists and the detail screen show
 * with the seeded store. Small helpers turn a list's adapter rows into titles, category positions
 * or "name:message" strings. Each test can then check a whole screen with one comparison of string
 * lists. Every test makes its own login and navigation.
 */
package com.evtemex.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evtemex.kf.activity.breedknowledge.KnowledgeDetailActivity;
import com.evtemex.kf.activity.breedknowledge.KnowledgeInfoSearchActivity;
import com.evtemex.kf.activity.breedknowledge.QuestionActivity;
import com.evtemex.kf.activity.marketingknowledge.MarketingKnowledgeInfoSearchActivity;
import com.evtemex.kf.bean.KnowledgeInfo;
import com.evtemex.kf.bean.MarketClassify;
import com.evtemex.kf.bean.MsgInfo;
import com.evtemex.kf.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Livestock and marketing knowledge: lists, tabs, categories, articles, search, questions. */
public class KnowledgeTest extends AreaTest {

    /** The titles of a list's rows (between the pull header and the footer). */
    private List<String> titles(String list) {
        // Position 0 is the pull header and the last position is the footer. With five adapter
        // rows the loop reads positions 1 to 3. A list holding only header and footer gives an
        // empty result, which the search test relies on.
        List<String> out = new ArrayList<>();
        for (int i = 1; i < rows(list) - 1; i++) {
            out.add(((KnowledgeInfo) list(list).getItemAtPosition(i)).getTITLE());
        }
        return out;
    }

    /** The row of the category list named so. */
    private int category(String name) {
        // Counts from 0 because this list has no header, and returns the first position whose name
        // matches. The AssertionError names the missing category, so a changed seed fails with a
        // readable message.
        for (int i = 0; i < rows("classfylistview"); i++) {
            if (name.equals(((MarketClassify) list("classfylistview").getItemAtPosition(i)).getName())) return i;
        }
        throw new AssertionError("no category " + name);
    }

    /**
     * Each thread row becomes "sender:text" in list order from position 0, so a whole conversation
     * is checked with one list comparison.
     */
    private List<String> messages() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows("lv_msg"); i++) {
            MsgInfo m = (MsgInfo) list("lv_msg").getItemAtPosition(i);
            out.add(m.getmName() + ":" + m.getmMsg());
        }
        return out;
    }

    /**
     * Every test uses the same password. After login it presses left_back, then the given
     * user-centre link, then waits for the screen's data to load.
     */
    private void openUserCentreLink(String user, String link) throws Exception {
        loginAs(user, "123456");
        steps("click left_back", "click " + link, "wait");
    }

    @Test
    public void livestockKnowledgeTabsCategoriesAndArticle() throws Exception {
        openUserCentreLink("zhang", "center_zhishi");
        // The category list shows one row per top-level breed type, meaning the stored types whose
        // PARENT_BREED_ID is "0".
        assertEquals(store().where("breedTypes", "PARENT_BREED_ID", "0").size(), rows("classfylistview"));
        assertEquals(List.of("育肥猪夏季防暑管理", "仔猪断奶期饲养要点", "蛋鸡产蛋高峰期营养调配"), titles("xListView"));
        steps("click tab_diseasecontrol", "wait");
        assertEquals(List.of("草鱼出血病的预防", "猪流行性腹泻的防控", "鸡新城疫的免疫程序"), titles("xListView"));
        // category() finds the row by name, so the test does not depend on where the category sits
        // in the list. The tab's list then narrows to that category's single article.
        steps("item classfylistview " + category("蛋鸡"), "wait");
        assertEquals(List.of("鸡新城疫的免疫程序"), titles("xListView"));
        // Position 1 is the first article because position 0 is the pull header.
        steps("item xListView 1", "wait");
        assertScreen(KnowledgeDetailActivity.class);
        assertEquals("鸡新城疫的免疫程序", text("textView_title"));
        // The article body is loaded into the WebView as data, not shown as text, so it is read
        // back through Robolectric's shadow of the last loadDataWithBaseURL call.
        WebView web = (WebView) app.findById("webView");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("7日龄首免"));
    }

    @Test
    public void livestockSearchKeepsToTheBreedingTab() throws Exception {
        openUserCentreLink("zhang", "center_zhishi");
        // The search word occurs in three titles across both tabs. The disease-control article is
        // left out because the search keeps to the breeding tab it was opened from.
        steps("click imageView_right", "wait", "type editText_name 猪", "click button_confirm", "wait");
        assertScreen(KnowledgeInfoSearchActivity.class);
        assertEquals(List.of("育肥猪夏季防暑管理", "仔猪断奶期饲养要点"), titles("xListView"));
        steps("type editText_name 牛", "click button_confirm", "wait");
        assertEquals("a search matching nothing empties the list", List.of(), titles("xListView"));
    }

    @Test
    public void questionShowsTheThreadAndSendsANewOne() throws Exception {
        openUserCentreLink("zhang", "center_zhishi");
        steps("click layout_question", "wait");
        assertScreen(QuestionActivity.class);
        // The seeded thread holds one question and its reply, in that order.
        assertEquals(List.of("我:仔猪拉稀用什么料好？", "厂家:建议换用教槽料并在饮水中添加电解多维。"), messages());
        steps("type edtTxt_msg 母猪产后不吃料怎么办？", "click btn_send", "wait");
        assertEquals(3, rows("lv_msg"));
        // The new record is found by its text, since the store assigns its id.
        JsonObject asked = store().first("questions", "QUESTION_CONTENT", "母猪产后不吃料怎么办？");
        assertEquals("2", Store.str(asked, "QUESTION_TYPE"));
        assertEquals("1", Store.str(asked, "KNOWLEDGE_TYPE"));
        // Leaving and reopening reloads the thread. The third row proves the question was stored,
        // and the unchanged count shows no reply was added.
        steps("click imageView_back", "click layout_question", "wait");
        assertEquals("an open question has no reply yet", "我:母猪产后不吃料怎么办？", messages().get(2));
        assertEquals(3, rows("lv_msg"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        openUserCentreLink("zhang", "center_zhishi");
        // Sending with the box left empty only raises a toast. The thread keeps its two rows and
        // the store keeps just the one seeded question.
        steps("click layout_question", "wait", "click btn_send", "wait");
        assertEquals("请输入问题描述后提交", toast());
        assertEquals(2, rows("lv_msg"));
        assertEquals(1, store().table("questions").size());
    }

    @Test
    public void marketingKnowledgeTabsAndSearch() throws Exception {
        openUserCentreLink("zhang", "center_marketing");
        // The marketing screen reuses the knowledge screen's tab and list ids, so the same helpers
        // read it.
        assertEquals(List.of("经销商库存管理技巧", "如何开发养殖大户客户"), titles("xListView"));
        steps("click tab_diseasecontrol", "wait");
        assertEquals(List.of("端午节放假安排", "关于五月促销政策的公告"), titles("xListView"));
        // Going back to tab_breed first makes the search run from that tab, so only that tab's
        // article matches.
        steps("click tab_breed", "click imageView_right", "type editText_name 库存", "click button_confirm", "wait");
        assertScreen(MarketingKnowledgeInfoSearchActivity.class);
        assertEquals(List.of("经销商库存管理技巧"), titles("xListView"));
    }
}
