/*
 * Static methods expose Android features through one class: ads, analytics, sharing,
 * notifications, home-screen shortcuts, jumps to other apps and text measurement. The class also
 * declares native methods for handing results to native code. Nearly every method fetches the
 * current game handler from PubShareService and casts it to Activity or Context, so a handler must
 * be registered before any call; a null handler fails with NullPointerException. Queries run
 * synchronously on the calling thread, while work on views, dialogs or ad display goes into a
 * Runnable handed to loadHandlerPostMethod. Interstitials cascade across the handler's own
 * interstitial, Chartboost and MeltenoGameShow, gated by AppConfig and logged to Flurry. Shared
 * static state covers banner placement (ad_on_top, adHeight) and the loading-indicator timer
 * (startVideo, AdsHandler, ChangeLoadingIndicator).
 */
package com.dralerix.melteno.template;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bgames.android.activity.MainGameActivity;
import com.chartboost.sdk.Chartboost;
import com.lanvavo.diguogameshow.MeltenoGameShow;
import com.melteno.nativeadscreen.NativeAdApi;
import com.melteno.screenlock.ScreenlockApi;
import com.flurry.android.FlurryAgent;
import com.g6677.game.friend.FriendGameService;
import com.g6677.game.spread.SpreadPrivacyPolicy;
import com.g6677.spread.util.SpreadUtil;
import com.gigipiece.android.holidaycamping.R;
import com.tapjoy.Tapjoy;
import com.tendcloud.tenddata.TalkingDataGA;
import com.raldefen.android.common.app.FAppUtil;
import com.raldefen.android.common.support.ADSupport;
import com.raldefen.android.common.support.UISupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class DDJni {

    /**
     * Last top/bottom choice passed to showAD or showBanner. loadAD reads it to decide which
     * parent edge the banner content is pinned to.
     */
    private static boolean ad_on_top = false;
    /**
     * Holds the height returned by the handler's showAD or the base handler's showBanner, starting
     * at 50 until one of their runnables runs. getAdHeight does not read this field; it asks
     * ADSupport instead.
     */
    private static float adHeight = 50;
    /**
     * Shared by showLoadingAdsIndicator, hideLoadingIndicator and ChangeLoadingIndicator. When
     * false at the moment the delayed runnable fires, the loading indicator gets swapped; when
     * true, the swap is skipped.
     */
    private static boolean startVideo = false;
    /**
     * Built in the static initializer, so the no-argument Handler constructor binds it to the
     * Looper of whichever thread first initializes DDJni, and throws if that thread has none. Its
     * only use is delaying ChangeLoadingIndicator.
     */
    static Handler AdsHandler = new Handler();

    /**
     * Converts the default zone's raw offset from milliseconds to seconds. For UTC+8, 28,800,000
     * ms becomes 28800; for UTC-3:30, -12,600,000 becomes -12600. getRawOffset ignores daylight
     * saving, so summer time does not change the result.
     */
    public static int getZonePassTime()
    {
        TimeZone tz = TimeZone.getDefault();
        int timeBufferSecond = tz.getRawOffset();
        timeBufferSecond = timeBufferSecond / 1000;
        return timeBufferSecond;
    }
    
    public static boolean isStartVideo() {
        return startVideo;
    }

    public static void setStartVideo(boolean startVideo) {
        DDJni.startVideo = startVideo;
    }

	/**
	 * Makes the banner container visible and sizes its content area to a fixed 320x50 dp box
	 * anchored to the right edge, at the top or bottom depending on ad_on_top as last set.
	 */
	public static void loadAD()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

            @Override
            public void run() {
            	
                final RelativeLayout adParentLayout = (RelativeLayout)((Activity)act).findViewById(R.id.adParentLayout);
            	adParentLayout.setVisibility(View.VISIBLE);
                
            	RelativeLayout adContentLayout = (RelativeLayout)((Activity)act).findViewById(R.id.adContentLayout);
      
                int bannerDPWidth = 320;
                int bannerDPHeight = 50;
                
                // applyDimension returns a float and the int cast truncates it. At density 1.5 the
                // box is 480x75 px, at 2.0 it is 640x100, and at 1.33 the width 425.6 becomes 425.
                int bannerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerDPWidth, ((Activity)act).getResources().getDisplayMetrics());
        	    int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerDPHeight, ((Activity)act).getResources().getDisplayMetrics());
        	    RelativeLayout.LayoutParams adParentParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);          	    
        	    if(ad_on_top)
        	    {
        	    	// Both branches pin to the right edge; ad_on_top only picks top or bottom.
        	    	adParentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            	    adParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        	    }
        	    else
        	    {
        	    	adParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            	    adParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        	    }
        	    adContentLayout.setLayoutParams(adParentParams);
     
            }
        };
        // The view lookups and layout changes happen only inside r. The caller's thread just hands
        // it to loadHandlerPostMethod and returns at once.
        act.loadHandlerPostMethod(r);
	}
	
	/**
	 * Hides the banner container with INVISIBLE, so it keeps its layout space, and sets
	 * ADSupport's no-ad flag. loadAD makes the container visible again but does not clear that
	 * flag.
	 */
	public static void removeAD()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        final RelativeLayout adParentLayout = (RelativeLayout)((Activity)act).findViewById(R.id.adParentLayout);
                        adParentLayout.setVisibility(View.INVISIBLE);
                        ADSupport.getInstance((Activity)act).setNoAd(true);

                    }
                };
        act.loadHandlerPostMethod(r);
	}
	/**
	 * Runs synchronously on the caller's thread and reports ADSupport's height, which can differ
	 * from the adHeight field kept by showAD and showBanner.
	 */
	public static float getAdHeight()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		ADSupport adSupport = ADSupport.getInstance((Activity)act);
		return adSupport.getAdHeight();
	}
	/**
	 * Forwards show, top and tracker unchanged to the handler's showAD inside a posted runnable,
	 * then records top and the returned height in the static fields.
	 */
	public static void showAD(final boolean show,final boolean top,final int tracker)
	{
        PubShareService pubService = PubShareService.getInstance();
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
            	final GameHandlerInterface act = PubShareService.getInstance().getGameHandler();
		// adHeight and ad_on_top are written only when this runnable runs, so they stay stale until then.
		ad_on_top = top;
		adHeight = act.showAD(show, top, tracker);
            }
        };
        
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	/**
	 * Delegates straight to the handler on the calling thread, with no posting.
	 */
	public static void startGAIScreenForApp(String screenName)
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		act.startGAIScreenForApp(screenName);
	}
	/**
	 * With timed true, Flurry measures the event's duration until flurryEndTimedEventForApp is
	 * called with the same event name.
	 */
	public static void flurryLogEventForApp(String event, boolean timed)
	{
		FlurryAgent.logEvent(event, timed);
	}
	public static void flurryEndTimedEventForApp(String event)
	{
		FlurryAgent.endTimedEvent(event);
	}
	public static void flurryLogEventForCommon(String event)
	{
		FlurryAgent.logEvent(event);
	}
    public static void setIsPlayingMiniGame(boolean flag)
    {
    	PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		act.setIsPlayingMiniGame(flag);
    }
    
    public static void showMoreApp()
    {

    }


	/**
	 * Native methods: their bodies live in a loaded native library, and calling one before that
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	public native static void nativePhotoIsPickedWithData(String data);

	public native static void nativeDidReceiveFacebookRequestData(String data);
	public native static void nativeDidRegisterForRemoteNotificationsWithDeviceToken(String data);
	public native static void nativeDidReceiveRemoteNotification(String message, String extraData);
	
	public native static void nativeSetLinkerFromParam(String data);
	
	public native static void nativeFbLoginDidFinish(String accessToken, String token, String expirationDate, String permissions, String userID, double expDate);
	public native static void nativeFbLoginDidFailed(String errorMessage);
	
	public native static void nativeFbGetFriendsDidFailed(String errorMessage);

	public native static void nativeFbShareAppLinkDidFinish();
	public native static void nativeFbShareAppLinkDidFailed();
	
	public native static void nativeFbSharePictureDidFinish();
	public native static void nativeFbSharePictureDidFailed();
	
	public native static void nativeFbCheckLikeFinished(boolean isLike);    
	
	public native static void nativeFbSendRequstDidFinish(String resourceIdentifier);
	public native static void nativeFbSendRequstDidFailed(String error);
	
	public native static void nativeAddTapjoyCurrency(int currency);
	
	public native static void videoDismiss(int couldClickAd);
	
	public native static void nativeFbShareScoreDidFinish();
	public native static void nativeFbShareScoreDidFailed();
    /**
     * Copies the source image to the shared temp path first, then asks the handler to save that
     * copy, so the original file is never handed on.
     */
    public static void saveToAlbumWithFile(String srcPath)
    {
        // The same temp path is used by shareByEmailWithFile and shareImage, so each call
        // overwrites the file left by the previous one.
        String tmpImagePath = SHUtil.ALBUM_PATH + ".tmp/tmp.png";
        SHUtil.copyFile(srcPath, tmpImagePath);
        PubShareService pubService = PubShareService.getInstance();
        final GameHandlerInterface act = pubService.getGameHandler();
        act.saveAssetsFileToSD(tmpImagePath);
    }
    /**
     * Builds an ACTION_SEND chooser carrying a copy of the image as a file Uri. The subject is the
     * app name from the spread library's resources. Runs on the caller's thread, not through
     * loadHandlerPostMethod.
     */
    public static void shareByEmailWithFile(String srcPath)
    {
        String tmpImagePath = SHUtil.ALBUM_PATH + ".tmp/tmp.png";
        
        PubShareService pubService = PubShareService.getInstance();
        final GameHandlerInterface act = pubService.getGameHandler();
        
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The copy must finish before the Uri is built, because the Uri points at the temp copy
        // and not at srcPath.
        SHUtil.copyFile(srcPath, tmpImagePath);
        File imageFile = new File(tmpImagePath);
        Uri pngUri = Uri.fromFile(imageFile);
        
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((Activity)act).getString(com.g6677.game.spread.R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
          pngUri);
        ((Activity)act).startActivity(Intent.createChooser(emailIntent, "Send mail...")); 
    }
    public static void shareByTwitterWithFile(String srcPath)
    {
        
    }
    public static void shareByFacebookWithFile(String srcPath)
    {
        
    }
	/**
	 * Opens the system picker for openable JPEG content from a posted runnable. The picked result
	 * returns through the activity's result callback with one of two request codes.
	 */
	public static void showPickPhotoWindow()
	{
        PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                getAlbum.setType("image/jpeg");
                
                // Request code 6002 is used from KitKat onward and 6001 on older releases, so the
                // result can be matched to the API level the request came from.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    (((Activity)act)).startActivityForResult(getAlbum, 6002);
                } else {
                    (((Activity)act)).startActivityForResult(getAlbum, 6001);
                }
            }
        };
        act.loadHandlerPostMethod(r);
	}
	
	public static boolean canShare(){
		return SHUtil.getGLVersion() >= 0x00020000;
	}

	
	/**
	 * Returns false outright when rewarded video is disabled in AppConfig. Otherwise it returns
	 * true if the handler's video is ready, and failing that it reports whether any interstitial
	 * source counted by isCBBonusReady is ready.
	 */
	public static boolean isRewardedVideoReady()
	{
		boolean isFlag = false;
		if(AppConfig.getIsRewardVideo())
		{
			PubShareService pubService = PubShareService.getInstance();
			final GameHandlerInterface act = pubService.getGameHandler();
			isFlag = act.isRewardVideoReady();
			if(isFlag) { return true; }
			isFlag = isCBBonusReady();
		}
		return isFlag;
	}
	/**
	 * Same config gate and video check as isRewardedVideoReady, but without the interstitial
	 * fallback, so only a ready video gives true.
	 */
	public static boolean isVideoOnlyReady()
	{
		boolean isFlag = false;
		if(AppConfig.getIsRewardVideo())
		{
			PubShareService pubService = PubShareService.getInstance();
			final GameHandlerInterface act = pubService.getGameHandler();
			isFlag = act.isRewardVideoReady();
			if(isFlag) { return true; }
		}
		return isFlag;
	}
	/**
	 * Does not consult AppConfig. It re-checks video readiness itself and, on a miss, falls back
	 * to showCBBonus with ctoken. If no interstitial is ready either, that fallback shows nothing.
	 */
	public static void showRewardedVideo(final String token,final String ctoken)
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		boolean isFlag = act.isRewardVideoReady();
		if(isFlag) {
			showVideoOnly(token);
		}else{
			showCBBonus(ctoken);
		}
	}
	/**
	 * Does nothing when the video is not ready at call time. Readiness is checked on the caller's
	 * thread, and the show happens later in the posted runnable.
	 */
	public static void showVideoOnly(final String token)
	{
        PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		boolean isFlag = act.isRewardVideoReady();
		if(isFlag) {
			Runnable r1 = new Runnable() {
	            @Override
	            public void run() {
	        		// The token is stored on the handler before showRewardVideo is called, so it
	        		// is already in place when the video is requested.
	        		PubShareService.getInstance().getGameHandler().setRewardVideoToken(token);
	        		act.showRewardVideo();
	        		// Posts the ads loading indicator, resets startVideo and schedules
	        		// ChangeLoadingIndicator three seconds later. hideLoadingIndicator is what
	        		// cancels that timer.
	        		showLoadingAdsIndicator();
	            }
	        };
			pubService.getGameHandler().loadHandlerPostMethod(r1);
		}
	}
	
	  /**
	   * Uses the same three checks that showCBBonus uses to build its candidate list. Either of
	   * the first two, or a MeltenoGameShow interstitial with the local config flag on, makes it
	   * true.
	   */
	  public static boolean isCBBonusReady()
	  {
		  PubShareService pubService = PubShareService.getInstance();
		  final GameHandlerInterface act = pubService.getGameHandler();
		  boolean isADMobReady = act.isGameInterstitialAdReady();
		  return (isADMobReady || Chartboost.hasInterstitial("Game Screen") ||  (MeltenoGameShow.hasInterstitial() && AppConfig.getIsLocalCBInterstititial()));
	  }
	  /**
	   * Picks one interstitial source for a bonus reward and shows it from a posted runnable.
	   * Readiness is sampled on the calling thread, so a source can stop being ready before the
	   * runnable runs. The type-0 path re-checks for that case.
	   */
	  public static void showCBBonus(final String token)
	  {
		  PubShareService pubService = PubShareService.getInstance();
		  final GameHandlerInterface act = pubService.getGameHandler();
		  boolean isADMobReady = act.isGameInterstitialAdReady();
		  // Candidates are collected in fixed priority order: 0 is the handler's interstitial, 1
		  // is Chartboost, 2 is MeltenoGameShow. Only array.get(0) is used, so the first ready
		  // source wins. If several are ready, the others are ignored.
		  ArrayList<Integer> array = new ArrayList<Integer>();
		  if(isADMobReady)
		  {
			  array.add(0);
		  }
		  if(Chartboost.hasInterstitial("Game Screen"))
	      {
	    	  array.add(1);
	      }
		  if((MeltenoGameShow.hasInterstitial() && AppConfig.getIsLocalCBInterstititial()))
		  {
			  array.add(2);
		  }
		  // With no source ready nothing is shown. The analytics event is sent only when the local
		  // MeltenoGameShow interstitial is enabled in config.
		  if(array.size()==0)
		  {
			  if(AppConfig.getIsLocalCBInterstititial())
			  {
				  Map<String, Object> map = new HashMap<String, Object>();
	              DDAnalytics.onEvent("MeltenoGameShow don't have any interstitial", map);
			  }
		  }
		  else{
			  // Example: the handler is not ready but Chartboost and MeltenoGameShow both are. The
			  // list is then [1, 2], type is 1, and only the Chartboost branch below runs.
			  Integer type = array.get(0);
			  if(type == 0)
			  {
				  Runnable r1 = new Runnable() {
					  @Override
					    public void run() {
						    FlurryAgent.logEvent("CB Bonus Of Interstritial");
							// A false return means the handler's interstitial did not show by the
							// time the runnable ran, so Chartboost is tried. If Chartboost is not
							// cached, only a cache request is made and
							// setWillShowRewardInterstitial is not called.
							boolean isShowed = act.showGameInterstitialAd(token);
							if(!isShowed)
				    	      {
				    		     FlurryAgent.logEvent("Request cb Interstritial");
				    	         if(Chartboost.hasInterstitial("Game Screen"))
				    	         {
				    	        	 GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
							         gbh.pauseADBanner();
							         gbh.pauseNativeAD();
				    	        	 Chartboost.showInterstitial("Game Screen");
				    	        	 act.setWillShowRewardInterstitial(true);
				    	         }
				    	         else
				    	         {
				    	        	 Chartboost.cacheInterstitial("Game Screen");
				    	        	 FlurryAgent.logEvent("cb did not show at game screen");
				    	         }
				    	      }
						    else
				    	      {
						    	 GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
						         gbh.pauseADBanner();
						         gbh.pauseNativeAD();
						         act.setWillShowRewardInterstitial(true);
				    	      }
				    	}
		          };
		          pubService.getGameHandler().loadHandlerPostMethod(r1);
		          
			  }
			  // The three type checks are separate ifs on one value, so exactly one branch runs
			  // for a given type.
			  if(1 == type)
			  {
				  Runnable r1 = new Runnable() {
					  @Override
					    public void run() {
						    FlurryAgent.logEvent("CB Bonus Of Chartboost");
				        	FlurryAgent.logEvent("Request cb Interstritial");
				        	GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
					         gbh.pauseADBanner();
					         gbh.pauseNativeAD();
					        Chartboost.showInterstitial("Game Screen");
					        act.setWillShowRewardInterstitial(true);
				    	}
		          };
		          pubService.getGameHandler().loadHandlerPostMethod(r1);
			  }
			  if(2 == type)
			  {
				  Runnable r1 = new Runnable() {
					  @Override
					    public void run() {
						   FlurryAgent.logEvent("AD_StartShowCustomChartboost");
		        		   // In this branch the reward flag is set before banners are paused and
		        		   // the interstitial is shown. In types 0 and 1 it is set after the show
		        		   // call.
		        		   act.setWillShowRewardInterstitial(true);
					       GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
					       gbh.pauseADBanner();
					       gbh.pauseNativeAD();
					        MeltenoGameShow.showInterstitial();
					        
				    	}
		          };
		          pubService.getGameHandler().loadHandlerPostMethod(r1);
			  }
		  }
	  }

	  /**
	   * True only when MeltenoGameShow has more-games content and the feature is enabled in config.
	   */
	  public static boolean isCBHasMoreGames()
	  {
		  boolean b =  MeltenoGameShow.hasMore();
		  if(b){
			  return AppConfig.getIsMoreGame();
		  }
		  else{
			  return false;
		  }
	  }
	  
	  /**
	   * Shows MeltenoGameShow's more-games view from a posted runnable. It checks neither hasMore
	   * nor the AppConfig flag that isCBHasMoreGames consults.
	   */
	  public static void showCBMoreGames()
	  {
		  PubShareService pubService = PubShareService.getInstance();
		  
	      Runnable r1 = new Runnable() { 
		    @Override
		    public void run() {
			    MeltenoGameShow.showMore();
		    }
	  	};
		  pubService.getGameHandler().loadHandlerPostMethod(r1);
		  
	  }
	  /**
	   * Runs synchronously and simply reports the handler's hasTapjoyRewards.
	   */
	  public static boolean isTapjoyOfferWallHasReward()
	  {
		  boolean b = false;
		  PubShareService pubService = PubShareService.getInstance();
		  final GameHandlerInterface ctx = pubService.getGameHandler();
          b = ctx.hasTapjoyRewards();
		  return b;
	  
	  }
	  
	  /**
	   * Posts the handler's Tapjoy reward display. It does not check isTapjoyOfferWallHasReward
	   * first.
	   */
	  public static void showTapjoyOfferWall()
	  {
		  PubShareService pubService = PubShareService.getInstance();
		  
		  Runnable r1 = new Runnable() {
		    @Override
		    public void run() {
		    	            final GameHandlerInterface ctx = PubShareService.getInstance().getGameHandler();
            				ctx.showTapjoyRewards();
		    }
	  	};
		  pubService.getGameHandler().loadHandlerPostMethod(r1);
	  
	  }
	  
	  /**
	   * Returns false on every call.
	   */
	  public static boolean isStickeeReady()
	  {
		  boolean b = false;
		  return b;
	  }
	  
	  /**
	   * Shows the MeltenoGameShow sticker at position only when show is true and AppConfig enables
	   * it. Any other combination hides it, so show=true with the config off still hides.
	   */
	  public static void showMCAdStickee(final boolean show,final int position)
	  {
		  PubShareService pubService = PubShareService.getInstance();
		  
	      Runnable r1 = new Runnable() {
		    @Override
		    public void run() {
			    if(show && AppConfig.getIsStickee())
			    {
				    MeltenoGameShow.showStickee(position);
			     }else{
			    	 MeltenoGameShow.hideStickee();
			     }
		    }
	  	};
		  pubService.getGameHandler().loadHandlerPostMethod(r1);
	  
	  }
	  /**
	   * The pause and resume calls run directly on the caller's thread and are not posted.
	   */
	  public static void pauseMCAdStickee()
	  {
		  MeltenoGameShow.pauseStickee();
	  }
	  public static void resumeMCAdStickee()
	  {
		  MeltenoGameShow.resumeStickee();
	  }
    /**
     * Checks the Chartboost cache on the calling thread. On a hit, it posts a runnable that pauses
     * banner and native ads and shows Chartboost. On a miss, it requests a cache fill and posts
     * the MeltenoGameShow interstitial only if that source is ready and enabled.
     */
    public static void showCBInterstritial()
    {
    	FlurryAgent.logEvent("Request cb Interstritial");
    	if(Chartboost.hasInterstitial("Game Screen"))
        {
    		 PubShareService pubService = PubShareService.getInstance();
    		  Runnable r1 = new Runnable() {
    			    @Override
    			    public void run() {
    			    	GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
    			         gbh.pauseADBanner();
    			         gbh.pauseNativeAD();
    			    	Chartboost.showInterstitial("Game Screen");
    				    Log.d("charboost","showCBInterstritial");
    			    }
    		  };
    		    pubService.getGameHandler().loadHandlerPostMethod(r1);
    		  
        }
        else
        {
        	// The cache request makes a later call more likely to find a Chartboost interstitial,
        	// but this call never shows Chartboost.
        	Chartboost.cacheInterstitial("Game Screen");
        	FlurryAgent.logEvent("cb did not show at game screen");
        	if(MeltenoGameShow.hasInterstitial() && AppConfig.getIsLocalCBInterstititial())
        	{
        		 PubShareService pubService = PubShareService.getInstance();
        		  Runnable r1 = new Runnable() {
        			    @Override
        			    public void run() {
        			    	GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
			    	         gbh.pauseADBanner();
			    	         gbh.pauseNativeAD();
        			    	 MeltenoGameShow.showInterstitial();
        			    }
        		 };
        		    pubService.getGameHandler().loadHandlerPostMethod(r1);
        
        	}
        	else
        	{
        		if(AppConfig.getIsLocalCBInterstititial())
        		{
        			Map<String, Object> map = new HashMap<String, Object>();
                    DDAnalytics.onEvent("MeltenoGameShow don't have any interstitial", map);
            	}
              
        	}
            
        }
    }
    /**
     * Cascade run entirely on the handler: the handler's interstitial, then Chartboost, then
     * MeltenoGameShow. Each miss is logged to Flurry. A Chartboost miss also starts a cache request
     * so a later call can succeed.
     */
    public static void showAdmobInterstritial(final String token)
    {
    	 PubShareService pubService = PubShareService.getInstance();
		  Runnable r1 = new Runnable() {
			    @Override
			    public void run() {
			    	PubShareService pubService = PubShareService.getInstance();
					final GameHandlerInterface act = pubService.getGameHandler();
	
					// token reaches only the handler's interstitial. A true return means the
					// handler showed it, and in that case banners are paused after the show call
					// rather than before.
					boolean isShowed = act.showGameInterstitialAd(token);
					if (!isShowed) {
						FlurryAgent.logEvent("Request cb Interstritial");
						if (Chartboost.hasInterstitial("Game Screen")) {
							GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
					         gbh.pauseADBanner();
					         gbh.pauseNativeAD();
					         Chartboost.showInterstitial("Game Screen");
					        
						} else {
							Chartboost.cacheInterstitial("Game Screen");
							FlurryAgent.logEvent("cb did not show at game screen");
							if(MeltenoGameShow.hasInterstitial() && AppConfig.getIsLocalCBInterstititial())
				        	{
								GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
						    	         gbh.pauseADBanner();
						    	         gbh.pauseNativeAD();
			        			    	 MeltenoGameShow.showInterstitial();
				        
				        	}else{
				        		if(AppConfig.getIsLocalCBInterstititial())
				        		{
				        			Map<String, Object> map = new HashMap<String, Object>();
				                    DDAnalytics.onEvent("MeltenoGameShow don't have any interstitial", map);
				            	}
				        		
				        	}
						}
	
					}else{
						GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
				         gbh.pauseADBanner();
				         gbh.pauseNativeAD();
					}
			    }
		  };
		    pubService.getGameHandler().loadHandlerPostMethod(r1);
    }
    /**
     * Same behavior as showCBInterstritial.
     */
    public static void loadChartBoost()
    {
    	showCBInterstritial();
    }
    
    /**
     * Returns true only when location equals AppConfig's interstitial location. Only then does a
     * random draw choose between the Chartboost-first path and the handler-first cascade with an
     * empty token. Any other location goes straight to the Chartboost-first path. A null location
     * throws NullPointerException at equals.
     */
    public static boolean loadChartBoostWithLocation(String location)
    {
    	boolean isFlag = false;
    	if(location.equals(AppConfig.getCBInterstitialLocation()))
    	{
    		isFlag = true;
    		// Example: with a rate of 0.3, a draw of 0.25 shows Chartboost first and a draw of 0.6
    		// runs showAdmobInterstritial(""); over many calls about 30% take the Chartboost path.
    		double showCB = Math.random();
            if(showCB < AppConfig.getCBInterstitialRate())
            {
                showCBInterstritial();
            }
            else{
            	showAdmobInterstritial("");
            }
    	}
    	else{
    		showCBInterstritial();
    	}
    	return isFlag;
    }
    public static void cacheInterstritial()
    {
    }

    /**
     * Chartboost first. If it isn't cached, a cache request is started and the handler's
     * interstitial is tried, then MeltenoGameShow. token reaches only the handler's interstitial.
     */
    public static void showCBInterstritialMiniGame(final String token)
    {
		// Both events are logged on every call, before readiness is known.
		FlurryAgent.logEvent("Request cb Interstritial");
    	FlurryAgent.logEvent("Request cb Interstritial in MiniGame");
    	if(Chartboost.hasInterstitial("Game Screen"))
        {
    		 PubShareService pubService = PubShareService.getInstance();
    		  Runnable r1 = new Runnable() {
    			    @Override
    			    public void run() {
    			    	GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
    			         gbh.pauseADBanner();
    			         gbh.pauseNativeAD();
    			    	Chartboost.showInterstitial("Game Screen");
    				    Log.d("charboost","ShowInterstitial");
    			    }
    		  };
    		 pubService.getGameHandler().loadHandlerPostMethod(r1);
        }
        else
        {

        	Chartboost.cacheInterstitial("Game Screen");
        	FlurryAgent.logEvent("cb did not show at game screen");
        	PubShareService pubService = PubShareService.getInstance();
			  Runnable r1 = new Runnable() {
				    @Override
				    public void run() {
				    	PubShareService pubService = PubShareService.getInstance();
						final GameHandlerInterface act = pubService.getGameHandler();

    	        		// This runnable runs only after a Chartboost miss, and Chartboost is not
    	        		// retried here, even if its cache fills before the runnable runs.
    	        		boolean isShowed = act.showGameInterstitialAd(token);
    					if(!isShowed)
    					{
							if(MeltenoGameShow.hasInterstitial() && AppConfig.getIsLocalCBInterstititial())
				        	{
								GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
						    	         gbh.pauseADBanner();
						    	         gbh.pauseNativeAD();
			        			    	 MeltenoGameShow.showInterstitial();
				        
				        	}
				        	else
				        	{
				        		if(AppConfig.getIsLocalCBInterstititial())
				        		{
				        			Map<String, Object> map = new HashMap<String, Object>();
				                    DDAnalytics.onEvent("MeltenoGameShow don't have any interstitial", map);
				            	}
				              
				        	}
    					}
    					else{
    						GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
					         gbh.pauseADBanner();
					         gbh.pauseNativeAD();
    					}

				    }
			  };
			    pubService.getGameHandler().loadHandlerPostMethod(r1);
            
        }
        
        
    }
    /**
     * Splits calls by AppConfig's rate: a draw below it takes the Chartboost-first mini-game path,
     * and the rest take the handler-first cascade. A rate of 0 always picks the handler path, and
     * a rate of 1 always picks Chartboost.
     */
    public static void showInterstritial(String token)
    {
        double value = Math.random();
        if(value < AppConfig.getCBInterstitialRate())
        {
            showCBInterstritialMiniGame(token);
        }
        else{
            showAdmobInterstritial(token);
        }
    }
    /**
     * Does nothing unless the ShowInterstritialOnly game setting is true; then it runs the
     * handler-first cascade with the token.
     */
    public static void showInterstritialOnly(String token)
    {
            boolean isFlag = AppConfig.getGameFunctionSettingBool("ShowInterstritialOnly");
            if(isFlag)
            {
            	showAdmobInterstritial(token);
            }
    }

    /**
     * Posts the handler's exit confirmation so the dialog is built inside loadHandlerPostMethod's
     * runnable and not on the caller's thread.
     */
    public static void showExitConfirmDlg()
    {
    	PubShareService pubService = PubShareService.getInstance();
  	    Runnable r1 = new Runnable() {
  		    @Override
  		    public void run() {
  		        GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
  		        gbh.showExitConfirmDlg();
  		    }
  	     };
  	    
  		pubService.getGameHandler().loadHandlerPostMethod(r1);
    }
    public static void showTJ()
    {
    	
    }
    /**
     * Shows the plain waiting indicator. Unlike showLoadingAdsIndicator, it schedules no swap and
     * leaves startVideo alone.
     */
    public static void showLoadingIndicator()
    {    	
    	PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {
            @Override
            public void run() {
            	SHUtil.showLoadingIndicatorInView(((Activity)act), "", ((Activity)act).getString(R.string.tip_waiting));
            }
        };
        act.loadHandlerPostMethod(r);
    }
    /**
     * Posts the ads indicator, then on the calling thread clears startVideo and schedules
     * ChangeLoadingIndicator on AdsHandler.
     */
    public static void showLoadingAdsIndicator()
    { 
    	PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {
            @Override
            public void run() {
                SHUtil.showLoadingAdsIndicatorInView(((Activity)act), "", ((Activity)act).getString(R.string.tip_waiting));
            }
        };
        act.loadHandlerPostMethod(r);
        setStartVideo(false);
        // Example: the indicator appears at t=0; if hideLoadingIndicator runs at t=2s, the timer
        // is removed and nothing swaps; if nothing hides it, at t=3s the indicator text is
        // swapped. A second call before then adds a second pending timer.
        AdsHandler.postDelayed(ChangeLoadingIndicator, 3000);
    }
    /**
     * Sets startVideo before removing the timer. A ChangeLoadingIndicator that is already running
     * or due therefore sees true and skips the swap. The dismissal and system-UI hiding are
     * posted.
     */
    public static void hideLoadingIndicator()
    { 
    	PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		setStartVideo(true);
		AdsHandler.removeCallbacks(ChangeLoadingIndicator);
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                SHUtil.dismissLoadingIndicatorFromView(((Activity)act));
                UISupport.getInstance().hideSystemUI();
            }
        };
		pubService.getGameHandler().loadHandlerPostMethod(r1);
    }
    /**
     * Unlike showAD, this asks getGameBaseHandler for the banner. It passes the display time and
     * both tokens along and stores the returned height and top flag when the runnable runs.
     */
    public static void showBanner(final float time, final boolean show,final boolean top,final int tracker, final String nToken, final String hToken)
    {
        PubShareService pubService = PubShareService.getInstance();
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
            	ad_on_top = top;
            	adHeight = PubShareService.getInstance().getGameBaseHandler().showBanner(time, show, top, tracker,nToken,hToken);
            }
        };
        
        pubService.getGameHandler().loadHandlerPostMethod(r1);
    }
	/**
	 * Has a side effect: a miss starts a Chartboost cache request, so a later call may return
	 * true.
	 */
	public static boolean hasChartboostOnly()
	{
		boolean isFlag = false;
		if(Chartboost.hasInterstitial("Game Screen"))
		{
			isFlag = true;
		}
		else{
			Chartboost.cacheInterstitial("Game Screen");
		}
		return isFlag;
	}
	/**
	 * Posts a Chartboost show without checking the cache first. token does not reach the
	 * Chartboost call.
	 */
	public static void showChartboostOnly(String token)
	{
    	PubShareService pubService = PubShareService.getInstance();
    	  Runnable r1 = new Runnable() {
  		    @Override
  		    public void run() {
  		    	GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
  		         gbh.pauseADBanner();
  		         gbh.pauseNativeAD();
  		    	Chartboost.showInterstitial("Game Screen");
  			    Log.d("charboost","showCBInterstritial");
  		    }
  		  };
  		    
  		  pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	/**
	 * Synchronous readiness check of the handler's interstitial; nothing is shown or cached.
	 */
	public static boolean hasADMobInterstitialOnly()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		return act.isGameInterstitialAdReady();
	}
	
	/**
	 * Posts the show. Banner and native ads are paused only when the handler reports the
	 * interstitial was shown, and a false result leaves everything as it was.
	 */
	public static void showADMobInterstitialOnly(final String token){
		
	    PubShareService pubService = PubShareService.getInstance();
	    Runnable r1 = new Runnable() {
	            @Override
	            public void run() {
	            	PubShareService pubService = PubShareService.getInstance();
	    			final GameHandlerInterface act = pubService.getGameHandler();
	            	if(act.showGameInterstitialAd(token))
	    	        {
	    	           GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
	    	           gbh.pauseADBanner();
	    	           gbh.pauseNativeAD();
	    	        }
	            }
	  	     };
	    pubService.getGameHandler().loadHandlerPostMethod(r1);
	    
	}
	
	/**
	 * Same condition as type 2 in showCBBonus: the interstitial must exist and the local config
	 * flag must be on.
	 */
	public static boolean hasMeltenoInterstitialOnly(){
		
		return ((MeltenoGameShow.hasInterstitial() && AppConfig.getIsLocalCBInterstititial()));
	}
	
	public static void showMeltenoInterstitialOnly(){
		
	  PubShareService pubService = PubShareService.getInstance();
	  Runnable r1 = new Runnable() {
		    @Override
		    public void run() {
		    	GameHandlerInterface gbh = PubShareService.getInstance().getGameHandler();
		         gbh.pauseADBanner();
		         gbh.pauseNativeAD();
		        MeltenoGameShow.showInterstitial();
		    }
	  };
	  pubService.getGameHandler().loadHandlerPostMethod(r1);
	  
	}
	
	/**
	 * Forwards to MeltenoGameShow from a posted runnable rather than on the calling thread.
	 */
	public static void willShowInterstitlal(){
		
		PubShareService pubService = PubShareService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				MeltenoGameShow.willShowInterstitlal();
				
			}
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	/**
	 * Reports a Tapjoy action from a posted runnable. The ID comes from the Tapjoy_Engagement_ID
	 * game setting, or from manifest metadata of the same name when the setting is empty.
	 */
	public static void tapjoyActionComplete(){
		
		PubShareService pubService = PubShareService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				String tapjoyID = AppConfig.getGameFunctionSettingString("Tapjoy_Engagement_ID");
                if(tapjoyID.equals(""))
                {
                	tapjoyID = FAppUtil.getMetaData((Context)PubShareService.getInstance().getGameHandler(), "Tapjoy_Engagement_ID");
                }
                // A null or empty ID after both lookups means no Tapjoy call is made.
                if(tapjoyID != null && !tapjoyID.equals(""))
                {
                	Tapjoy.actionComplete(tapjoyID);
                }
			}
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
    public static void gotoCheckingIsFBLike()
    {
    	
    }
    public static void sendFBFeedDialog()
    {
    }
    /**
     * Casts the handler to MainGameActivity, so a handler of any other class throws
     * ClassCastException. A missing store app is caught and logged under the package name instead
     * of crashing.
     */
    public static void gotoRateApp()
    {
    	PubShareService pubService = PubShareService.getInstance();
        final MainGameActivity act = (MainGameActivity) pubService.getGameHandler();
        Intent intent = new Intent();
              
        intent.setAction("android.intent.action.VIEW");

        intent.setData(Uri.parse("market://details?id=" + act.getPackageName()));
        try
        {
        	act.startActivity(intent);
        }
        catch (Exception e)
        {
        	Log.d(act.getPackageName(), e.getMessage());
        }
    }
    
    public static void shareResultToFB(String path)
    {

    }
    
    public static void askForHelpToFB(String path)
    {

    }
    public static void shareResultToInstagram(String path)
    {

    }
    
    public static void askForHelpToInstagram(String path)
    {

    }
    
    public static void shareResultToTwitter(String path)
    {
    }
    
    public static void askForHelpToTwitter(String path)
    {

    }
    
    public static String getCountryCode()
    {
        String country = getSystemCountry();
        return country;
    }
    
    public static String getLanguageCode()
    {
        String lang = getSystemLanguage();
        return lang;
    }
    
    /**
     * The four getters below read device and app identifiers through SpreadUtil or TalkingDataGA,
     * using the handler as Context.
     */
    public static String getDeviceID()
    {
        String deviceId = SpreadUtil.getDeviceID((Context) PubShareService
            .getInstance().getGameHandler());
        return deviceId;
    }
    
    public static String getTalkingDataDeviceID()
    {
        String deviceId = TalkingDataGA.getDeviceId((Context) PubShareService
            .getInstance().getGameHandler());
        return deviceId;
    }
    public static String getDeviceMac()
    {
		return SpreadUtil.getWifiMac((Context) PubShareService
	            .getInstance().getGameHandler());
	}
    /**
     * The device model string from Build.MODEL, not a user-set name.
     */
    public static String getDeviceName()
    {
    	return Build.MODEL;
    }
    public static String getAppID()
    {
        String deviceId = SpreadUtil.getAppID((Context) PubShareService
            .getInstance().getGameHandler());
        return deviceId;
    }
    
    public static String getAppVersion()
    {
        String deviceId = SpreadUtil.getAppVersion((Context) PubShareService
            .getInstance().getGameHandler());
        return deviceId;
    }
    
    
    /**
     * Parses url and opens it with ACTION_VIEW from a posted runnable. There is no catch, so a URL
     * no app can handle throws ActivityNotFoundException inside that runnable.
     */
    public static void openURL(final String url)
    {
    	Runnable r1 = new Runnable() {
    		@Override
    		public void run() {
    			Context ctx = (Context) PubShareService
    					.getInstance().getGameHandler();
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
    					.parse(url));
    			ctx.startActivity(intent);
    		}
    	};

    	PubShareService.getInstance().getGameHandler()
    	.loadHandlerPostMethod(r1);
    }
    
    /**
     * Both locale getters read the default Locale at call time, so a locale change between calls
     * shows up in later results.
     */
    public static String getSystemLanguage()
    {
        return Locale.getDefault().getLanguage();
    }
    	
    public static String getSystemCountry()
    {
        return Locale.getDefault().getCountry();
    }
    /**
     * Schedules a broadcast to SHNotification at now plus second seconds. offset is used as both
     * the PendingIntent request code and the notification id.
     */
    public static void setNotificationNew(String title, String content, int second, int offset)
    {
        Log.d("NewNotification",content + " " + offset + " " +  second + " " +  title);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Example: second=3600 at 12:00:00 schedules the alarm for 13:00:00; a negative value
        // lands in the past, and AlarmManager then delivers it right away.
        cal.add(Calendar.SECOND, second);
        
        PubShareService pubService = PubShareService.getInstance();
        final GameHandlerInterface act = pubService.getGameHandler();
        Activity activity = (Activity) act;
        
        Intent intent = new Intent(activity, SHNotification.class);
        intent.setClass(activity, SHNotification.class);
        // content is parsed into the Intent's data. Two calls with the same offset and the same
        // content therefore match the same PendingIntent, while a different content yields a
        // separate alarm.
        intent.setData(Uri.parse(content));
        intent.putExtra("msg","NewNotification");
        // The title travels under the content extra and the text under description, so
        // SHNotification has to read them with those keys.
        intent.putExtra("content",title);
        intent.putExtra("description",content);
        intent.putExtra("notificationId",offset);
        
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, and am.set with
        // that PendingIntent replaces its earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(activity, offset, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
    }
    
    /**
     * Delegates to SHNotification's static cancel; it does not cancel alarms scheduled by
     * setNotificationNew.
     */
    public static void cancelAllNotificationNew()
    {
        SHNotification.cancelNotification();
    }
    public static void setBonusNotification(String title, String content, int second)
    {
    }

    public static void setOpenAppNotification(String title, String content, int second)
    {
    	
    }
    
    public static void setLocalNotification(int id, String title, String content, int second)
    {

    }
    
    public static void cancelLocalNotification(final int id)
    {
    	Runnable r1 = new Runnable() {
    		@Override
    		public void run() {
    	    }
    	};

    	PubShareService.getInstance().getGameHandler()
    	.loadHandlerPostMethod(r1);
    }

    
    /**
     * Measures text with an anti-aliased Paint in the named typeface and size. Width is the widest
     * line rounded up, and height is the font's line height times the line count, each clamped to
     * its maximum.
     */
    public static long boundsOfTexts(String texts, String fontName,
        float fontSize, int maxWidth, int maxHeight)
    {
    	Paint paint = new Paint();  
        paint.setAntiAlias( true );  
        paint.setTextSize( fontSize );
        Typeface typeface = Typeface.create(fontName, Typeface.NORMAL);
        paint.setTypeface( typeface );
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The -1 limit keeps trailing empty lines: "ab\n" splits into two lines, so its height
        // counts two lines even though the second is blank.
        String[] lines = texts.split("\n", -1);
        int w = 0;
        for (String line : lines) w = Math.max(w, (int) Math.ceil(paint.measureText(line)));
        // ascent is negative, so descent minus ascent is the full line height. Example: ascent -30
        // and descent 8 give 38 per line, so three lines give 114.
        int h = (metrics.descent - metrics.ascent) * lines.length;
       
        if(w>maxWidth)w=maxWidth;
    	if(h>maxHeight)h=maxHeight;
    	// width in the high 32 bits, height in the low 32 bits
    	long v = (long)w<<32 | h;
    	return v;
    }
	public static boolean isSessionOpenFB()
	{
		boolean b = false;
		return b;
	}
	public static void logoutFB()
	{

	}
	public static void loginFB()
	{

	}
	
	public static void getFriendsFB()
	{

	}
	
	public static void shareAppLinkFB(String linkURL, String message)
	{
		
	}
	public static void sharePictureFB(String pictureURL, String message)
	{
		
	}
	public static void sendRequestFB(String suggestionsJson, String friendsJson, String title, String message, String data)
	{

	}
	public static void shareScoreFB(int score)
	{

	}

	/**
	 * Opens a fixed web page in the browser from a posted runnable, passing the app's own package
	 * name as the ref parameter.
	 */
	public static void open6677gUrl()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {
            @Override
            public void run() {
                PackageManager manager = ((Activity)act).getPackageManager();
                String packName = "www.games.example";
                PackageInfo info = null;
				try {
					info = manager.getPackageInfo(((Activity)act).getPackageName(), 0);
					// The literal set above stays in place only if looking up the app's own
					// package fails with NameNotFoundException.
					packName = info.packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Uri uri;
				uri = Uri.parse("http://www.games.example/?ref="+packName+"&client=android");
				((Activity)act).startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        };
        act.loadHandlerPostMethod(r);
	}
	
    /**
     * Starts a fixed activity class inside dlPackage, carrying extra under the key "extra",
     * through MeltenoGameShow's main activity. If the component is not installed,
     * startActivityForResult throws instead of returning, so true only means the start request
     * went out.
     */
    public static boolean openOtherAppUrl(String dlPackage, final String extra)
    {
      Intent intent = new Intent();  
      ComponentName cn = new ComponentName(dlPackage, "com.bgames.android.activity.MainGameActivity");  
      intent.setComponent(cn);
      intent.putExtra("extra", extra);
      
      // Request code 99999 matches the result code that jumpBackToFirstApp sets on the way back.
      MeltenoGameShow.getMainActivity().startActivityForResult(intent,99999);  
      
      return true;
    }
    
    /**
     * Ends the current game activity with result code 99999, returning an intent that names
     * pkgName's fixed activity and carries extra under the key "extra". The app that launched this
     * one receives it in its result callback.
     */
    public static void jumpBackToFirstApp(String pkgName, String extra)
    {
      MainGameActivity act = (MainGameActivity) PubShareService
          .getInstance().getGameHandler();
      Intent intent = new Intent();
      ComponentName cn = new ComponentName(pkgName, "com.bgames.android.activity.MainGameActivity");  
      intent.setComponent(cn);  
      if(intent!=null)
      {
          intent.putExtra("extra", extra);  
          // setResult must come before finish so the result is delivered with the finishing
          // activity.
          act.setResult(99999,intent);  
          act.finish();
      }
    }
	/**
	 * Scans every installed package's content providers and returns the authority of the first one
	 * whose read or write permission equals permission. A null permission returns null. No match
	 * falls back to a fixed launcher authority. This runs a full package scan on the caller's
	 * thread.
	 */
	private static String getAuthorityFromPermission(Context context, String permission) {  
        if (permission == null) {  
             return null;  
        }  
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);  
        if (packInfos != null) {  
             for (PackageInfo info : packInfos) {  
                  ProviderInfo[] providers = info.providers;  
                  if (providers != null) {  
                       for (ProviderInfo provider : providers) {  
                            if (permission.equals(provider.readPermission)) {  
                                 return provider.authority;  
                            }  
                            if (permission.equals(provider.writePermission)) {  
                                 return provider.authority;  
                            }  
                       }  
                  }  
             }  
        }
        return "com.android.launcher2.settings";
    }  
	
	/**
	 * Returns the cached true from preferences when present. Otherwise it queries the launcher's
	 * favorites table for a row titled with the same fixed name addToScreen uses. A hit is cached,
	 * and once the flag is true the launcher is never queried again.
	 */
	public static boolean didAddToScreen()
	{
        Context ctx = (Context) PubShareService.getInstance().getGameHandler();
        // The file name is the package name plus "_preferences", which is the same file
        // PreferenceManager's default preferences use.
        final String PREFERENCES_NAME = ctx.getPackageName()+"_preferences";
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        boolean isInstallShortcut = prefs.getBoolean("didAddToScreen",false);
        if(!isInstallShortcut){
    		try{
    			PubShareService pubService = PubShareService.getInstance();
    			final GameHandlerInterface act = pubService.getGameHandler();
    			ContentResolver cr = ((Activity)act).getContentResolver();
    			String AUTHORITY = getAuthorityFromPermission((Activity)act, "com.android.launcher.permission.READ_SETTINGS");
    	    	final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
    	    	// Launchers that don't expose this table, or that refuse the read, end up in the
    	    	// catch below, and the method then returns false.
    	    	Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },"title=?", new String[] { "games.example" }, null);
    	    	if(c!=null && c.getCount()>0){
    	    		isInstallShortcut = true;
    	    		prefs.edit().putBoolean("didAddToScreen",true).apply();
    	    	}        		
    	    	if(c!=null) c.close();
            }catch(Exception e)
            {
            	Log.d("Shortcut", e.getMessage());
            }
        }
        return isInstallShortcut;
	}
	
	/**
	 * Broadcasts the legacy INSTALL_SHORTCUT action for a web-page shortcut, then records
	 * didAddToScreen, shows a toast and logs to Flurry. The flag is written right after sending,
	 * without waiting for the launcher, so didAddToScreen returns true afterwards even if no
	 * shortcut appeared.
	 */
	public static void addToScreen()
    {
    	PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

            @Override
            public void run() {
            	Intent shortcutintent = new Intent(
                        "com.android.launcher.action.INSTALL_SHORTCUT");

                // duplicate=false asks the launcher not to add a second shortcut when one with
                // this name already exists.
                shortcutintent.putExtra("duplicate", false);

                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                		"games.example");
                Parcelable icon = Intent.ShortcutIconResource.fromContext(
                    ((Activity)act).getApplicationContext(), R.drawable.icon_6677g);

                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    icon);
                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                		Intent.ACTION_VIEW, Uri
                        .parse("http://www.games.example/?ref=android.desktop&client=android")));

                // 发送广播
                ((Activity)act).sendBroadcast(shortcutintent);
                Context ctx = (Context) PubShareService.getInstance().getGameHandler();
                final String PREFERENCES_NAME = ctx.getPackageName()+"_preferences";
                SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
                prefs.edit().putBoolean("didAddToScreen",true).apply();
                Toast.makeText(((Activity)act).getApplicationContext(),((Activity)act).getResources().getString(R.string.shortcut_created),Toast.LENGTH_LONG).show();
                FlurryAgent.logEvent("SHORTCUT addToScreen");
            }
        };
        act.loadHandlerPostMethod(r);
    }
	/**
	 * Posts the spread library's privacy-policy display with the handler as Context.
	 */
	public static void showPrivacyPolicy()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				SpreadPrivacyPolicy.showPrivacyPolicy((Context) act);
			}
		};
		act.loadHandlerPostMethod(r);
	}
    /**
     * Both getters run synchronously. The app name comes from the spread library's string
     * resource, and the package is the game activity's own.
     */
    public static String getAppName()
	{
    	PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		return ((Activity)act).getString(com.g6677.game.spread.R.string.app_name);
	}
	public static String getAppPackage()
	{
		PubShareService pubService = PubShareService.getInstance();
		GameHandlerInterface act = pubService.getGameHandler();
		return ((Activity)act).getPackageName();
	}
	/**
	 * Posts a three-button feedback dialog. The labels don't follow the button roles: positive is
	 * "No, thanks.", neutral is "Not now." and negative is "Sure!".
	 */
	public static void sendRatingEmail()
	{
		PubShareService pubService = PubShareService.getInstance();
		final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
	            AlertDialog.Builder adb = new AlertDialog.Builder(((Activity)act));
	            adb.setTitle("Help us Improve!");
	            adb.setMessage("Would you help us improve by sending some feedback?");

	            adb.setIcon(android.R.drawable.ic_dialog_info);
	            adb.setPositiveButton("No, thanks.", new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which)
	                {
	                	FlurryAgent.logEvent("RD_LowStarDialogNoThanks");
	                	// Storing "1" under RatingBarService_pNotNow marks the prompt as answered.
	                	// "Not now." logs only and leaves this key unset.
	                	Cocos2dxLocalStorage.setItem("RatingBarService_pNotNow","1");
	                }
	            });
				
	            adb.setNeutralButton("Not now.", new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which)
	                {
	                	FlurryAgent.logEvent("RD_LowStarDialogNotNow");
	                }
	            });
				
	            adb.setNegativeButton("Sure!", new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which)
	                {
	                	//1. set config settings
	                	Cocos2dxLocalStorage.setItem("RatingBarService_pNotNow","1");
	                	
	                	FlurryAgent.logEvent("RD_LowStarDialogSure");
	                	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	                    // The email body is plain text with HTML-style breaks, and the recipient,
	                    // subject and body are all fixed except for the app name.
	                    emailIntent.setType("plain/html");
	                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@games.example" });
	                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on " + ((Activity) act).getString(com.g6677.game.spread.R.string.app_name));
	                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "What I like:</br></br>What I do not like:</br></br>A Feature Request:</br></br></br> More games on www.games.example");
	                    ((Activity)act).startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	                }
	            });
	            AlertDialog alert = adb.create();
	            alert.show();
			}
		};
		act.loadHandlerPostMethod(r);
	}	
	/**
	 * Copies the image to the shared temp path and opens a share chooser with it as a file Uri and
	 * empty subject and text. Like the other share helpers, it runs on the caller's thread.
	 */
	public static void shareImage(String imgPath)
	{
        String tmpImagePath = SHUtil.ALBUM_PATH + ".tmp/tmp.png";
        PubShareService pubService = PubShareService.getInstance();
        MainGameActivity mact = (MainGameActivity) (pubService.getGameHandler());
        
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        SHUtil.copyFile(imgPath, tmpImagePath);
        File imageFile = new File(tmpImagePath);
        Uri pngUri = Uri.fromFile(imageFile);

        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, pngUri);
      
       intent.putExtra(Intent.EXTRA_SUBJECT,"");
       intent.putExtra(Intent.EXTRA_TEXT,"");
       
       // FLAG_ACTIVITY_NEW_TASK is set on the inner intent only; the chooser itself is started
       // from the activity.
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       mact.startActivity(Intent.createChooser(intent, "Share Images..."));
	}
	/**
	 * Returns false without touching FriendGameService when the friend-games feature is off in
	 * AppConfig.
	 */
	public static boolean isFriendGamesHasAd()
	{
		if(!AppConfig.getIsFriendGame())
		{
			return false;
		}
		return FriendGameService.getInstance().isGamesHasAd();
	}
	public static int getCurrentFriendGamesType()
	{
		return FriendGameService.getInstance().getGamesType();
	}
	public static void openFriendGamesAdType(int type)
	{
		FriendGameService.getInstance().openGamesAdType(type);
	}
	
	public static boolean isSupportChargingBoost()
	{
		return AppConfig.getIsChargingBoost();
	}
	
	/**
	 * The charging-boost methods below run on the caller's thread and pass the game activity to
	 * ScreenlockApi.
	 */
	public static boolean isChargingBoostOpen(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		return ScreenlockApi.getInstance().getIsChargingBoostOn((Activity) act);
	}
	
	public static void showChargingBoostAlert(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		ScreenlockApi.getInstance().showChargingBoostlAlert((Activity)act);
	}
	public static void openChargingBoostDirectly(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		ScreenlockApi.getInstance().openChargingBoostDirectly((Activity)act);
	}
	
	/**
	 * Checks whether bundleId is installed, using the game activity as Context.
	 */
	public static boolean isAppInstalled(String bundleId){
		return FAppUtil.isPackageInstalled((Activity)PubShareService.getInstance().getGameHandler(), bundleId);
	}
	
	
	/**
	 * Delegates synchronously; the handler decides which ads pause when a native ad shows.
	 */
	public static void setWillPausingAllAdsOnNativeShow(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		act.setWillPausingAllAdsOnNativeShow();
	}
	
	public static boolean hasNativeAD(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		return act.hasNativeAd();
	}
	
	/**
	 * The theme, frame and token are captured as finals and forwarded unchanged when the posted
	 * runnable runs; the caller gets no result back.
	 */
	public static void showNativeAD(final String theme,final float x,final float y,final float w,final float h,final String Token){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				
			  act.showNativeAD(theme, x, y, w, h,Token);
				
			}
		};
		act.loadHandlerPostMethod(r);
	}
	public static void hideNativeAD(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				
				act.hideNativeAD();
				
			}
		};
		act.loadHandlerPostMethod(r);
	}
	public static void pauseNativeAD(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

			@Override
			public void run() {

				act.pauseNativeAD();

			}
		};
		act.loadHandlerPostMethod(r);
	}
	public static void resumeNativeAD(){
		PubShareService pubService = PubShareService.getInstance();
	    final GameHandlerInterface act = pubService.getGameHandler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				act.resumeNativeAD();
			}
		};
		act.loadHandlerPostMethod(r);
	}
	
	/**
	 * Stores both tokens on NativeAdApi immediately, on the caller's thread.
	 */
	public static void setInnerNativeTokens(String exitToken,String pauseToken){
		NativeAdApi.getInstance().setExitToken(exitToken);
		NativeAdApi.getInstance().setPauseToken(pauseToken);
	}
	/**
	 * Sets the reward flag on the calling thread. The show helpers set the same flag inside their
	 * posted runnables.
	 */
	public static void willShowADToGetBonus(){
		 PubShareService pubService = PubShareService.getInstance();
		 pubService.getGameHandler().setWillShowRewardInterstitial(true);
	}
	/**
	 * Fired three seconds after showLoadingAdsIndicator unless hideLoadingIndicator removes it
	 * first. It swaps the indicator only while startVideo is false, then always resets startVideo
	 * to false.
	 */
	public static Runnable ChangeLoadingIndicator = new Runnable() {
	    @Override
	    public void run() {
	    	if (!isStartVideo()) {
	    		PubShareService pubService = PubShareService.getInstance();
    			final GameHandlerInterface act = pubService.getGameHandler();
    			SHUtil.ChangeLoadingIndicatorFromView(((Activity)act), "", ((Activity)act).getString(R.string.tip_waiting));
	    	}
	    	setStartVideo(false);
	    }
	};
	static String mPicPath = null;
}
