/*
 * Writes one info line under the tag MemoryTracker: the Java heap in use (total minus free) and
 * the allocated native heap, each in whole KB; for example, 3,000,000 bytes logs as 2929 KB.
 */
package selberel.android.hop;

import android.os.Debug;
import android.util.Log;

/**
 * Logs the memory in use, to follow the game's footprint.
 */
public class MemoryTracker
{
	public static void LogMemory(String label)
	{
		Runtime runtime = Runtime.getRuntime();
		long javaHeap = runtime.totalMemory() - runtime.freeMemory();
		Log.i("MemoryTracker", label + ": java heap " + javaHeap / 1024 + " KB, native heap " + Debug.getNativeHeapAllocatedSize() / 1024 + " KB");
	}
}
