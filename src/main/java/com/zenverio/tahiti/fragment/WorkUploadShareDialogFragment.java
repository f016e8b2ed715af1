/*
 * Shows a dialog after a work upload that lets the user share a link to a friend or to a circle.
 * getInstance stores the URL in the arguments, onCreate reads it back into shareUrl, and both
 * share buttons hand it to a fresh ShareManager. onResume resizes the window every time the dialog
 * comes to the front.
 */
package com.zenverio.tahiti.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.util.share.ShareManager;

/**
 * 描述：作品上传成功，分享弹出页
 */
public class WorkUploadShareDialogFragment extends CommonBaseDialogFragment {
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments shareUrl stays null and is passed on to the share calls as is.
            shareUrl = args.getString("share_url");
        }
        // Back presses and outside taps don't close it; only actionBack dismisses it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_share, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        int width = Utils.getScreenWidth(getActivity());
        // Height excludes the status bar. On a tablet the window shrinks to 60% of the width and
        // 76% of the height: a width of 1600 becomes 960, and the compound assignment truncates
        // the float product back to int.
        int height = Utils.getScreenHeigth(getActivity()) - Utils.getStatusBarHeight(App.context);
        if (Utils.isTablet(getActivity())) {
            width *= 0.6F;
            height *= 0.76F;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
        getDialog().getWindow().setLayout(width, height);
    }

    @OnClick(R.id.work_share_weixin_friend)
    public void actionShareFirend() {
        ShareManager.getNewInstance(mActivity).shareWorkUploadWeixinFriend(shareUrl);
    }

    @OnClick(R.id.work_share_weixin_circle)
    public void actionShareCircle() {
        ShareManager.getNewInstance(mActivity).shareWorkUploadWeixinCircle(shareUrl);
    }

    @OnClick(R.id.back)
    public void actionBack() {
        dismiss();
    }

    /**
     * Passing the URL through arguments lets it survive recreation of the fragment, because
     * onCreate reads it again.
     */
    public static WorkUploadShareDialogFragment getInstance(String shareUrl) {
        Bundle args = new Bundle();
        args.putString("share_url", shareUrl);
        WorkUploadShareDialogFragment fragment = new WorkUploadShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
