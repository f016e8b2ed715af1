/*
 * Hosts a ProgressWebView in a fragment: onCreate reads the start address from the "url" argument
 * and onCreateView inflates the layout, injects the view and loads that address. Each URL the view
 * passes to onInterceptLoadUrl is rebuilt by buildUrlWithQueryString, which adds missing source,
 * appver and client parameters and, for a logged-in user where Utils.isAppHost accepts the host
 * against mUrl, a ticket. Page script reaches the @JavascriptInterface methods through the object
 * jsController, and each method posts its work to the main looper. Lifecycle calls are forwarded
 * to the web view, which is released in onDestroy.
 */
package com.zenverio.tahiti.fragment.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.ProgressWebBackView;
import com.zenverio.mylibrary.widget.ProgressWebView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.fragment.CommonBaseFragment;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

public class WebBaseFragment extends CommonBaseFragment implements ProgressWebBackView.OnInterceptUrlListener {

    /**
     * Stays null until onCreateView injects it, so only loadUrl is safe to call before the view
     * exists.
     */
    @InjectView(R.id.webView)
    ProgressWebView mWebView;
    /**
     * Start address, overwritten only by the "url" argument in onCreate; it is reloaded on refresh
     * and serves as the reference for the ticket host check.
     */
    String mUrl = "http://online.example/";

    /**
     * Puts url under the "url" key that onCreate reads, and subclasses repeat this pattern with
     * their own type.
     */
    public static WebBaseFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        WebBaseFragment contentFragment = new WebBaseFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * Loads url without changing mUrl, so refresh still goes back to the start address; it does
     * nothing before the view is created.
     */
    public void loadUrl(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        if(mWebView != null){
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // When the key is missing or maps to null, the existing default is kept.
            mUrl = bundle.getString("url",mUrl);

        }
    }

    /**
     * Requires mWebView, so call it only after onCreateView; clearing the cache with true also
     * drops disk files, so the page is fetched again.
     */
    public void onRefresh() {
        mWebView.getWebView().clearCache(true);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.inject(this, view);
        // Every load passes through onInterceptLoadUrl, which is where the query parameters are
        // added.
        mWebView.setOnInterceptUrlListener(this);
        // Registers this fragment as the script object jsController, exposing only the methods
        // marked @JavascriptInterface.
        mWebView.getWebView().addJavascriptInterface(this,"jsController");
        mWebView.setOnRefreshListener(new ProgressWebBackView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.getWebView().clearCache(true);
                mWebView.loadUrl(mUrl);
            }
        });
        // The first load waits until here because the view is injected by the line above.
        mWebView.loadUrl(mUrl);
        return view;
    }


    /**
     * Adds source, appver and client only when each is absent or empty, and adds ticket only when
     * it is missing, the user is logged in and Utils.isAppHost accepts the host with mUrl.
     * Example: a URL with query source=x&id=3 keeps x and gets appver and client appended, plus
     * ticket if those three conditions hold. Null or empty input is returned as given.
     */
    private String buildUrlWithQueryString(String url){
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            // appendQueryParameter adds rather than replaces, so an empty ticket= already in the
            // URL is followed by a second ticket entry.
            if(TextUtils.isEmpty(uri.getQueryParameter("ticket")) && AccountManager.hasLogin()
                    && Utils.isAppHost(uri.getHost(), mUrl)){
                // 增加用户登录信息
                uriBuilder.appendQueryParameter("ticket", AccountManager.ticket);
            }

            if(TextUtils.isEmpty(uri.getQueryParameter("source"))) {
                uriBuilder.appendQueryParameter("source", Api.source);
            }
            if(TextUtils.isEmpty(uri.getQueryParameter("appver"))){
                uriBuilder.appendQueryParameter("appver",Api.appver);
            }
            if(TextUtils.isEmpty(uri.getQueryParameter("client"))){
                uriBuilder.appendQueryParameter("client","app_android");
            }
            String newUrl= uriBuilder.build().toString();
            // 日志中不输出查询参数，避免泄露 ticket
            Log.d("live", "build url:" + uri.buildUpon().clearQuery().build());
            return newUrl;
        }
        return url;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's own pause and resume in step with the fragment.
        mWebView.getWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.getWebView().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.release();
    }


    @Override
    public String onInterceptLoadUrl(String url) {
        return buildUrlWithQueryString(url);
    }


    @JavascriptInterface
    public void openSource(final String album ,final  String filename) {
        // Bridge methods run on a thread other than the main one, so the activity launch is posted
        // to the main looper.
        Handler handler = new Handler(mActivity.getMainLooper());
        final String url = album;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the album value is used, and it is opened as a web page.
                StartActivityUtils.forWeb(mActivity,url);
            }
        });



    }


    @JavascriptInterface
    public void openVideo(final String videoId){
        Handler handler = new Handler(mActivity.getMainLooper());
        final String playId = videoId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                StartActivityUtils.forYouku(mActivity,playId);
            }
        });
    }

    @JavascriptInterface
    public void alertLogin(){
        Handler handler = new Handler(mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AccountManager.hasLoginWithLogin(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void jsJoinQq(String qq){
        Handler handler = new Handler(mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows a toast when the intent for the Api group key cannot be started.
                if (!joinQQGroup(Api.QQKey)) {
                    Utils.toastMessage(R.string.join_qq_fail);
                }
            }
        });
    }


    @JavascriptInterface
    public void showUserProfile(String userId){
        final String target = userId;
        Handler handler = new Handler(mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                    StartActivityUtils.forUserProfile(mActivity, target);
            }
        });
    }

    /**
     * 发起手Q加群流程。
     *
     * @param key 加群用的 Uri
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean joinQQGroup(String key) {
        // The intent carries only the key as data; any exception from startActivity, such as
        // nothing resolving the Uri, becomes a false return.
        Intent intent = new Intent();
        intent.setData(Uri.parse(key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 无法打开时返回 false
            return false;
        }
    }



}
