/*
 * Builds one shared ad layer for an Activity-backed game over a mediation manager, Tapjoy and a
 * native-ad helper, and turns their callbacks into calls on an ADSupportListener. getInstance
 * creates it once: the constructor connects Tapjoy, sets mediation logging, forwards onCreate with
 * the static savedInstanceState and registers listeners for placement and native events. Banners
 * switch between a normal placement and an hbanner placement, and a Timer returns to the normal
 * one after the hbanner interval. Flags record pause, show and which banner kind is selected so
 * that the resume methods can restore the screen. The context is cast to Activity throughout, so
 * it must be one.
 */
package com.raldefen.android.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.ChartboostDelegate;
import com.dralerix.melteno.template.NativeHelper;
import com.dralerix.melteno.template.NativeHelperListener;
import com.lanvavo.diguogameshow.MeltenoGameShow;
import com.lanvavo.diguogameshow.FGBannerShower;
import com.lanvavo.diguogameshow.FGBannerView;
import com.lanvavo.diguogameshow.FGNativeAd;
import com.lanvavo.diguogameshow.FGNativeHelper;
import com.firefish.admediation.DGAdMediationManager;
import com.firefish.admediation.DGAdNativeHelper;
import com.firefish.admediation.DGAdPlacement;
import com.firefish.admediation.common.DGAdAssert;
import com.firefish.admediation.common.DGAdLog;
import com.firefish.admediation.common.DGAdLogLevel;
import com.firefish.admediation.extra.DGAdChartboostUtils;
import com.firefish.admediation.natives.DGAdNativeAd;
import com.firefish.admediation.type.DGAdType;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.raldefen.android.common.app.FAppUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告接入实现
 * 主要进行广告的初始化、各个环境的跟随、广告内容的显示等
 *
 */
public class ADSupport {
	
	//Tapjoy广告
	private static final String Tapjoy_SDKKey_ID_META_DATA_KEY = "Tapjoy_SDKKey_ID";
	/**
	 * Manifest meta-data key that cacheTapjoyRewards reads for the wall placement name; the SDK
	 * key above is read once in the constructor.
	 */
	private static final String Tapjoy_PLACEMENT_META_DATA_KEY = "Tapjoy_Placement";

	//广告回调接口
	private ADSupportListener adListener = null;
	//Tapjoy广告对象
	private TJPlacement mPlacement = null;
	// 广告高度
	private float adHeight = 0;
	// 是否取消广告
	private boolean mNoAd = false;
	
	//广告开启环境是否为生产,主要是控制广告平台SDK的打印日志是否开启
	public static boolean isProductionEnvironment = true;
	//广告平台对象
	private static ADSupport INSTANCE = null;
	//环境对象,主要应用于部分接入广告平台的活动处理
	public static Bundle savedInstanceState = null;

	//游戏Handler对象
	protected Handler mHandler = null;
	
	//广告相关状态参数
	private Timer mHbannerTimer =  new Timer();
	/**
	 * The pending switch from hbanner back to the normal banner. It is kept so that each show or
	 * hide path can cancel it before scheduling another, which stops an old timer from overriding
	 * a newer choice.
	 */
	private TimerTask mHbannerTimerTask = null;
	/**
	 * Set by pauseADBanner and cleared by resumeADBanner. While it is true, the show paths still
	 * update tokens and flags but do not put a placement on screen.
	 */
	private boolean mBannerIsPausing = false;
	/**
	 * Records which banner kind was selected last; resumeADBanner and setHasBanner use it to pick
	 * the placement and the fill key.
	 */
	private boolean mBannerIsOnShowingHBanner = false;
	/**
	 * Mirrors the last show argument of showBanner; when it is false, resumeADBanner only clears
	 * the pause flag.
	 */
	private boolean mBannerIsShowing = false;
	
	/**
	 * Tokens that are handed to the mediation manager for "banner_0" and "hbanner_0"; showBanner
	 * stores "" in place of null.
	 */
	private String mNormalBannerToken = null;
	private String mHBannerToken = null;
	
	/**
	 * Has to be set through setBannerContentLayout before any banner method runs, because those
	 * methods dereference it without a check.
	 */
	private RelativeLayout mBannerContentLayout = null;
	
	/**
	 * Records whether a fill has been reported for each banner kind. Both keys are seeded with
	 * false so that get() never returns null, since the callers unbox the result directly in if
	 * conditions.
	 */
	private Map<String, Boolean> hasBannerMap = new HashMap<String, Boolean>() {
		{
			put("banner", false);
			put("hbanner", false);
		}
	};
	
	/**
	 * When this is null, showRewardVideo leaves whatever token the mediation manager already holds
	 * for "rewardedvideo_0".
	 */
	private String mVideoToken = null;
	
	/**
	 * Set when playback completes and read, then reset, when the video disappears; this lets one
	 * disappear callback tell a finished video from a closed one.
	 */
	private boolean mRewardedCompletedSuccess = false;

	/**
	 * The pause flag and the saved visibility for the inline native ad; the pair below does the
	 * same for the exit dialog.
	 */
	private boolean mAdNativeIsPausing = false;
	protected boolean mAdNativeShowingStatus = false;
	private boolean mAdNativeExitIsPausing = false;
	protected boolean mAdNativeExitShowingStatus = false;

	private Context mContext = null;

	private RelativeLayout mNativeContentLayout = null;
	
	/**
	 * Runs only from getInstance. The static savedInstanceState must already be assigned, because
	 * it is passed to the mediation onCreate here and is not read again.
	 */
	private ADSupport(Context context) {
		mContext = context;
		
		//Tapjoy Initialization
		//接入广告Tapjoy
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		{
			// The Tapjoy option is passed as the string "false", not a Boolean.
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
		}
		final String tapjoySDKKey = FAppUtil.getMetaData(
				mContext, Tapjoy_SDKKey_ID_META_DATA_KEY);
		// The connection is asynchronous, so the currency listener and the wall caching are only
		// set up once the connection succeeds.
		Tapjoy.connect(mContext, tapjoySDKKey, connectFlags, new TJConnectListener() {
			@Override
			public void onConnectSuccess() {
				FlurryAgent.logEvent("Tapjoy onConnectSuccess");
				// Each earned amount is spent straight away. The game is credited with the earned
				// amount only after the spend succeeds, and the remaining balance reported by the
				// spend callback is ignored.
				Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
					@Override
					public void onEarnedCurrency(String currencyName, final int amount) {
						Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
							@Override
							public void onSpendCurrencyResponse(final String currencyName, final int balance) {
								// Here and in the other callbacks adListener is dereferenced
								// without a check, so setADSupportListener has to run before any
								// ad event can arrive.
								ADSupport.this.adListener.addTapjoyCurrency(amount);
								Log.e("Tapjoy", "You've just earned " + amount + " " + currencyName);
							}

							@Override
							public void onSpendCurrencyResponseFailure(final String error) {
								Log.e("Tapjoy", "onSpendCurrencyResponseFailure=" + error);
							}
						});
					}
				});
				// cacheTapjoyRewards does nothing while Tapjoy is not connected and no placement
				// exists, so this post-connect call is what first creates the wall placement.
				ADSupport.this.cacheTapjoyRewards();
			}

			@Override
			public void onConnectFailure() {
				FlurryAgent.logEvent("Tapjoy onConnectFailure");
			}
		});
		if (isProductionEnvironment) Tapjoy.setDebugEnabled(false);
		else Tapjoy.setDebugEnabled(false);
		
    	// 接入整合广告
		adHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, ((Activity)mContext).getResources().getDisplayMetrics());
		if (true == isProductionEnvironment) {
			// 生产环境
			// Debug Log info
			DGAdLog.getInstance().setLogLevel(DGAdLogLevel.SUPPRESS, true);
        } else {
       		// 非生产环境
            // Debug Log info
			DGAdLog.getInstance().setLogLevel(DGAdLogLevel.VERBOSE, false);
        }
		// Mediation lifecycle begins here; the onStart through onDestroy methods below carry on
		// the same sequence.
		DGAdMediationManager.getInstance().onCreate(
				((Activity)mContext), savedInstanceState);
		// The Activity's content root is handed to the mediation manager; checkState guards
		// against it being null.
		View rootView = ((Activity)context).findViewById(android.R.id.content);
		DGAdAssert.checkState(
				(null != rootView),
				"rootView is null!");
		DGAdMediationManager.getInstance().setContentView(rootView);
		
		//Ad Mediation Manager 回调
		DGAdMediationManager.getInstance().setListener(
				new DGAdMediationManager.DGAdMediationManagerListener() {
					@Override
					public void onPlacementRequest(DGAdPlacement placement) {
					}
					
					@Override
					public void onPlacementSDKRequest(DGAdPlacement placement, String platform) {
					}
					
					// Fills are reported only for the two banner kinds. Each one tells the
					// listener whether it is the hbanner and records the fill, which lets
					// setHasBanner hide the MeltenoGameShow banner for that kind.
					@Override
					public void onPlacementFilled(DGAdPlacement placement, String platform) {
						//banner
						if (DGAdType.Banner == placement.getAdtype()) {
							ADSupport.this.adListener.onBannerDidLoad(DGAdMediationManager.getInstance().getToken(placement.getPlacement()), false);
							ADSupport.this.setHasBanner("banner", true);
						}
						if (DGAdType.Hbanner == placement.getAdtype()) {
							ADSupport.this.adListener.onBannerDidLoad(DGAdMediationManager.getInstance().getToken(placement.getPlacement()), true);
							ADSupport.this.setHasBanner("hbanner", true);
						}
					}
					
					@Override
					public void onPlacementImpression(DGAdPlacement placement, String platform, Object extra) {
						//interstitial
						//rewardedvideo
						//native
						if (DGAdType.Interstitial == placement.getAdtype()) {
							ADSupport.this.adListener.onInterstitialDidShow(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
						}
						if (DGAdType.RewardedVideo == placement.getAdtype()) {
							ADSupport.this.adListener.onVideoDidShow(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
						}
						// For native placements the token comes from the DGAdNativeAd passed in
						// extra, not from the placement name; a null extra is skipped.
						if (DGAdType.Native == placement.getAdtype() && null != extra) {
							final DGAdNativeAd nativeAd = (DGAdNativeAd)extra;
							final String token = nativeAd.getToken();
							ADSupport.this.adListener.onNativeDidShow(token);
						}
					}
					
					@Override
					public void onPlacementClick(DGAdPlacement placement, String platform, Object extra) {
						//banner
						//interstitial
						//native
						if (DGAdType.Banner == placement.getAdtype()) {
							ADSupport.this.adListener.onBannerDidClick(DGAdMediationManager.getInstance().getToken(placement.getPlacement()), false);
						}
						if (DGAdType.Hbanner == placement.getAdtype()) {
							ADSupport.this.adListener.onBannerDidClick(DGAdMediationManager.getInstance().getToken(placement.getPlacement()), true);
						}
						if (DGAdType.Interstitial == placement.getAdtype()) {
							ADSupport.this.adListener.onInterstitialDidClick(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
						}
						if (DGAdType.Native == placement.getAdtype() && null != extra) {
							final DGAdNativeAd nativeAd = (DGAdNativeAd)extra;
							final String token = nativeAd.getToken();
							ADSupport.this.adListener.onNativeDidClick(token);
						}

					}
					
					@Override
					public void onInterstitialDismissed(DGAdPlacement placement, String platform) {
						// Every dismissal reports the token that is stored for the placement at
						// that moment, which showGameInterstitialAd sets just before it shows.
						ADSupport.this.adListener.onInterstitialDidDismiss(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
					}
					
					@Override
					public void onRewardedVideoPlayCompleted(DGAdPlacement placement, String platform) {
						mRewardedCompletedSuccess = true;
					}
					
					@Override
					public void onRewardedVideoDidFailToPlay(DGAdPlacement placement, String platform) {
						// Play failure is reported directly and does not touch
						// mRewardedCompletedSuccess.
						ADSupport.this.adListener.onVideoDidFailToPlay(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
					}
					
					@Override
					public void onRewardedVideoDidDisappear(DGAdPlacement placement, String platform) {
						//成功播放完video
						if (mRewardedCompletedSuccess) {
							ADSupport.this.adListener.onVideoDidComplete(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
						} 
						//关闭
						else {
							ADSupport.this.adListener.onVideoDidClose(DGAdMediationManager.getInstance().getToken(placement.getPlacement()));
						}
						// Cleared after each disappearance so that the next video starts as not
						// completed.
						mRewardedCompletedSuccess = false;
					}
		});
		
		//接入整合广告,Admob原生广告
		NativeHelper.getInstance().setListener(new NativeHelperListener(){

			@Override
			public void onCloseNative(FGNativeAd nativeAd) {
				ADSupport.this.adListener.onPauseDialogDidClose();
			}

			@Override
			public void onCloseNative(DGAdNativeHelper.NativeAd nativeAd) {
				ADSupport.this.adListener.onPauseDialogDidClose();
				
			}

			// A cancel value of false finishes the hosting Activity. A cancel value of true keeps
			// it running and reports the cancel to the listener.
			@Override
			public void onCloseExit(boolean cancel) {
				//点击退出按钮
				//取消或者退出
				mAdNativeExitShowingStatus = false;
				NativeHelper.hideNativeAdExit(true);
				if (false == cancel) {
					((Activity)mContext).finish();
				} else {
					mAdNativeExitShowingStatus = false;
					ADSupport.this.adListener.onExitDialogDidCancel();
				}
			}
			
			
		});
	}
	
	/**
	 * 创建广告平台
	 * @param context
	 * @return 广告平台对象
	 */
	public synchronized static ADSupport getInstance( Context context ) {
		// Synchronized so that concurrent first calls build only one instance; the context is used
		// only on the first call, and later calls ignore it.
		if (INSTANCE == null) {
			INSTANCE = new ADSupport(context);
		}
		return INSTANCE;
	}
	
	/**
	 * 设置游戏的Handler对象
	 * @param handle
	 */
	public void setGameHandle(Handler handle) {
		mHandler = handle;
	}

	/**
	 * 设置广告的内容布局
	 * @param layout
	 */
	public void setBannerContentLayout(RelativeLayout layout) {
		// Also sets the banner shower's parent to this layout and turns off its icon and
		// background; the banner methods below require this call first.
		mBannerContentLayout = layout;
		
		FGBannerShower.setAdParentLayout(layout);
		FGBannerView.getInstance(mContext).setAppIconBitmap(null);
		FGBannerView.getInstance(mContext).setShowBackground(false);
	    
	}
	
	// 接入整合广告,Admob原生广告
	public void setGameNativeContentLayout(RelativeLayout layout)  {
		// Sets the parent layout for the home native ad shown through FGNativeHelper.
		mNativeContentLayout = layout;
		
		// 设置Home Native广告布局
		FGNativeHelper.setAdParentLayout(layout);
	}
	
	/**
	 * 设置ChartBoost 代理
	 * @param chartBoostDelegate delegate
	 */
	public void setChartBoostDelegate(ChartboostDelegate chartBoostDelegate) {
		// The delegate is installed before startWithAppId so that it is in place for callbacks
		// raised during startup.
		DGAdChartboostUtils.getDelegate().setDelegate(chartBoostDelegate);
		
		DGAdChartboostUtils.startWithAppId((Activity) mContext) ;
	}
	
	/**
	 * 设置广告回调接口
	 * @param adlistener 回调接口
	 */
	public void setADSupportListener(ADSupportListener adlistener) {
		adListener = adlistener;
	}
	
	/////////////////////////广告活动周期///////////////////////////////////////////////////////////////////////
	/**
	 *  初始化函数 
	 */
	public void init() {//TODO...
	}
	
	/**
	 * 新的Intent
	 * @param intent 意图
	 */
	public void onNewIntent(Intent intent) {//TODO...
	}
	
	/**
	 * 活动启动
	 */
	public void onStart() {//已完成
		// The lifecycle methods from here down forward to the mediation manager with the same
		// Activity and should be called from the matching Activity callbacks.
		DGAdMediationManager.getInstance().onStart(((Activity)mContext));
	}
	
	/**
	 * 活动停止时
	 */
	public void onStop() {//已完成
		DGAdMediationManager.getInstance().onStop(((Activity)mContext));
	}
	
	/**
	 * 活动被销毁时回调
	 */
	public void onDestroy() {//已完成
		DGAdMediationManager.getInstance().onDestroy(((Activity)mContext));
	}
	
	/**
	 * 暂停时
	 */
	public void onPause() {//已完成
		DGAdMediationManager.getInstance().onPause(
				((Activity)mContext));
	}
	
	/**
	 * 恢复时
	 */
	public void onResume() {//已完成
		DGAdMediationManager.getInstance().onResume(
				((Activity)mContext));
	}

	/**
	 * 重启时
	 */
	public void onRestart() {//已完成
		DGAdMediationManager.getInstance().onRestart(
				((Activity)mContext));
	}
	
	/**
	 * 暂停和恢复未处理广告
	 * @param suspended
	 */
	public void setSuspend(boolean suspended) {//TODO...
	}
	
	/**
	 * 后退时
	 */
	public void onBackPressed() {//已完成
		if ( DGAdMediationManager.getInstance().onBackPressed(
				((Activity)mContext)) ) {
		}
	}
	
	/**
	 * 处理某个活动的返回结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {//TODO...
	}
	
	/////////////////////////广告活动周期///////////////////////////////////////////////////////////////////////
	
	/**
	 * 判断是否有Interstitial广告已经准备好
	 * @return true:已准备好
	 */
	public boolean isGameInterstitialAdReady() {
		// Readiness is checked only for the fixed placement "fullscreen_0"; the token is not
		// involved here.
		return DGAdMediationManager.getInstance().hasCached("fullscreen_0");
	}
	
	/**
	 * 显示Interstitial广告
	 * @return true:已显示Interstitial广告
	 */
	public boolean showGameInterstitialAd(String interstitialToken) {
		boolean hasInterstitialAd = isGameInterstitialAdReady();
		if(!hasInterstitialAd) {
			return false;
		} else {
			// The token is set just before showing so that the impression, click and dismiss
			// callbacks report this caller's token.
			DGAdMediationManager.getInstance().setToken("fullscreen_0", interstitialToken);
			DGAdMediationManager.getInstance().showPlacement("fullscreen_0");
		}
		return true;
	}
	
	/**
	 * 是否有奖励Interstitial广告已经准备好
	 * @return true:是
	 */
	public boolean isGameRewardedInterstitialAdReady() {//TODO...
        return false;
	}
	
	/**
	 * 显示奖励Interstitial广告
	 * @return true:显示奖励Interstitial
	 */
	public boolean showRewardedGameInterstitialAd() {//TODO...
	    return false;
	}
	
	//--------------------------------Banner----------
	//正常显示广告
	private void showNormalBannerView()
	{
		// The normal banner is selected: hbanner's token and placement are cleared and any pending
		// switch timer is cancelled. All of this happens before the pause check, so resumeADBanner
		// later restores the normal banner.
		mBannerIsOnShowingHBanner = false;
		
		DGAdMediationManager.getInstance().setToken("banner_0", mNormalBannerToken);
		DGAdMediationManager.getInstance().setToken("hbanner_0", null);
		
		DGAdMediationManager.getInstance().hidePlacement("hbanner_0");
		
		if (mHbannerTimerTask != null) {
			mHbannerTimerTask.cancel();
			mHbannerTimerTask = null;
		}
		
		// While paused the method returns after updating state, and nothing is made visible.
		if (true == mBannerIsPausing) {
			return ;
		}
		DGAdMediationManager.getInstance().showBanner("banner_0", true, false);
		
		mBannerContentLayout.setVisibility(View.VISIBLE);
		
		// MeltenoGameShow's banner is shown only while no fill has been recorded for the placement
		// on screen.
		if (hasBannerMap.get("banner")) {
			MeltenoGameShow.hideBanner();
		} else {
			MeltenoGameShow.showBanner();
		}
		
		mBannerContentLayout.requestLayout();
	}
	
	//显示正常广告(气泡广告显示一段时间之后)
	private void showNormalBannerViewDelay(String token)
	{
		// Runs when the hbanner timer fires, on the UI thread. The listener hears of a show only
		// when the token is not null; showBanner stores "" for null, so the call still fires in
		// that case, with an empty token.
		mNormalBannerToken = token;
		
		this.showNormalBannerView();
		
		if (this.adListener != null && token != null){
			this.adListener.onBannerDidShow(token, false);
		}
	}
	
	//显示气泡广告
	private void showHBannerBannerView(int timeOut)
	{
		// Mirrors showNormalBannerView for the hbanner placement, then schedules the switch back.
		mBannerIsOnShowingHBanner = true;
		
		DGAdMediationManager.getInstance().setToken("banner_0", null);
		DGAdMediationManager.getInstance().setToken("hbanner_0", mHBannerToken);
		
		DGAdMediationManager.getInstance().hidePlacement("banner_0");
		
		if (mHbannerTimerTask != null) {
			mHbannerTimerTask.cancel();
			mHbannerTimerTask = null;
		}
		
		// When paused, nothing is shown, but the timer below is still scheduled, so the switch
		// back to the normal banner happens even in the background and resume then restores the
		// normal banner.
		if (false == mBannerIsPausing) {
			DGAdMediationManager.getInstance().showBanner("hbanner_0", true, false);
			
			mBannerContentLayout.setVisibility(View.VISIBLE);
			
			if (hasBannerMap.get("hbanner")) {
				MeltenoGameShow.hideBanner();
			} else {
				MeltenoGameShow.showBanner();
			}
			
			mBannerContentLayout.requestLayout();
		}
		
		// 超时后切换回正常广告
		mHbannerTimerTask = new TimerTask()
		{
			
			@Override
			public void run() {
				((Activity)mContext).runOnUiThread(new Runnable(){

					@Override
					public void run() {
						ADSupport.this.showNormalBannerViewDelay(mNormalBannerToken);
					}
					
				});
			}
			
		};
		// timeOut is in seconds. For example, an interval of 30.0 becomes 30 and then 30000 ms,
		// while 2.7 is truncated to 2 seconds. The task runs on the Timer thread and posts to the
		// UI thread because it touches views.
		mHbannerTimer.schedule(mHbannerTimerTask, timeOut * 1000);
	}
	
	/**
	 * 暂停Banner广告，当后台的时候
	 */
	public void pauseADBanner() {
		// A repeated pause is ignored, so resume needs only one matching call.
		if (true == mBannerIsPausing) {
			return ;
		}
		mBannerIsPausing = true;
		
		DGAdMediationManager.getInstance().hidePlacement("banner_0");
		DGAdMediationManager.getInstance().hidePlacement("hbanner_0");
		
		// INVISIBLE keeps the layout's space, unlike GONE, so surrounding views do not shift.
		mBannerContentLayout.setVisibility(View.INVISIBLE);
		mBannerContentLayout.requestLayout();

		MeltenoGameShow.hideBanner();
	}
	
	/**
	 * 恢复Banner广告，游戏回到前台的时候
	 */
	public void resumeADBanner() {
		if (false == mBannerIsPausing) {
			return ;
		}
		mBannerIsPausing = false;
		
		// If banners were hidden while paused, resuming keeps them hidden.
		if (false == mBannerIsShowing) {
			return ;
		}
		
		// The restore uses the kind that was selected when the pause began, or one changed by the
		// timer during the pause.
		if (true == mBannerIsOnShowingHBanner) {
			DGAdMediationManager.getInstance().showBanner("hbanner_0", true, false);
			DGAdMediationManager.getInstance().hidePlacement("banner_0");
			
			mBannerContentLayout.setVisibility(View.VISIBLE);
			if (hasBannerMap.get("hbanner")) {
				MeltenoGameShow.hideBanner();
			} else {
				MeltenoGameShow.showBanner();
			}
		} else {
			DGAdMediationManager.getInstance().showBanner("banner_0", true, false);
			DGAdMediationManager.getInstance().hidePlacement("hbanner_0");
			
			mBannerContentLayout.setVisibility(View.VISIBLE);
			
			if (hasBannerMap.get("banner")) {
				MeltenoGameShow.hideBanner();
			} else {
				MeltenoGameShow.showBanner();
			}
		}
		
		mBannerContentLayout.requestLayout();
		
	}
	
	/**
	 * 显示Banner广告
	 * @param interval 间隔
	 * @param show 是否显示
	 * @param top 是否靠上
	 * @param option 选项
	 * @param nToken Banner token
	 * @param hToken Hbanner token
	 * @return 广告高度
	 */
	public float showBanner(float interval, boolean show, boolean top, int option, String nToken, String hToken) {
		// Fixed 320x50 dp size; at a density of 3.0 this becomes 960.0 by 150.0 pixels before it
		// is truncated to int.
		RelativeLayout adContentLayout = mBannerContentLayout;
		float nWidth = 320;
		float nHeight = 50;
		nWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nWidth, ((Activity)mContext).getResources().getDisplayMetrics());
		nHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nHeight, ((Activity)mContext).getResources().getDisplayMetrics());
		
        if (show) {            
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)nWidth, (int)nHeight);

			if(top) {
	            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			// The banner is always anchored to the right edge, with top or bottom chosen by the
			// top argument.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			adContentLayout.setLayoutParams(layoutParams);
			
			mBannerIsShowing = show;
			// Null tokens become "". The mediation manager is therefore given an empty token, not
			// a cleared one, when the banner is shown.
			mNormalBannerToken = null != nToken ? nToken : "";
					mHBannerToken = null != hToken ? hToken : "";
			// Option 0 shows the normal banner and option 1 shows the hbanner for interval
			// seconds. Any other value sets the layout, flag and tokens but puts nothing on
			// screen.
			if (0 == option) {
				this.showNormalBannerView();
			} else if (1 == option) {
				this.showHBannerBannerView((int)interval);
			}
        } else {
			// The hide path clears both tokens and placements and cancels the pending switch, so
			// no timer brings a banner back.
			mBannerIsShowing = show;
           
			DGAdMediationManager.getInstance().setToken("banner_0", null);
			DGAdMediationManager.getInstance().setToken("hbanner_0", null);
			
			DGAdMediationManager.getInstance().hidePlacement("banner_0");
			DGAdMediationManager.getInstance().hidePlacement("hbanner_0");

			MeltenoGameShow.hideBanner();
			
			if (null != mHbannerTimerTask) {
				mHbannerTimerTask.cancel();
				mHbannerTimerTask = null;
			}
			mBannerContentLayout.setVisibility(View.INVISIBLE);
        }
        adContentLayout.requestLayout();
        
		// Returns the pixel height truncated to an int and widened to a float; 50 dp at a density
		// of 1.5 gives 75.0, and the hide path returns the same value.
		return (int)nHeight;
	}
	
	//记录广告平台是否有广告，当前正显示对应类型时隐藏透明的WebView的内容
	public void setHasBanner( final String type, final boolean hasBanner) {
		// The map is updated at once, but the view change is posted to the UI thread. It hides
		// MeltenoGameShow's banner only if the reported type is the one currently on screen and
		// banners are not paused.
		hasBannerMap.put(type, hasBanner);
		((Activity)mContext).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// This runs only hides; showing the MeltenoGameShow banner again is left to the
				// show and resume paths, which read the map.
				if (false == mBannerIsPausing && true == mBannerIsShowing) {
					if ((false == mBannerIsOnShowingHBanner && "banner".equals(type))
							|| (true == mBannerIsOnShowingHBanner && "hbanner".equals(type))) {
						MeltenoGameShow.hideBanner();
					}
				}
			}
		});
	}
	
	//////////rewardvideo///////////////////////////
	
	//设置rewarded video广告的token
	public void setRewardedVideoToken(String token) {
		mVideoToken = token;
	}
	
	/**
	 * 视频广告是否准备好
	 * @return true:准备好
	 */
	public boolean isRewardVideoReady() {
		// Readiness is checked for the fixed "rewardedvideo_0" placement, independently of the
		// token.
		return DGAdMediationManager.getInstance().hasCached("rewardedvideo_0");
	}

	/**
	 * 显示视频广告
	 * @return true:表示调用了视频广告显示方法
	 */
	public boolean showRewardVideo() {
		// Returns true even when nothing is cached, so callers that need readiness must check
		// isRewardVideoReady first.
		if (mVideoToken != null) {
			DGAdMediationManager.getInstance().setToken("rewardedvideo_0", mVideoToken);
		}
		DGAdMediationManager.getInstance().showPlacement("rewardedvideo_0");
		
		return true;
	}
	
	//////////tapjoy reward///////////////////////////
	/**
	 * tapjoy墙是否准备好
	 * @return true:准备好
	 */
	public boolean hasTapjoyRewards() {
		// Reports false until the placement exists, that is, until a connected cacheTapjoyRewards
		// call has run.
		return this.mPlacement != null ? this.mPlacement.isContentReady() : false;
	}
	
	/**
	 * 启动缓存Tapjoy
	 */
	public void cacheTapjoyRewards() {
		Log.d("tapjoy", "cache tapjoy wall");
		// The placement is created only once and only while connected; later calls reuse it.
		if (this.mPlacement == null && Tapjoy.isConnected()) {
			String placementName = FAppUtil.getMetaData(
					mContext, Tapjoy_PLACEMENT_META_DATA_KEY);
	        this.mPlacement = Tapjoy.getPlacement(placementName,
	            new TJPlacementListener() {
								
								@Override
								public void onRequestSuccess(TJPlacement placement) {
									Log.d("tapjoy", "request success");
								}
								
								@Override
								public void onRequestFailure(TJPlacement placement, TJError error) {
									Log.d("tapjoy", "request failure");
								}
								
								@Override
								public void onRewardRequest(TJPlacement placement,
										TJActionRequest request, String itemId, int quantity) {
								}
								
								@Override
								public void onPurchaseRequest(TJPlacement placement,
										TJActionRequest request, String productId) {
								}
								
								@Override
								public void onContentShow(TJPlacement placement) {
								}
								
								@Override
								public void onContentReady(TJPlacement placement) {
									// Readiness is pushed to the listener here, and
									// hasTapjoyRewards can be polled instead.
									ADSupport.this.adListener.tapjoyContentIsReady();
								}
								
								@Override
								public void onContentDismiss(TJPlacement placement) {
									Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {

											@Override
											public void onGetCurrencyBalanceResponse(
													String currencyName,
													int balance) {
											}

											@Override
											public void onGetCurrencyBalanceResponseFailure(
													String error) {
											}
									});
			// After a dismissal the placement already exists, so this recursive call only requests
			// fresh content for the next show.
			ADSupport.this.cacheTapjoyRewards();
								}
							});
		}
		// A content request is made only when the current content is not ready, which avoids a
		// duplicate request after loading.
		if (this.mPlacement != null && !this.mPlacement.isContentReady()) {
			this.mPlacement.requestContent();
		}
	}
	
	/**
	 * 显示Tapjoy墙
	 */
	public void showTapjoyRewards() {
		// With no placement this does nothing. Without ready content it requests content in place
		// of showing, and the caller has to call again after onContentReady.
		if (this.mPlacement != null) {
			if (this.mPlacement.isContentReady()) {
				this.mPlacement.showContent();
			} else {
				this.mPlacement.requestContent();
			}
		}
	}

	//////////原生广告///////////////////////////

	/**
	 * 加载MopubNative广告
	 */
	public void loadMopubNativeAd(RelativeLayout layout) {
    
	}

	public RelativeLayout getNativeAdLayout( int adType ) {
		return null;
	}
	
	/**
	 * 原生广告是否已经准备好
	 * @return true:准备好
	 */
	public boolean hasNativeAd(int adType) {
		return NativeHelper.hasNativeAd();
	}
	
	/**
	 * 判断Admob原生广告是否已经准备好
	 * @return true:准备好
	 */
	public boolean hasAdmobNativeAd(int adType) {
		return NativeHelper.hasAdmobNativeAd();
	}
	
	//设置广告尺寸
	public void setNativeAdRect(float x, float y, float width, float height, int adType) {
		// Equivalent to the full overload with withAdmob set to false.
		setNativeAdRect( x, y, width, height, adType, false);
	}
	
	/**
	 * 设置原生广告的布局
	 * @param x X轴
	 * @param y Y轴
	 * @param width 宽度
	 * @param height 高度
	 * @param adType 广告类型
	 * @param withAdmob 是否支持Admob
	 */
	public void setNativeAdRect( float x, float y, float width, float height, int adType, boolean withAdmob ) {
		NativeHelper.setNativeAdRect(x, y, width, height, withAdmob);
	}
	
	/**
	 * 显示原生广告
	 * @param token 广告token
	 * @param order 改变顺序
	 * @param adType 广告类型
	 */
	public void showNativeAd(String token, String order, int adType) {//完成，需要检测
		// The ad is shown first. If native ads are paused, it is hidden at once and marked as
		// showing, so resumeNativeAd brings it back.
		NativeHelper.showNativeAd(false, order, token);
		if ( mAdNativeIsPausing ) {
			mAdNativeShowingStatus = true;
			NativeHelper.hideNativeAd( false );
		}
	}

	/**
	 * 关闭原生广告
	 * @param clean 是否清理
	 * @param adType 广告类型
	 */
	public void hideNativeAd(boolean clean, int adType) {//完成，需要检测
		// Clearing the flag stops a later resume from showing an ad that was hidden on purpose.
		mAdNativeShowingStatus = false;
		NativeHelper.hideNativeAd(clean);
	}
	
	/**
	 * 暂停原生广告
	 * @param aType 广告类型
	 */
	public void pauseNativeAd(int aType){
		if (true == mAdNativeIsPausing) {
			return ;
		}
		mAdNativeIsPausing = true;
		// Visibility is recorded before hiding so that resume can restore exactly what was on
		// screen.
		mAdNativeShowingStatus = NativeHelper.isNativeVisible();
		NativeHelper.hideNativeAd( false );
	}
	
	/**
	 * 恢复原生广告
	 * @param aType 广告类型
	 */
	public void resumeNativeAd(int aType){
		if (false == mAdNativeIsPausing) {
			return ;
		}
		mAdNativeIsPausing = false;
		if ( mAdNativeShowingStatus ) {
			// Re-shows with empty order and token strings, not the values from the original
			// showNativeAd call.
			NativeHelper.showNativeAd(true, "", "");
		} else {
			NativeHelper.hideNativeAd( false );
		}
	}
	
	/**
	 * 是否有里面的原生广告
	 * @return true:有
	 */
	public boolean hasInnerNativeExitDialog() {
		// Always true, so callers always take the inner exit-dialog path.
		return true;
	}
	
	/**
	 *  
	 * 显示Admob的原生退出框框 true
	 * @param order 顺序
	 * @param token 广告token
	 */
	public void showInnerNativeExitDialog(String order, String token) {
		
		// The native exit dialog is marked as showing only when an exit ad exists; otherwise the
		// plain exit dialog is shown and the flag is left unchanged.
		if (NativeHelper.hasNativeAdExit()) {
			mAdNativeExitShowingStatus = true;
			NativeHelper.showExitNativeDlg(order, token);
		} else {
			NativeHelper.showExitDlg();
		}
	}
	
	/**
	 * 是否有内部的Native暂停框框
	 * @return true:有
	 */
	public boolean hasInnerNativePauseDialog() {
		return true;
	}
	
	/**
	 *  
	 * 显示Admob的原生暂停框框 true
	 * @param token 广告token
	 */
	public void showInnerNativePauseDialog(String token) {
		// 原生广告
		if (NativeHelper.hasNativeAdX()) {
			NativeHelper.showNativeAdX("", token);
			this.adListener.onPauseDialogDidShow();
		}
	}
	
	/**
	 * 暂停退出框框
	 */
	public void pauseExitDialog() {
		if (true == mAdNativeExitIsPausing) {
			return ;
		}
		mAdNativeExitIsPausing = true;
		// getNativeAdExit() is dereferenced without a check, so an exit ad object must exist
		// before pausing.
		mAdNativeExitShowingStatus = NativeHelper.getNativeAdExit().isVisible();
		NativeHelper.hideNativeAdExit( false );
	}
	/**
	 * 恢复退出框框
	 */
	public void resumeExitDialog() {
		if ( false == mAdNativeExitIsPausing ) {
			return ;
		}
		mAdNativeExitIsPausing = false;
		// Restores the exit dialog only if it was visible at pause time or was marked as showing
		// by showInnerNativeExitDialog.
		if ( this.mAdNativeExitShowingStatus ) {
			NativeHelper.showNativeAdExit(true, "", "");
		} else {
			NativeHelper.hideNativeAdExit( false );
		}
	}
	
	/**
	 * 获取广告高度
	 * @return 广告高度
	 */
	public float getAdHeight() {
		// A fixed pixel value computed once in the constructor; it does not track the layout size
		// set by showBanner.
		return this.adHeight;
	}
	
	/**
	 * 设置取消广告
	 * @param noAd 
	 */
	public void setNoAd(boolean noAd) {
		// The value is stored and passed to the native helper only; no banner method in this class
		// reads it.
		this.mNoAd = noAd;
		NativeHelper.getInstance().setNoAd(this.mNoAd);
	}
}
