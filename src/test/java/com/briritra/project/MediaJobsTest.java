package com.briritra.project;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.LivePaly.PlayerActivity;
import com.briritra.project.activity.PlayMedia.ActPlayAudio;
import com.briritra.project.activity.TelevisionRadio.BroadcastingInfo;
import com.briritra.project.activity.TelevisionRadio.PhoneTvInfoTest;
import com.briritra.project.activity.TelevisionRadio.TelevisionRadio;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.activity.live.ActLive;
import com.briritra.project.activity.live.ActLiveApply;
import com.briritra.project.activity.live.ActLiveInfo;
import com.briritra.project.activity.live.ActLiveRecorder;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.volley.RequestLink;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.briritra.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 13: TV and radio, live, Q&A, bbs and the news tip-off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MediaJobsTest {
    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
    }

    @Test
    public void t1RadioChannelsAChannelsPageAndPlayingIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_radio);
        TelevisionRadio radio = next(main, TelevisionRadio.class);
        awaitText(radio, "泉州新闻广播");
        assertTrue(text(radio).contains("热门电台") && text(radio).contains("手机电台"));
        click(((ViewGroup) radio.findViewById(R.id.ChannelItemCell_mGridView)).getChildAt(0));
        BroadcastingInfo channel = next(radio, BroadcastingInfo.class);
        WebView web = (WebView) channel.findViewById(R.id.view_only_webview);
        assertTrue(loaded(web).contains("/webradio/radioinfo?") && loaded(web).endsWith("&radio_id=601"));
        rightButton(channel);
        assertTrue(shared(channel).startsWith("每天早七点新闻 " + RequestLink.DEFAULT_SERVER + "/webradio/shareinfo?"));
        page(web, "{\"event\":\"switch\",\"radio_id\":\"602\"}");
        assertTrue(loaded(web).endsWith("&radio_id=602"));
        playableMedia();
        page(web, "{\"event\":\"playAudio\",\"radio_path\":\"" + TestServer.SERVER.url() + "/media/story.wav\"}");
        ActPlayAudio audio = next(channel, ActPlayAudio.class);
        click(audio, R.id.play_audio_control);
        assertEquals(60000, ((android.widget.SeekBar) audio.findViewById(R.id.play_audio_seekbar)).getMax());
    }

    @Test
    public void t2TvChannelsAChannelsPageAndWatchingIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_tv);
        TelevisionRadio tv = next(main, TelevisionRadio.class);
        awaitText(tv, "泉州新闻联播");
        assertTrue(text(tv).contains("新闻资讯") && text(tv).contains("25:00"));
        click(((ViewGroup) tv.findViewById(R.id.ChannelItemCell_mGridView)).getChildAt(0));
        PhoneTvInfoTest channel = next(tv, PhoneTvInfoTest.class);
        WebView web = (WebView) channel.findViewById(R.id.Phone_tV_mWebView);
        assertTrue(loaded(web).contains("/webvideo/videoinfo?") && loaded(web).endsWith("&video_id=701&client=android"));
        page(web, "{\"event\":\"playVideo\",\"video_path\":\"" + TestServer.SERVER.url() + "/media/news.mp4\"}");
        VideoPlayerActivity player = next(channel, VideoPlayerActivity.class);
        assertTrue(!player.isFinishing());
    }

    @Test
    public void lv1LiveListALivePageCommentAndWatch() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_live);
        ActLive live = next(main, ActLive.class);
        awaitText(live, "美食主播阿花");
        tapRow((AdapterView<?>) live.findViewById(R.id.lv), 0);
        ActLiveInfo info = next(live, ActLiveInfo.class);
        WebView web = (WebView) info.findViewById(R.id.live_info_web);
        assertTrue(loaded(web).contains("/webliveradio/info?") && loaded(web).contains("liveradio_user_id=55"));
        click(info, R.id.btn_comment);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.edit_comment)).setText("好热闹");
        click(info, R.id.btn_comment);
        String comment = sent("/apiliveradio/submitcomment");
        assertTrue(comment.contains("liveradio_id=801") && comment.contains("content=好热闹"));
        awaitToast("评论已提交");
        String watch = "{\"event\":\"playLiveaudio\",\"play_path\":\"" + TestServer.SERVER.url() + "/media/live.mp4\",\"barrage_state\":\"Y\"}";
        page(web, watch);
        started(info, ActLogin.class);
        login();
        page(web, watch);
        Intent play = started(info, PlayerActivity.class);
        assertTrue(((LiveVo) play.getSerializableExtra(PlayerActivity.KEY_LIVE)).getCast_flow_addr().endsWith("/media/live.mp4"));
        playableMedia();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        awaitText(player, "阿明：夜市好热闹");
    }

    @Test
    public void lv2ApplyToBroadcastWithAPhotoThenSaved() throws Exception {
        ActLive live = Robolectric.buildActivity(ActLive.class).setup().get();
        rightButton(live);
        started(live, ActLogin.class);
        login();
        rightButton(live);
        ActLiveApply apply = next(live, ActLiveApply.class);
        rightButton(apply);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(apply, R.id.LiveApply_mUploadProfileImgCell);
        chooseInDialog(0);
        Intent camera = Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/img/news.png"), photo.toPath());
        Shadows.shadowOf(apply).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertTrue(((ImageView) apply.findViewById(R.id.LiveApply_mProfileImg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        ((EditText) apply.findViewById(R.id.LiveApply_mNickName)).setText("街访小林");
        clearSent();
        rightButton(apply);
        String upload = sent("/bbs/").split(" ")[2];
        String sentApply = sent("/apiliveradio");
        assertTrue(sentApply.contains("pic_path=" + TestServer.SERVER.url() + upload) && sentApply.contains("nick_name=街访小林"));
        awaitToast("直播申请已成功提交");
        assertTrue(apply.isFinishing());
    }

    @Test
    public void lv2TheApplicationStateDecidesTheNextScreen() throws Exception {
        login();
        ActLive live = Robolectric.buildActivity(ActLive.class).setup().get();
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", "{\"error_code\":0,\"liveradio_info\":{\"examine_state\":\"N\"}}");
        rightButton(live);
        awaitToast("您已提交过直播申请，请耐心等候审核");
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", "{\"error_code\":0,\"liveradio_info\":{\"examine_state\":\"Y\"}}");
        rightButton(live);
        ActLiveRecorder recorder = next(live, ActLiveRecorder.class);
        click(recorder, R.id.LiveRecorder_mSwitchBtn);
        assertTrue(sent("/apiliveradio/pushflow").contains("push_flow_state=Y"));
        awaitText(recorder, "结束直播");
        clearSent();
        click(recorder, R.id.LiveRecorder_mCloseBtn);
        assertTrue(sent("/apiliveradio/pushflow").contains("push_flow_state=N"));
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", new String(Files.readAllBytes(Paths.get("stubs/server/data/apiliveradio/checkapplylive.json")), "UTF-8"));
    }
}
