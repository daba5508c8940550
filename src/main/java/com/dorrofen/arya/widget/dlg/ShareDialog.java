/*
 * Shows a share sheet whose text, link and title come from the Bundle given at construction, with
 * defaults filled in when they are empty. In onCreate, initVariable must run before iniView so the
 * fields are ready before any click. Each share target records a SHARE_MODULE_EVENT through
 * UmengManger, closes the sheet, then either starts a ShareAction with a UMWeb card or opens the
 * system SMS composer. Progress from the Umeng share SDK passes through shareListener to the
 * optional ShareCalCancal.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends BaseDialog implements android.view.View.OnClickListener{
	private Activity mActivity;
	/**
	 * Read in initVariable, so it must not be null; the keys used are "content", "linkurl" and
	 * "title".
	 */
	private Bundle bundle;
	private String mContent;
	private UMImage umImage;
	private String mImageUrl;
	private String mLinkUrl;
	private String mTitle;

	private View wechatLay,momentLay,smsLay,qqLay,qzoneLay,emailLay;
	private Button buttonView;
	private ShareCalCancal shareCalCancal;
	
	public interface ShareCalCancal {
		public void onResult();// 分享获取结果
		public void onStart();//分享开始
		public void onCancel();// 点击取消按钮
		public void onError();//错误
	}


	/**
	 * Forwards each share SDK callback to shareCalCancal when one was given, so both constructors
	 * work.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			MyLog.e("分享   onStart");
			if(shareCalCancal !=null){
				shareCalCancal.onStart();
			}

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			MyLog.e("分享    onResult");
			if(shareCalCancal !=null){
				shareCalCancal.onResult();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			t.printStackTrace();
			MyLog.e("分享      onError"+t.getMessage());
			if(shareCalCancal !=null){
				shareCalCancal.onError();
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			MyLog.e("分享     onCancel");

			if(shareCalCancal !=null){
				shareCalCancal.onCancel();
			}

		}
	};


	public ShareDialog(Activity activity, Bundle bundle) {
		super(activity);
		this.mActivity = activity;
		this.bundle = bundle;
	}
	
	public ShareDialog(Activity activity,Bundle bundle,ShareCalCancal shareCalCancal) {
		super(activity);
		this.mActivity = activity;
		this.bundle = bundle;
		// Optional: with the two-argument constructor this stays null and share results are only
		// logged.
		this.shareCalCancal=shareCalCancal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_socialshare);
		initVariable();
		iniView();
	}

	private void initVariable() {
		this.mContent = bundle.getString("content");
		this.mImageUrl = bundle.getString("");
		this.mLinkUrl = bundle.getString("linkurl");
		this.mTitle = bundle.getString("title");

		if (StringUtil.isEmpty(mContent)) {
			this.mContent ="专业的企业员工生活OA云平台";
		}
		// An empty image URL makes the thumbnail the app launcher drawable; otherwise the image is
		// loaded from that URL.
		if (StringUtil.isEmpty(mImageUrl)) {
			umImage = new UMImage(mActivity, R.drawable.ic_launcher);//资源文件
		}else {
			umImage = new UMImage(mActivity,mImageUrl); //网络图片
		}

		// A link is always present before sharing, because an empty one is replaced with
		// BumuCenterMgr's default share URL.
		if(StringUtil.isEmpty(mLinkUrl)){
			this.mLinkUrl = BumuCenterMgr.getShareDefaultUrl();
		}

		if (StringUtil.isEmpty(mTitle)) {
			this.mTitle = "招才进宝，用专业守一生";
		}
	}

	private void iniView() {
		wechatLay = (View) findViewById(R.id.share_wechat_lay);
		wechatLay.setOnClickListener(this);
		momentLay = (View) findViewById(R.id.share_moment_lay);
		momentLay.setOnClickListener(this);
		smsLay = (View) findViewById(R.id.share_sms_lay);
		smsLay.setOnClickListener(this);
		qqLay = (View) findViewById(R.id.share_qq_lay);
		qqLay.setOnClickListener(this);
		qzoneLay = (View) findViewById(R.id.share_qzone_lay);
		qzoneLay.setOnClickListener(this);
		emailLay = (View) findViewById(R.id.share_email_lay);
		emailLay.setOnClickListener(this);
		buttonView = (Button) findViewById(R.id.share_button);
		buttonView.setOnClickListener(this);
		
		setDismissLoyoutOut(R.id.rl_parent, R.id.share_contertn);
	}

	/**
	 * The bottom button only dismisses; ShareCalCancal.onCancel fires only when the share SDK
	 * reports a cancelled share.
	 */
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.share_wechat_lay) {//微信好友
			onWxClick();
		} else if (resId == R.id.share_moment_lay) {//微信朋友圈
			onWxCircleClick();
		} else if (resId == R.id.share_sms_lay) {//短信
			onSmsClick(v);
		} else if (resId == R.id.share_qq_lay) {//QQ
			onQQClick();
		} else if (resId == R.id.share_qzone_lay) {//QQ空间
			onQzoneClick();
		} else if (resId == R.id.share_email_lay) {//邮件
			onEmailClick();
		} else if (resId == R.id.share_button) {//取消
			dismiss();
		}
	}
	
	private void onEmailClick() {
		UmengManger.getInstance().onEvent("SHARE_MODULE_EVENT","share_module_email");
		dismiss();
	}
	
	private void onQzoneClick() {
		UmengManger.getInstance().onEvent("SHARE_MODULE_EVENT","share_module_qzone");
		// The sheet closes first; the share that follows still reports through shareListener,
		// because the listener belongs to this object and not to the window.
		dismiss();

		// Starts the share without an install check, unlike the SHARE_MEDIA.QQ and WEIXIN targets.
		UMWeb web = new UMWeb(mLinkUrl);
		web.setTitle(mTitle);
		web.setDescription(mContent);
		web.setThumb(umImage);
		new ShareAction(mActivity)
				.withText(mContent)
				.withMedia(web)
				.setPlatform(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform)
				.setCallback(shareListener)
				.share();
	}
	
	private void onQQClick() {
		UmengManger.getInstance().onEvent("SHARE_MODULE_EVENT","share_module_qq");
		dismiss();
		// The check comes after dismiss, so when the app is missing the user sees only the toast
		// and no share starts.
		if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
			UIUtil.showToast(mActivity, "QQ没有安装");
			return;
		}


		UMWeb web = new UMWeb(mLinkUrl);
		web.setTitle(mTitle);
		web.setDescription(mContent);
		web.setThumb(umImage);
		new ShareAction(mActivity)
				.withText(mContent)
				.withMedia(web)
				.setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform)
				.setCallback(shareListener)
				.share();
	}
	
	private void onSmsClick(View v) {
		UmengManger.getInstance().onEvent("SHARE_MODULE_EVENT","share_module_sms");

		dismiss();
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		// Adds the link only when the content does not already contain it, with no separator:
		// content "abc" and link "L" give "abcL", while "see L" is sent unchanged.
		it.putExtra("sms_body", mContent.contains(mLinkUrl)?mContent:(mContent+mLinkUrl));
		mActivity.startActivity(it);
	}
	
	private void onWxClick() {
		UmengManger.getInstance().onEvent("SHARE_MODULE_EVENT","share_module_wx");

		dismiss();
		if (!UMShareAPI.get(mActivity).isInstall(mActivity,SHARE_MEDIA.WEIXIN)) {
			UIUtil.showToast(mActivity, "微信没有安装");
			return;
		}

		UMWeb web = new UMWeb(mLinkUrl);
		web.setTitle(mTitle);
		web.setDescription(mContent);
		web.setThumb(umImage);
		new ShareAction(mActivity)
				.withText(mContent)
				.withMedia(web)
				.setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
				.setCallback(shareListener)
				.share();
	}

	private void onWxCircleClick() {
		UmengManger.getInstance().onEvent("SHARE_MODULE_EVENT","share_module_wxcircle");

		dismiss();
		// Checks for the SHARE_MEDIA.WEIXIN_CIRCLE target before building the card; when it is
		// missing, the flow stops after a toast.
		if (!UMShareAPI.get(mActivity).isInstall(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE)) {
			UIUtil.showToast(mActivity, "微信朋友圈没有安装");
			return;
		}

		UMWeb web = new UMWeb(mLinkUrl);
		web.setTitle(mTitle);
		web.setThumb(umImage);
		web.setDescription(mContent);
		new ShareAction(mActivity)
				.withText(mContent)
				.withMedia(web)
				.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform)
				.setCallback(shareListener)
				.share();
	}


}
