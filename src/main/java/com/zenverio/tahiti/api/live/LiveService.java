/*
 * Declares the Retrofit endpoints for live courses: homework upload and listing, course groups and
 * lessons, reviews, live rooms and their members, message lists, and a social feed of posts,
 * comments and likes. POST methods are @FormUrlEncoded and send their arguments as form fields,
 * while GET methods put them in the query string. Every method is void; Retrofit runs the call
 * asynchronously, converts the JSON body to the callback's type and reports success or failure
 * through the callback. Paged list methods take a cursor string and a count. Some paths serve both
 * a GET and a POST overload, which are told apart by their parameter lists.
 */
package com.zenverio.tahiti.api.live;

import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackNoTip;
import com.zenverio.tahiti.api.account.model.FavListModel;
import com.zenverio.tahiti.api.live.model.CommentListModel;
import com.zenverio.tahiti.api.live.model.CourseGroupsModel;
import com.zenverio.tahiti.api.live.model.CourseModel;
import com.zenverio.tahiti.api.live.model.CoursesModel;
import com.zenverio.tahiti.api.live.model.FeedModel;
import com.zenverio.tahiti.api.live.model.HomeworkListModel;
import com.zenverio.tahiti.api.live.model.HomeworkUploadModel;
import com.zenverio.tahiti.api.live.model.IsLiveModel;
import com.zenverio.tahiti.api.live.model.LessonsModel;
import com.zenverio.tahiti.api.live.model.LiveCourseHomeModel;
import com.zenverio.tahiti.api.live.model.NewListModel;
import com.zenverio.tahiti.api.live.model.PostListModel;
import com.zenverio.tahiti.api.live.model.PostModel;
import com.zenverio.tahiti.api.live.model.ReviewListModel;
import com.zenverio.tahiti.api.live.model.RoomAvailableModel;
import com.zenverio.tahiti.api.live.model.RoomMenbersModel;
import com.zenverio.tahiti.api.live.model.RoomModel;
import com.zenverio.tahiti.api.live.model.SecretListModel;
import com.zenverio.tahiti.api.live.model.YoukuTokenModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface LiveService {
    /**
     * Sends a course id, a title, the video data in the "youku" field and a feeling text; the
     * response body is read as a plain Object.
     */
    @FormUrlEncoded
    @POST("/live/homework")
    void requestUploadHomework(@Field("course") String courseId, @Field("title") String title, @Field("youku") String datas, @Field("feeling") String feeling, RestCallback<Object> responseBean);

    /**
     * Sends a single cvodid value in place of title and youku data, and reads the response as a
     * HomeworkUploadModel.
     */
    @FormUrlEncoded
    @POST("/live/homework/v2")
    void requestUploadHomeworkV2(@Field("course") String courseId, @Field("cvodid") String cvodid, @Field("feeling") String feeling, RestCallback<HomeworkUploadModel> responseBean);

    @GET("/live/group")
    void requestGroup(RestCallback<CourseGroupsModel> responseBean);

    /**
     * Pages a group's courses, filtered by groupId and level; Retrofit leaves out a query
     * parameter whose value is null, so a null cursor or level is not sent.
     */
    @GET("/live/group/course")
    void requestCourse(@Query("cursor") String cursor, @Query("count") int count, @Query("groupId") String groupId, @Query("level") String level, RestCallback<CoursesModel> responseBean);

    @GET("/live/course/one")
    void requestCourseOne(@Query("course") String courseId, RestCallback<CourseModel> responseBean);

    @GET("/live/course/my")
    void requestMyCourse(@Query("cursor") String cursor, @Query("count") int count, RestCallback<CoursesModel> responseBean);

    @GET("/live/course/someone")
    void requestSomeoneCourse(@Query("cursor") String cursor, @Query("count") int count, @Query("user") String user, RestCallback<CoursesModel> responseBean);

    /**
     * Takes no arguments and returns a LessonsModel, the same type that requestTimeline and
     * requestLiveLesson return.
     */
    @GET("/live/course/livein")
    void requestLiving(RestCallback<LessonsModel> responseBean);

    @GET("/live/course/timeline")
    void requestTimeline(RestCallback<LessonsModel> responseBean);

    /**
     * Posts only the course id for sign-up.
     */
    @FormUrlEncoded
    @POST("/live/course")
    void requestLiveSignUp(@Field("course") String courseId, RestCallback<Object> responseBean);

    @GET("/live/lesson")
    void requestLiveLesson(@Query("course") String courseId, RestCallback<LessonsModel> responseBean);

    /**
     * Creates a review with integer star and status fields; requestReviewUpdate posts the same
     * fields plus the review id to its own path.
     */
    @FormUrlEncoded
    @POST("/live/review")
    void requestReview(@Field("course") String courseId, @Field("content") String content, @Field("star") int star, @Field("status") int status, RestCallback<Object> responseBean);

    @FormUrlEncoded
    @POST("/live/review/update")
    void requestReviewUpdate(@Field("review") String reviewId, @Field("course") String courseId, @Field("content") String content, @Field("star") int star, @Field("status") int status, RestCallback<Object> responseBean);

    /**
     * Reads a course's reviews page by page, using the same cursor and count pair as the other
     * list calls.
     */
    @GET("/live/review")
    void requestCourseReview(@Query("cursor") String cursor, @Query("count") int count, @Query("course") String courseId, RestCallback<ReviewListModel> responseBean);

    @GET("/live/homework")
    void requestCourseWork(@Query("cursor") String cursor, @Query("count") int count, @Query("course") String courseId, RestCallback<HomeworkListModel> responseBean);

    @GET("/live/homework/someone")
    void requestSomeoneWork(@Query("cursor") String cursor, @Query("count") int count, @Query("user") String user, RestCallback<HomeworkListModel> responseBean);

    /**
     * Lists homework on the audit path with only paging parameters and no course or user filter.
     */
    @GET("/live/homework/audit")
    void requestLiveHomeWorkAudit(@Query("cursor") String cursor, @Query("count") int count, RestCallback<HomeworkListModel> responseBean);

    @GET("/live/homework/outstanding")
    void requestCourseWorkExcellent(@Query("cursor") String cursor, @Query("count") int count, @Query("course") String courseId, RestCallback<HomeworkListModel> responseBean);

    @GET("/live/secret")
    void requestHomeMagic(@Query("cursor") String cursor, @Query("count") int count, RestCallback<SecretListModel> responseBean);

    @FormUrlEncoded
    @POST("/live/homework/pin")
    void requestWorkPin(@Field("homework") String homeworkId, RestCallback<Object> responseBean);

    @FormUrlEncoded
    @POST("/live/homework/pin")
    void requestWorkPinUndo(@Field("homework") String homeworkId, RestCallback<Object> responseBean);

    /**
     * Two overloads share this path and differ only in callback type; Java picks one by the
     * callback argument's declared type, so passing a RestCallbackNoTip selects the other variant.
     */
    @GET("/live/room/available")
    void requestRoomAvailable(@Query("course") String courseId, RestCallback<RoomAvailableModel> responseBean);

    /*Hide default err tips*/
    @GET("/live/room/available")
    void requestRoomAvailable(@Query("course") String courseId, RestCallbackNoTip<RoomAvailableModel> responseBean);

    /**
     * Takes Retrofit's own Callback instead of RestCallback, so the caller handles success and
     * failure directly.
     */
    @GET("/youku")
    void requestYoukuToken(Callback<YoukuTokenModel> cb);

    /**
     * Posts a text message to a room's group chat, with the room id and the text as form fields.
     */
    @FormUrlEncoded
    @POST("/live/chat/group/text")
    void requestChatGroupText(@Field("room") String room, @Field("text") String text, RestCallback<Object> responseBean);

    @GET("/live/room")
    void requestRoom(@Query("room") String room, RestCallback<RoomModel> responseBean);

    @GET("/live/room/isLive")
    void requestRoomIsLive(@Query("room") String room, RestCallback<IsLiveModel> responseBean);

    /**
     * Entering and exiting a room are separate POSTs, and each sends only the room id.
     */
    @FormUrlEncoded
    @POST("/live/room/enter")
    void requestEnterRoom(@Field("room") String roomId, RestCallback<Object> responseBean);

    @FormUrlEncoded
    @POST("/live/room/exit")
    void requestExitRoom(@Field("room") String roomId, RestCallback<Object> responseBean);

    /**
     * The arguments run cursor, room, count, unlike the cursor, count, id order of most list
     * calls, so check call sites when editing them.
     */
    @GET("/live/room/member")
    void requestLiveRoomMembers(@Query("cursor") String cursor, @Query("room") String room, @Query("count") int count, RestCallback<RoomMenbersModel> responseBean);

    @GET("/live/course/home")
    void requestLiveCourseHome(RestCallback<LiveCourseHomeModel> responseBean);

    /**
     * The integer msgType is sent unchanged as a query value; clearLiveMessage takes the same
     * parameter.
     */
    @GET("/live/msg")
    void requestNews(@Query("cursor") String cursor, @Query("count") int count, @Query("msgType") int msgType, RestCallback<NewListModel> responseBean);

    /**
     * Clearing is a GET that carries msgType in the query, not a form POST.
     */
    @GET("/live/msg/clear")
    void clearLiveMessage(@Query("msgType") int msgType, RestCallback<Object> responseBean);

    /**
     * topCommentCount is sent as a third integer query value next to the paging pair.
     */
    @GET("/live/social/feed")
    void requestSocialFeed(@Query("cursor") String cursor, @Query("count") int count, @Query("topCommentCount") int topCommentCount, RestCallback<FeedModel> request);

    /**
     * Posting and listing comments share this method name and path; this overload sends post,
     * content and reply as form fields, while the GET overload takes cursor, count and post.
     */
    @FormUrlEncoded
    @POST("/live/social/comment")
    void requestSocialComment(@Field("post") String post, @Field("content") String content, @Field("reply") String reply, RestCallback<Object> request);

    /**
     * 删除留言
     */
    @FormUrlEncoded
    @POST("/live/social/comment/delete")
    void requestSocialCommentDelete(@Field("comment") String comment, RestCallback<Object> request);

    /**
     * 删除动向
     */
    @FormUrlEncoded
    @POST("/live/social/post/delete")
    void requestSocialPostDelete(@Field("post") String post, RestCallback<Object> request);

    /**
     * 喜欢动向
     */
    @FormUrlEncoded
    @POST("/live/social/post/fav")
    void requestSocialPostFav(@Field("post") String post, RestCallback<Object> request);

    /**
     * 取消喜欢动向
     */
    @FormUrlEncoded
    @POST("/live/social/post/unfav")
    void requestSocialPostUnfav(@Field("post") String post, RestCallback<Object> request);

    /**
     * 动向喜欢列表
     */
    @GET("/live/social/post/fav")
    void requestSocialPostFav(@Query("cursor") String cursor, @Query("count") int count, @Query("post") String post, RestCallback<FavListModel> request);

    /**
     * 动向留言列表
     */
    @GET("/live/social/comment")
    void requestSocialComment(@Query("cursor") String cursor, @Query("count") int count, @Query("post") String post, RestCallback<CommentListModel> request);

    /**
     * 获取动向详情
     */
    @GET("/live/social/post")
    void requestSocialPostInfo(@Query("post") String post, RestCallback<PostModel> request);

    /**
     * Publishes a post with text, one image value, an image list string and a video value, each
     * sent as a single form field; the caller builds the string that goes into imageList.
     */
    @FormUrlEncoded
    @POST("/live/social/post")
    void requestSocialPostSend(@Field("content") String content,
                               @Field("image") String image,
                               @Field("imageList") String imageList,
                               @Field("video") String video,
                               RestCallback<Object> request);

    /**
     * 获取某个人的动向列表
     */
    @GET("/live/social/post/someone")
    void requestSomeonePost(@Query("cursor") String cursor, @Query("count") int count, @Query("user") String user, RestCallback<PostListModel> request);

    /**
     * Likes a homework item by id; requestUnFavWork posts the same field to the unfav path.
     */
    @FormUrlEncoded
    @POST("/live/homework/fav")
    void requestFavWork(@Field("homework") String homeworkId, RestCallback<Object> request);

    /**
     * 取消喜欢作业
     */
    @FormUrlEncoded
    @POST("/live/homework/unfav")
    void requestUnFavWork(@Field("homework") String homeworkId, RestCallback<Object> request);
}
