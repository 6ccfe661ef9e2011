/*
 * A GL view that is its own renderer. The constructor creates the game and sound objects, then
 * starts GL callbacks with setRenderer. Each drawn frame runs GameInterface.Update, and each new
 * surface reloads graphic assets. Pausing or resuming the view is forwarded to the game as a
 * message to its PauseHandler, 1 for paused and 0 for running.
 */
package selberel.android.hop;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.os.Message;

/**
 * The game's GL view, which is also its own renderer: each frame drives the native game.
 */
public class HopRendererSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	private GameInterface gameMan;
	private SoundManager soundMan;

	public HopRendererSurfaceView(Hop_Main context)
	{
		super(context);
		gameMan = new GameInterface();
		soundMan = new SoundManager(context);
		// Called last because the GL thread it starts calls back into gameMan, which must already
		// be set.
		setRenderer(this);
	}

	public void InitializeGame()
	{
		gameMan.Initialize();
	}

	public GameInterface GetGameMan()
	{
		return gameMan;
	}

	public SoundManager GetSoundMan()
	{
		return soundMan;
	}

	@Override
	public void onPause()
	{
		// GLSurfaceView.onPause stops the render thread first, so no frame is drawn while the
		// pause message is on its way.
		super.onPause();
		SendPause(1);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SendPause(0);
	}

	private void SendPause(int paused)
	{
		// The game pauses through its own handler, so the native call stays on the UI thread
		Message msg = Message.obtain();
		msg.arg1 = paused;
		gameMan.PauseHandler.sendMessage(msg);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// A new surface means the GL context was lost; before Initialize this does nothing
		gameMan.ReloadGraphicAssets();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Covers the whole new surface, so after a rotation the drawing fills the new width and
		// height.
		gl.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl)
	{
		// Runs on the GL thread, once per frame.
		gameMan.Update();
	}
}
