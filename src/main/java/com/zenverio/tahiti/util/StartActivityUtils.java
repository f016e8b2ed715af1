package com.zenverio.tahiti.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.AdActivity;
import com.zenverio.tahiti.activity.AlbumActivity;
import com.zenverio.tahiti.activity.CourseAllActivity;
import com.zenverio.tahiti.activity.CourseInfoActivity;
import com.zenverio.tahiti.activity.CourseListActivity;
import com.zenverio.tahiti.activity.FillInfoActivity;
import com.zenverio.tahiti.activity.GuideActivity;
import com.zenverio.tahiti.activity.LangActivity;
import com.zenverio.tahiti.activity.LoadingSongActivity;
import com.zenverio.tahiti.activity.LoginActivity;
import com.zenverio.tahiti.activity.PostActivity;
import com.zenverio.tahiti.activity.ProfileActivity;
import com.zenverio.tahiti.activity.ReferWorkActivity;
import com.zenverio.tahiti.activity.ShowImagesActivity;
import com.zenverio.tahiti.activity.VerifyMobileActivity;
import com.zenverio.tahiti.activity.WebActivity;
import com.zenverio.tahiti.activity.WindowActivity;
import com.zenverio.tahiti.activity.live.LivePadActivity;
import com.zenverio.tahiti.activity.live.LivePhoneActivity;
import com.zenverio.tahiti.activity.live.RecordLiveYyActivity;
import com.zenverio.tahiti.activity.live.YePlayerActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.account.model.Image;
import com.zenverio.tahiti.api.account.model.LoginInfo;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.api.album.model.Collection;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.api.live.model.Vedio;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.api.utils.model.ListModel;
import com.zenverio.tahiti.enu.ThirdPartyVideoType;
import com.zenverio.tahiti.track.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartActivityUtils {


    public static final int ACTION_UNKNOW                = 0;
    public static final int ACTION_PASSWORD_SET          = 1;
    public static final int ACTION_PASSWORD_MODIFY       = 2;
    public static final int ACTION_PHONE_REGIST          = 3;
    public static final int ACTION_PASSWORD_LOST_PHONE   = 4;
    public static final int ACTION_PASSWORD_LOST_MAIL    = 5;
    public static final int ACTION_FILL_MOBILE           = 6;


    public static void setAccount(Intent intent, Account account){
        intent.putExtra("account", account);
    }

    public static Account getAccount(Intent intent) {
        return intent.getParcelableExtra("account");
    }

    public static void setContent(Intent intent, String content) {
        intent.putExtra("content", content);
    }

    public static String getContent(Intent intent){
        return intent.getStringExtra("content");
    }

    public static void setCourse(Intent intent, Course course) {
        intent.putExtra("course", course);
    }

    public static Course getCourse(Intent intent) {
        return intent.getParcelableExtra("course");
    }

    public static void setCourseId(Intent intent, String courseId) {
        intent.putExtra("course_id", courseId);
    }

    public static String getCourseId(Intent intent) {
        return intent.getStringExtra("course_id");
    }

    public static void setUrl(Intent intent, String url) {
        intent.putExtra("url", url);
    }

    public static String getUrl(Intent intent){
        return intent.getStringExtra("url");
    }

    public static void setGoto(Intent intent, int position){
        intent.putExtra("goto",position);
    }

    public static int getGoto(Intent intent){
        return intent.getIntExtra("goto",0);
    }

    public static void setInt(Intent intent, int value) {
        intent.putExtra("int",value);
    }

    public static Account getUser(Intent intent) {
        return intent.getParcelableExtra("user");
    }

    public static int getAction(Intent intent){
        return intent.getIntExtra("action",0);
    }

    public static int getInt(Intent intent) {
        return intent.getIntExtra("int",0);
    }


    public interface IBuilder {
        void with(Intent intent);
    }

    public static void forUserLoginAndRegist(Context context){
        forActivity(context, WindowActivity.class);
    }

    public static void forSong(Context context, @NonNull Song song) {
        Intent intent = new Intent(context, LoadingSongActivity.class);
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    public static void forCourseList(Context mContext, String groupId, String groupName, int groupLevel) {
        forActivity(mContext, CourseListActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.putExtra("group_id",groupId);
                intent.putExtra("group_name",groupName);
                intent.putExtra("group_level",groupLevel);
            }
        });
    }

    public static void forCourseAll(Context context) {
        forActivity(context,CourseAllActivity.class);
    }

    public static void forPractice(Context context, Song song) {
        if (song == null) {
            Utils.toastMessage("song null");
            return;
        }
        forActivity(context, LoadingSongActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.putExtra("song", song);
            }
        });
    }

    public static void forActivity(Context context, Class<? extends Activity> clazz, IBuilder builder) {
        Intent intent = new Intent(context, clazz);
        if(builder != null){
            builder.with(intent);
        }
        context.startActivity(intent);
    }

    public static void forActivity(Context context, Class<? extends  Activity> clazz){
        Intent intent = new Intent(context,clazz);
        context.startActivity(intent);
    }

    public static void forMainActivity(Context context) {
        forOrientationActivity(context, com.zenverio.tahiti.activity.phone.MainActivity.class, com.zenverio.tahiti.activity.pad.MainActivity.class);
    }

    public static void forMainActivity(Context context, IBuilder builder) {
        forOrientationActivity(context, com.zenverio.tahiti.activity.phone.MainActivity.class, com.zenverio.tahiti.activity.pad.MainActivity.class, builder);
    }

    public static void forOrientationActivity(Context context, Class<? extends Activity> phoneClazz, Class<? extends Activity> padClazz) {
        forOrientationActivity(context, phoneClazz, padClazz, null);
    }

    public static void forOrientationActivity(Context context, Class<? extends Activity> phoneClazz, Class<? extends Activity> padClazz, IBuilder builder) {
        Intent intent;

        if (Utils.isTablet(context)) {
            intent = new Intent(context, padClazz);
        } else {
            intent = new Intent(context, phoneClazz);
        }

        if (builder != null) {
            builder.with(intent);
        }

        context.startActivity(intent);
    }

    public static void forLogin(Context context) {
        forActivity(context, LoginActivity.class);
    }

    public static void forWeb(Context context, final String url) {
        forActivity(context, WebActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                setUrl(intent,url);
            }
        });
    }

    public static void forVedio(Context context, Vedio vedio) {
        if (vedio != null) {
            switch (ThirdPartyVideoType.fromValue(vedio.type)) {
                case Huanjuyun:
                    forHuanjuyunVideoById(context, vedio.signature);
                    break;
                case Youku:
                    forYouku(context, vedio.signature);
                    break;
            }
        }
    }

    /**
     * 打开练习视频, 目前支持优酷, 环聚云平台
     *
     * @param context
     * @param homework
     */
    public static void forHomework(Context context, Homework homework) {
        Vedio vedio = homework.vedio;
        if (vedio == null) {
            forYouku(context, homework.playId);
        } else {
            forVedio(context, vedio);
        }
    }

    /**
     * 根据videoId打开环聚云平台视频源
     * @param context
     * @param videoId
     */
    public static void forHuanjuyunVideoById(Context context, final String videoId) {
        forActivity(context, YePlayerActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.putExtra("type", ThirdPartyVideoType.Huanjuyun.getValue());
                intent.putExtra("content", videoId);
            }
        });
    }

    /**
     * 打开优酷视频源
     * @param context
     * @param videoId
     */
    public static void forYouku(Context context, String videoId) {
        final String url = StringUtils.spellYoukuUrl(videoId);
        forActivity(context, WebActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                setUrl(intent, url);
            }
        });
    }

    public static void forShowImages(Context context, final int postion, final List<Image> list) {
        forActivity(context, ShowImagesActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                setInt(intent, postion);
                ListModel listModel = new ListModel();
                listModel.images = list;
                intent.putExtra("images",listModel);
            }
        });
    }

    public static void forShowImages(Context context, String url) {
        Image image = new Image();
        image.url = url;
        List<Image> images = new ArrayList<>();
        images.add(image);
        forShowImages(context, 0, images);
    }

    public static void forSocial(Context context, final String id) {
        forActivity(context, PostActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                setContent(intent,id);
            }
        });
    }

    public static void forLive(Context context, final String roomId) {
        if (!TextUtils.isEmpty(roomId) && AccountManager.hasLoginWithLogin(context)) {
            if (Utils.isTablet()) {
                forActivity(context, LivePadActivity.class, new IBuilder() {
                    @Override
                    public void with(Intent intent) {
                        intent.putExtra("room_id", roomId);
                    }
                });
            } else {
                forActivity(context, LivePhoneActivity.class, new IBuilder() {
                    @Override
                    public void with(Intent intent) {
                        intent.putExtra("room_id", roomId);
                    }
                });
            }
        }
    }

    public static void forUserProfile(Context context, final Account account){
        forActivity(context, ProfileActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                setAccount(intent, account);
            }
        });
    }

    public static void forUserProfile(final Context context, String uuid){
        RestClient.getClient().getAccountService().requestUserInfo(uuid, new RestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                forUserProfile(context, loginInfo.user);
            }

            @Override
            public void onFailure(MetaCode code) {

            }
        });
    }


    public static void forLiveRecord(final Context context, Lesson lesson) {
        forLiveRecord(context,
                lesson.course.getRealCourseId(),
                lesson.id,
                lesson.course.isNoNeedLogin(),
                lesson.course.hasSignUp(),
                lesson.status != 21);
    }

    public static void forLiveRecord(final Context context, final String courseId, final String lessonId, final boolean noNeedLogin, boolean courseHasSignUp, final boolean needSignUp) {
        System.out.println("noNeedLogin = " + noNeedLogin);
        if (noNeedLogin) {

        } else if (!AccountManager.hasLoginWithLogin(context)) {
            return;
        } else {
            System.out.println("courseHasSignUp = " + courseHasSignUp);
            System.out.println("needSignUp = " + needSignUp);
            if (!courseHasSignUp && needSignUp) {
                RestClient.getClient().getLiveService().requestLiveSignUp(courseId, new RestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        Utils.toastMessage(R.string.live_sign_up_success);
                        forLiveRecord(context, courseId, lessonId, noNeedLogin, true, needSignUp);
                    }

                    @Override
                    public void onFailure(MetaCode code) {

                    }
                });
                return;
            }
        }

        System.out.println("lessonId = " + lessonId);
        if (!TextUtils.isEmpty(courseId)) {
            forActivity(context, RecordLiveYyActivity.class, new IBuilder() {
                @Override
                public void with(Intent intent) {
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("lesson_id", lessonId);
                }
            });
        }
    }

    public static void forOnlineCourse(Context context, final String id) {
        forActivity(context, CourseInfoActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                setCourseId(intent,id);
            }
        });
    }

    public static void forReferWork(Context context) {
        forActivity(context,ReferWorkActivity.class);
    }

    public static void forLangVideo(Context context) {
        forActivity(context,LangActivity.class);
    }

    public static void forGuide(Context context) {
        forActivity(context,GuideActivity.class);
    }

    public static void forAd(Context context) {
        forActivity(context,AdActivity.class);
    }


    public static void forOnlineHomework(Context context, String id) {
        String url = StringUtils.spellHomeworkUrl(id);
        forWeb(context, url);
    }

    public static void forFillUserInfo(Context context){
        forActivity(context,FillInfoActivity.class);
    }

    public static void forFillMobile(Context context) {
        forActivity(context, VerifyMobileActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.putExtra("action", ACTION_FILL_MOBILE);
            }
        });
    }

    public static void forPhoneRegist(Context context) {
        forActivity(context, VerifyMobileActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.putExtra("action", ACTION_PHONE_REGIST);
            }
        });
    }

    public static void forFoundPasswordOfPhone(Context context) {
        forActivity(context, VerifyMobileActivity.class, new IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.putExtra("action", ACTION_PASSWORD_LOST_PHONE);
            }
        });
    }

    public static void forAlbum(Context context, Album album) {
        if (album != null) {
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("album", album);
            intent.putExtra("isCollection", album instanceof Collection);
            context.startActivity(intent);

            HashMap<String, String> mapValue = new HashMap<>();
            mapValue.put("category_id", album.parent);
            mapValue.put("album_id", album.id);
            StatisticsUtil.onEvent("PRACTICE_OPEN_ALBUM", mapValue);
        }
    }
}
