/*
 * Bridges Java to the native game library. Initialize runs once: it registers named music tracks
 * with SoundManager, starts the native game and seeds the frame clock. After that, each Update
 * measures the seconds since the previous call and passes them to the native update. Update and
 * ReloadGraphicAssets do nothing before Initialize. Pause requests arrive on PauseHandler, where a
 * nonzero arg1 pauses and zero resumes. The methods that call native code are synchronized on the
 * instance, so those calls from different threads run one at a time.
 */
package selberel.android.hop;

import android.os.Handler;
import android.os.Message;

public class GameInterface 
{
	public Handler PauseHandler = new Handler()
	{
		public void handleMessage(Message message) 
		{
      		pause(message.arg1 != 0);
		}
	};
	
	boolean started = false;
	private boolean initialized = false;
	private double prevTime;
	
	static double getTime()
	{
		// Converts nanoseconds to seconds as a double, e.g. 1,500,000,000 ns gives 1.5; nanoTime
		// has no fixed origin, so only differences between readings are meaningful.
		return System.nanoTime()/(1.0e9);
	}
	
	static long getTimeMs()
	{
		return System.nanoTime()/(1000000);
	}
	
	private synchronized native void GameUpdate(double deltaTime);
	private synchronized native void InitGame();
	private synchronized native void nativeReloadGraphicAssets();
	private synchronized native void nativeDestroyGame();
	private synchronized native void nativePause(boolean paused);
	
	public synchronized native boolean nativeBack();

	private double frameTime;
	
	boolean paused;
	
	private synchronized void pause(boolean value)
	{
		// Reset the frame timer when resuming so the pause is not counted as frame time
		if (value == false && paused == true)
		{
			prevTime = GameInterface.getTime();
		}
		
		paused = value;
		this.nativePause(value);
	}

	public synchronized boolean IsInitialized()
	{
		return initialized;	
	}

	public synchronized void Update()
	{
		if (initialized)
		{
			double timeNow = GameInterface.getTime();
			// Delta in seconds, e.g. readings of 10.000 and 10.016 pass about 0.016 to the native
			// update.
			frameTime = timeNow - prevTime;
			prevTime = timeNow;
			GameUpdate(frameTime);
		}
	}

	public synchronized void Initialize()
	{
		if (!initialized)
		{
			SoundManager.AddMusic("Menu", R.raw.at_launch);
			SoundManager.AddMusic("Level1", R.raw.exciting_trailer);
			SoundManager.AddMusic("Boss1", R.raw.anglo_zulu);
			SoundManager.AddMusic("Level2", R.raw.neo_western);
			SoundManager.AddMusic("Boss2", R.raw.mistake_the_getaway);
			SoundManager.AddMusic("Level3", R.raw.el_magicia);
			SoundManager.AddMusic("Boss3", R.raw.crisis);
			SoundManager.AddMusic("Level4", R.raw.final_count);
			SoundManager.AddMusic("Boss4", R.raw.chase);
			SoundManager.AddMusic("Level5", R.raw.dance_monster);
			SoundManager.AddMusic("Boss5", R.raw.truth_of_the_legend);
			SoundManager.AddMusic("Credits", R.raw.long_road_ahead);
			InitGame();
			// The first frame counts from here, not from the clock's zero
			prevTime = GameInterface.getTime();
			initialized = true;
		}
	}
        
        public synchronized void ReloadGraphicAssets()
        {
            if (initialized)
        	{
                nativeReloadGraphicAssets();
            }
        }
	
	public synchronized void DestroyGame()
	{
		nativeDestroyGame();
	}
}
