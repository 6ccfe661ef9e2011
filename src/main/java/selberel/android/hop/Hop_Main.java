/*
 * Runs the game screen. onCreate shows a splash layer and posts an INITIALIZE message to
 * InitializationHandler 100 ms later. That handler builds the renderer surface view and starts the
 * game, then adds the view and a banner container to the base layout and keeps the splash on top.
 * Other code reaches this activity through the static instanceOf and the public handlers.
 * adsUpdateHandler takes codes 0 to 4 to hide, show or load ads or open one of two pages, and
 * splashHandler hides the splash on INITIALIZE. Lifecycle calls forward pause and resume to the
 * view and sound manager, and onDestroy releases the native game and ends the process.
 */
package selberel.android.hop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Hop_Main extends Activity 
{
	// The running activity instance
	public static Hop_Main instanceOf;
	
	//Splash members
	private ViewGroup vgSplash;
	/**
	 * Message code used by both InitializationHandler and splashHandler; each acts only when what
	 * equals 0.
	 */
	static final int INITIALIZE = 0;
	
	//Load the core native library
	static
	{
		// Loaded once when the class is first initialized, so the library is present before this
		// activity is constructed and starts the game.
		System.loadLibrary("Athena_Core");
	}
	
	//Intent extra key: is this the lite version?
	public final static String LITE = "selberel.android.hop.Hop_Main.LITE";
	
	public static boolean shutdown;
	private HopRendererSurfaceView mGLView;
	public Handler splashHandler = new Handler()
	{
		public void handleMessage(Message message) 
		{
			if (message.what == INITIALIZE)
			{
				vgSplash.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	MemoryTracker mem;
	Accelerometer accel;

	   //--the AdView
	 private AdView adView;
	 //--the AdRequest
	 private AdRequest myRequest;
	 
	 //Init
	public Hop_Main()
	{
		// Holds the most recently constructed instance, read by Vibrate and by the banner
		// container built in InitializationHandler.
		instanceOf = this;
		shutdown = false;
	}

	@Override
	public void onDestroy()
	{
		//Called when app is being shutdown
		adView.destroy();
		super.onDestroy();
		if (mGLView != null)
		{
			mGLView.GetGameMan().DestroyGame();
			mGLView.GetSoundMan().Close();
		}
		// Ends the whole process after teardown, so the next launch starts with a freshly loaded
		// native library.
		System.exit(0);
	}
	public static void Shutdown()
	{
		shutdown = true;
	}
	
	public static void Vibrate()
	{
		// Requires that a Hop_Main has been constructed, since it reads instanceOf.
		Vibrator vibe = (Vibrator)instanceOf.getSystemService(Context.VIBRATOR_SERVICE);
		
		if (vibe != null)
		{
			vibe.vibrate(100);
		}
	}
	
	  //--ad and link methods - START- 
	private void HideAds(){
		  adView.setVisibility(View.INVISIBLE);
	  }

	  private void ShowAds(){
		  adView.setVisibility(View.VISIBLE);
	  }

	  private void LoadAds(){
		  adView.loadAd(myRequest); 
	  }
	  
	  private void EnterTop2Link()
	  {
		  Intent intent = new Intent(Intent.ACTION_VIEW,
		           Uri.parse("market://details?id=selberel.android.Top2"));
		  startActivity(intent);
	  }
	  
	private void FacebookLinkClicked() {
			String url = "http://facebook.com/pages/Example-Page/000000000000000";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			startActivity(intent);
	  }
	  //--ad and link methods - END-

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		mem = new MemoryTracker();
		MemoryTracker.LogMemory("Start Activity");
		
		accel = new Accelerometer();
		accel.Init(getApplicationContext());
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.lib_main);
	    
	    // Create the adView
	    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    myRequest = new AdRequest();
	    
	    vgSplash = (ViewGroup) findViewById(R.id.splash_screen);
	    vgSplash.setVisibility(View.VISIBLE);
	    vgSplash.bringToFront();
	    
	    // Deferring the build by 100 ms hands control back to the main loop first, so the splash
	    // made visible above can be shown while the renderer is created.
	    Message msg = Message.obtain();
	    msg.what = INITIALIZE;
	    // The handler casts obj back to the activity to construct the surface view.
	    msg.obj = this;
        InitializationHandler.sendMessageDelayed(msg,100);
	}
	
   //--called when the user presses the back button
	 @Override
	    public void onBackPressed(){
		 // Back is ignored until the renderer exists; after that, the native game decides, and a
		 // true result finishes the activity.
		 if(mGLView != null && mGLView.GetGameMan() != null){
	        if(mGLView.GetGameMan().nativeBack())
	        	this.finish();
		 }
	    }
	
	 @Override
	protected void onPause() 
	{
		super.onPause();
		// Paired with the registration in onResume, so each pause removes the receiver that the
		// preceding resume added.
		unregisterReceiver(mBatteryLowReciever); // Unregister the low battery receiver
		
		if (mGLView != null)
		{
			mGLView.onPause();
			mGLView.GetSoundMan().Pause();
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		IntentFilter bfilter = new IntentFilter();
		bfilter.addAction(Intent.ACTION_BATTERY_LOW);
		registerReceiver(mBatteryLowReciever, bfilter); // Register receiver that informs the application that the battery is low
		
		if (mGLView != null)
		{
			mGLView.onResume();
			if (mGLView.GetSoundMan() != null)
			{
				mGLView.GetSoundMan().Resume();
			}
		}
	}

	// Receiver that listens for low battery and pauses the renderer
		private BroadcastReceiver mBatteryLowReciever = new BroadcastReceiver() 
		{
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				mGLView.onPause();
			}
		};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	private Handler InitializationHandler = new Handler()
	{
		public void handleMessage(Message message) 
		{
			switch(message.what)
			{
				case INITIALIZE:
				{
					// Add a renderer
					mGLView = new HopRendererSurfaceView((Hop_Main)message.obj);
					mGLView.setId(0x15);
					mGLView.setKeepScreenOn(true);
					mGLView.InitializeGame();
					ViewGroup vg = (ViewGroup) findViewById(R.id.base_screen);
					vg.addView(mGLView);
					
					//Add the ad view to the front
					RelativeLayout rl = new RelativeLayout(instanceOf);
					// The banner sits in a fixed 480 by 320 pixel container added after the
					// renderer, so it lies above it.
					rl.setLayoutParams(new RelativeLayout.LayoutParams(480, 320));
					rl.addView(adView);
					
					vg.addView(rl,480,320);
							
					// Ads start hidden; adsUpdateHandler code 1 shows them.
					HideAds();
					
				//set position
					vgSplash.bringToFront();
					// Pushes the banner down by 14% of the base layout height, e.g. a height of
					// 320 gives 44.8, truncated to a top padding of 44.
					int height = (int)(vg.getHeight() * .14);
					adView.setPadding(0,height,0,0);
				}
				default:
					break;
			}
		}
	};

	//Update handler for ad controls and links
	public Handler adsUpdateHandler = new Handler()
	{
		public void handleMessage(Message message) 
		{
			if (message.what == 0){
				HideAds();
			}
			else if (message.what == 1){
				ShowAds();
			}
			else if (message.what == 2)
			{
				// Code 2 requests a new ad using the request object built in onCreate.
				LoadAds();
			}
			else if (message.what == 3)
			{
				EnterTop2Link();
			}
			else if (message.what == 4)
			{
				FacebookLinkClicked();
			}
		}
	};
}
