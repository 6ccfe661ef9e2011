/*
 * Keeps a static table from track names to raw resource ids. PlayMusic releases any current
 * player, then creates, loops and starts a new one, so each instance plays at most one track.
 * Pause, Resume and Close act on that player and do nothing when there is none.
 */
package selberel.android.hop;

import java.util.HashMap;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The game's music: tracks are registered by name, and the engine starts one by that name.
 */
public class SoundManager
{
	// Shared, so the game registers its tracks before any player is made
	static HashMap<String, Integer> music = new HashMap<String, Integer>();

	private Context context;
	private MediaPlayer player;

	public SoundManager(Context context)
	{
		this.context = context;
	}

	public static void AddMusic(String name, int resId)
	{
		// Adding a name again replaces its id rather than adding a second entry.
		music.put(name, resId);
	}

	public void PlayMusic(String name)
	{
		Close();
		// For a name that was never added, get gives null, and unboxing it to int throws
		// NullPointerException.
		player = MediaPlayer.create(context, music.get(name));
		player.setLooping(true);
		player.start();
	}

	public void Pause()
	{
		if (player != null)
		{
			player.pause();
		}
	}

	public void Resume()
	{
		if (player != null)
		{
			player.start();
		}
	}

	public void Close()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
	}
}
