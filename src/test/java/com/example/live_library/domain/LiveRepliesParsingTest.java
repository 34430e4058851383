/*
 * Feeds hand-written JSON replies through one Gson instance into the live module's reply beans,
 * then checks the values the live room reads from them. Each test parses a single literal string
 * and asserts on getters. Some tests also repeat a small step of the room's own logic, such as
 * picking the user's own rating or splitting a replay entry, so the shape each server field must
 * have is fixed here.
 */
package com.example.live_library.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/** The replies the live room decides on: mute flag, online count, rating panel, highlights. */
public class LiveRepliesParsingTest {

    /**
     * Gson keeps no state between fromJson calls, so one instance serves every test.
     */
    private final Gson gson = new Gson();

    @Test
    public void registerReplyCarriesMuteFlagAndStreamState() {
        // The flags arrive as JSON strings, so the getters are compared with the texts "1" and "0"
        // rather than with numbers.
        LiveBaseBean bean = gson.fromJson("{\"retCode\":\"200\",\"retMsg\":\"ok\",\"MUTEUSER\":\"1\",\"isLiving\":\"0\"}", LiveBaseBean.class);
        assertEquals("200", bean.getRetCode());
        assertEquals("1", bean.getMUTEUSER());
        assertEquals("0", bean.getIsLiving());
    }

    @Test
    public void visitorListGivesCountVersionAndAvatars() {
        CurrentVistorBean bean = gson.fromJson("{\"currVisitNum\":\"37\",\"vVersion\":\"5\","
                + "\"data\":[{\"headimgurl\":\"http://h/1.png\"},{\"headimgurl\":\"http://h/2.png\"}]}", CurrentVistorBean.class);
        // The visitor count is text in the reply; parsing it shows that it must hold a plain
        // integer, here 37.
        assertEquals(37, Integer.parseInt(bean.getCurrVisitNum()));
        assertEquals("5", bean.getvVersion());
        assertEquals(2, bean.getData().size());
        assertEquals("http://h/2.png", bean.getData().get(1).headimgurl);
    }

    @Test
    public void ratingReplyKeepsScoreTextAndFindsTheUsersLevel() {
        MyliveScoreResponse r = gson.fromJson("{\"obj\":{\"liveScore\":4.5,\"totalNum\":12,\"currScoreId\":8},"
                + "\"datas\":[{\"id\":7,\"score\":\"4\",\"scoreDesc\":\"好看\",\"grade\":4},"
                + "{\"id\":8,\"score\":\"5\",\"scoreDesc\":\"超赞\",\"grade\":5}]}", MyliveScoreResponse.class);
        // liveScore is sent as the JSON number 4.5 but read back as the text "4.5", because Gson
        // gives a numeric token's literal text when the target is a string.
        assertEquals("4.5", r.getObj().getLiveScore());
        assertEquals(12, r.getObj().getTotalNum());
        // Mirrors the room's lookup: the entry whose id equals currScoreId (8) is the user's own
        // rating. With no match, mine stays null and the following lines throw.
        MyliveScoreResponse.Datas mine = null;
        for (MyliveScoreResponse.Datas d : r.getDatas()) {
            if (d.getId() == r.getObj().getCurrScoreId()) {
                mine = d;
            }
        }
        assertEquals(5, mine.getGrade());
        // Score and description are joined as the panel shows them: "5" + "分 " + "超赞".
        assertEquals("5分 超赞", mine.getScore() + "分 " + mine.getScoreDesc());
    }

    @Test
    public void highlightsReplyHasReplayAndClips() {
        HighlightsBean bean = gson.fromJson("{\"retCode\":\"200\",\"t\":99,"
                + "\"datas2\":[{\"id\":1,\"vedioList\":[\"http://v/full.m3u8,http://v/full.jpg\"]}],"
                + "\"datas\":[{\"id\":2,\"dotDesc\":\"进球\",\"dotDuration\":75,\"playUrl\":\"http://v/2.mp4\","
                + "\"imgUrl\":\"2.jpg\",\"publishDate\":1500000000000,\"heat\":3}]}", HighlightsBean.class);
        HighlightsBean.DatasBean replay = bean.getDatas2().get(0);
        // The full replay entry carries no playUrl, so that field stays null.
        assertNull(replay.getPlayUrl());
        // Instead, its single vedioList string packs the stream URL and the cover image, separated
        // by a comma; the split yields them at index 0 and 1.
        String[] split = replay.getVedioList().get(0).split(",");
        assertEquals("http://v/full.m3u8", split[0]);
        assertEquals("http://v/full.jpg", split[1]);
        HighlightsBean.DatasBean clip = bean.getDatas().get(0);
        assertEquals(2, clip.getId());
        assertEquals("进球", clip.getDotDesc());
        assertEquals(75, clip.getDotDuration());
        // Millisecond timestamps such as 1500000000000 exceed the int range, so publishDate must
        // be a long.
        assertEquals(1500000000000L, clip.getPublishDate());
        assertEquals(3, clip.getHeat());
    }

    @Test
    public void chatHistoryPageKeepsServerTimeAndSenders() {
        ChatMessageResponse r = gson.fromJson("{\"retCode\":\"200\",\"t\":1700000000000,\"datas\":[{\"msg\":\"加油\","
                + "\"chatRoomId\":\"room9\",\"createdTime\":1699999999000,\"userName\":\"球迷\",\"headUrl\":\"h.png\"}]}",
                ChatMessageResponse.class);
        // t is the server's clock in milliseconds, here one second later than the message's
        // createdTime.
        assertEquals(1700000000000L, r.getT());
        ChatMessageResponse.DatasBean m = r.getDatas().get(0);
        assertEquals("加油", m.getMsg());
        assertEquals("room9", m.getChatRoomId());
        assertEquals(1699999999000L, m.getCreatedTime());
        assertEquals("球迷", m.getUserName());
    }
}
