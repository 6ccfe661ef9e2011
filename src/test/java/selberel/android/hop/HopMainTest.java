/*
 * Drives Hop_Main under Robolectric as Top_Main hosts it. The tests send handler messages, move
 * the host through pause, resume, configuration change and destroy, and read private fields by
 * reflection. Launch only builds the host; Start also runs the main looper for 100 ms. Idle and
 * Send advance the looper so that posted work has run before each assert. SoundManager.music and
 * Accelerometer's fields are static, so their values carry over from one test to the next.
 */
package selberel.android.hop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.google.ads.AdView;

import selberel.android.Top.Top_Main;

/**
 * The jobs of the game as the launcher starts it; the test plays the engine where it is the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class HopMainTest
{
	Application app = RuntimeEnvironment.getApplication();
	ActivityController<Top_Main> top;
	Hop_Main hop;

	void Launch()
	{
		// setup runs the host through create, start and resume, which brings the hosted activity
		// up with it.
		top = Robolectric.buildActivity(Top_Main.class).setup();
		// Looks up the hosted activity under the id HOP.
		hop = (Hop_Main)top.get().getLocalActivityManager().getActivity("HOP");
	}

	// Launches and lets the delayed initialization build the game view
	HopRendererSurfaceView Start()
	{
		Launch();
		Idle(100);
		return hop.findViewById(0x15);
	}

	void Idle(long ms)
	{
		// The main looper is paused, so tasks run only here, and only those due within the given
		// span; Idle(0) runs just the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void Send(Handler handler, int what)
	{
		handler.sendEmptyMessage(what);
		Idle(0);
	}

	AdView Ad()
	{
		// Reads the field by name, so renaming adView in Hop_Main breaks these tests.
		return ReflectionHelpers.getField(hop, "adView");
	}

	MediaPlayer Play(SoundManager sound, String name, int track)
	{
		// Registers a 1000 ms track with no preparation delay under the track's resource URI, so
		// the shadow player that create makes for it can prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + track), new MediaInfo(1000, 0));
		sound.PlayMusic(name);
		return ReflectionHelpers.getField(sound, "player");
	}

	double FrameTime(HopRendererSurfaceView game)
	{
		// frameTime is the number of seconds the game measured for its last Update.
		return ReflectionHelpers.getField(game.GetGameMan(), "frameTime");
	}

	@Test
	public void StartHostsTheGameBehindTheSplash()
	{
		HopRendererSurfaceView game = Start();
		// The default of -1 would show a missing extra; the launcher passes 0.
		assertEquals(0, hop.getIntent().getIntExtra(Hop_Main.LITE, -1));
		assertTrue(ShadowLog.getLogsForTag("MemoryTracker").get(0).msg.startsWith("Start Activity: java heap "));
		ViewGroup base = hop.findViewById(R.id.base_screen);
		assertEquals(View.VISIBLE, hop.findViewById(R.id.splash_screen).getVisibility());
		assertSame(base, game.getParent());
		assertTrue(game.getKeepScreenOn());
		assertTrue(game.GetGameMan().IsInitialized());
		// Stays at 12 across tests only because adding a name again replaces its entry.
		assertEquals(12, SoundManager.music.size());
		ViewGroup container = (ViewGroup)Ad().getParent();
		assertSame(base, container.getParent());
		// The container is 480 by 320, while the stub banner inside it is 320 by 50.
		assertEquals(480, container.getLayoutParams().width);
		assertEquals(320, container.getLayoutParams().height);
		assertEquals(View.INVISIBLE, Ad().getVisibility());
		// The ad is pushed down by 14% of the base's height, truncated; for example, a height of
		// 480 gives 67.
		assertEquals((int)(base.getHeight() * .14), Ad().getPaddingTop());
	}

	@Test
	public void InitializeMessageHidesSplash()
	{
		Start();
		Send(hop.splashHandler, Hop_Main.INITIALIZE);
		assertEquals(View.INVISIBLE, hop.findViewById(R.id.splash_screen).getVisibility());
	}

	@Test
	public void AdCodesShowHideAndLoad()
	{
		Start();
		// Codes: 1 shows the ad, 0 hides it, and 2 loads one placeholder child. Code 7 leaves
		// visibility as it was, and no code here starts an activity.
		Send(hop.adsUpdateHandler, 1);
		assertEquals(View.VISIBLE, Ad().getVisibility());
		Send(hop.adsUpdateHandler, 0);
		assertEquals(View.INVISIBLE, Ad().getVisibility());
		Send(hop.adsUpdateHandler, 2);
		assertEquals(1, Ad().getChildCount());
		Send(hop.adsUpdateHandler, 7);
		assertEquals(View.INVISIBLE, Ad().getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void LinkCodesOpenStoreAndFacebook()
	{
		Start();
		String[] links = {"market://details?id=selberel.android.Top2", "http://facebook.com/pages/Example-Page/000000000000000"};
		// Codes 3 and 4 map to links[0] and links[1] through code - 3.
		for (int code = 3; code <= 4; code++)
		{
			Send(hop.adsUpdateHandler, code);
			// Reading the started activity also removes it, so each pass sees only the intent its
			// own code started.
			Intent link = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(links[code - 3], link.getDataString());
		}
	}

	@Test
	public void BackIsIgnoredBeforeTheGameViewAndLeavesAfter()
	{
		Launch();
		// Before the looper runs, the game view does not exist yet and back is ignored.
		top.get().onBackPressed();
		assertFalse(hop.isFinishing());
		Idle(100);
		top.get().onBackPressed();
		assertTrue(hop.isFinishing());
	}

	@Test
	public void PauseAndResumeReachTheGame() throws InterruptedException
	{
		HopRendererSurfaceView game = Start();
		Intent batteryLow = new Intent(Intent.ACTION_BATTERY_LOW);
		// Draws one frame first, so the game has a previous frame time from before the pause.
		game.onDrawFrame(null);
		top.pause();
		Idle(0);
		assertTrue(game.GetGameMan().paused);
		// The battery receiver is unregistered while paused and registered exactly once after
		// resuming.
		assertTrue(shadowOf(app).getReceiversForIntent(batteryLow).isEmpty());
		// These 100 ms of real time pass while the game is paused; a frame time under 0.1
		// afterwards shows the pause was left out.
		Thread.sleep(100);
		top.resume();
		Idle(0);
		assertFalse(game.GetGameMan().paused);
		assertEquals(1, shadowOf(app).getReceiversForIntent(batteryLow).size());
		// The pause is not counted as frame time
		game.onDrawFrame(null);
		assertTrue(FrameTime(game) < 0.1);
		// The engine is told of both
		assertEquals(Arrays.asList("nativePause true", "nativePause false"), ShadowLog.getLogsForTag("Athena_Core").stream().map(log -> log.msg).filter(msg -> msg.startsWith("nativePause")).collect(Collectors.toList()));
	}

	@Test
	public void LowBatteryPausesTheGameNotTheMusic()
	{
		HopRendererSurfaceView game = Start();
		MediaPlayer player = Play(game.GetSoundMan(), "Menu", R.raw.at_launch);
		hop.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		// Delivers the broadcast to the receiver registered on resume.
		Idle(0);
		assertTrue(game.GetGameMan().paused);
		assertTrue(player.isPlaying());
	}

	@Test
	public void FramesHandTheEngineTheirSecondsOnlyAfterInitialize() throws InterruptedException
	{
		GameInterface fresh = new GameInterface();
		// Before Initialize, Update and ReloadGraphicAssets do not throw and leave frameTime at
		// 0.0.
		fresh.Update();
		fresh.ReloadGraphicAssets();
		assertEquals(0.0, (double)ReflectionHelpers.getField(fresh, "frameTime"), 0);
		long start = System.nanoTime();
		HopRendererSurfaceView game = Start();
		game.onSurfaceCreated(null, null);
		long drawing = System.nanoTime();
		game.onDrawFrame(null);
		long drawn = System.nanoTime();
		// The first frame counts from Initialize
		assertTrue(FrameTime(game) <= (drawn - start) / 1e9);
		Thread.sleep(16);
		long slept = System.nanoTime();
		game.onDrawFrame(null);
		// After the 16 ms sleep, the frame time lies between the slept span (at least 0.016 s) and
		// the span since just before the first draw.
		assertTrue(FrameTime(game) >= (slept - drawn) / 1e9 && FrameTime(game) <= (System.nanoTime() - drawing) / 1e9);
	}

	@Test
	public void MusicPlaysByNameAndFollowsTheActivity()
	{
		SoundManager sound = Start().GetSoundMan();
		MediaPlayer menu = Play(sound, "Menu", R.raw.at_launch);
		assertTrue(menu.isPlaying());
		assertTrue(menu.isLooping());
		top.pause();
		// No Idle runs before this assert, so the pause reaches the player directly in the
		// lifecycle call.
		assertEquals(State.PAUSED, shadowOf(menu).getState());
		top.resume();
		assertTrue(menu.isPlaying());
		MediaPlayer boss = Play(sound, "Boss1", R.raw.anglo_zulu);
		// Starting a second track releases the first player.
		assertEquals(State.END, shadowOf(menu).getState());
		assertEquals(R.raw.anglo_zulu, shadowOf(boss).getSourceResId());
		sound.Close();
		assertEquals(State.END, shadowOf(boss).getState());
	}

	@Test
	public void TiltIsKeptForTheGame()
	{
		SensorManager sensors = (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before Start, so that Init finds a default accelerometer to register with.
		shadowOf(sensors).addSensor(accelerometer);
		Start();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -2f, 9.8f}).build());
		assertEquals(1.5f, Accelerometer.x, 0);
		assertEquals(-2f, Accelerometer.y, 0);
		assertEquals(9.8f, Accelerometer.z, 0);
	}

	@Test
	public void VibrateBuzzes100Ms()
	{
		Start();
		Hop_Main.Vibrate();
		// Vibrate is static and asks the vibrator for 100 ms.
		assertEquals(100, shadowOf((Vibrator)hop.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void TurningTheDeviceReachesTheGameWithoutRestart()
	{
		Start();
		Configuration turned = new Configuration(hop.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Clears mCalled so the check below proves that Hop_Main's onConfigurationChanged reached
		// Activity's own version, which sets it.
		ReflectionHelpers.setField(android.app.Activity.class, hop, "mCalled", false);
		Configuration[] heard = new Configuration[1];
		hop.registerComponentCallbacks(new ComponentCallbacks()
		{
			public void onConfigurationChanged(Configuration newConfig)
			{
				heard[0] = newConfig;
			}

			public void onLowMemory()
			{
			}
		});
		top.configurationChange(turned);
		assertTrue((boolean)ReflectionHelpers.getField(hop, "mCalled"));
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, heard[0].orientation);
		// The same instance, still alive, shows the activity was not recreated.
		assertSame(hop, top.get().getLocalActivityManager().getActivity("HOP"));
		assertFalse(hop.isDestroyed());
	}

	@Test
	public void TeardownDestroysAdGameAndMusicThenExits()
	{
		HopRendererSurfaceView game = Start();
		// Loads an ad so that teardown has a child to remove.
		Send(hop.adsUpdateHandler, 2);
		MediaPlayer player = Play(game.GetSoundMan(), "Credits", R.raw.long_road_ahead);
		SecurityManager old = System.getSecurityManager();
		// Turns System.exit into an exception so the test JVM keeps running; allowing every other
		// permission lets the old manager be restored.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission perm)
			{
			}
		});
		try
		{
			top.destroy();
			fail("the process was not ended");
		}
		catch (RuntimeException e)
		{
			// The exception reaches the test wrapped, and its cause carries exit status 0.
			assertEquals("exit 0", e.getCause().getMessage());
		}
		finally
		{
			// Restored in finally, so a failure here cannot leave exit blocked for later tests.
			System.setSecurityManager(old);
		}
		// By the time the process would have ended, the ad's children are removed and the player
		// is released.
		assertEquals(0, Ad().getChildCount());
		assertEquals(State.END, shadowOf(player).getState());
	}
}
