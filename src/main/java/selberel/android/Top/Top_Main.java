/*
 * Hosts the game activity inside an activity group. onCreate starts Hop_Main under the key "HOP"
 * with the LITE extra set to 0, and shows that activity's window as the group's content. Pause and
 * resume are passed on through the local activity manager. Back presses and configuration changes
 * go to the activity found under that same key.
 */
package selberel.android.Top;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import selberel.android.hop.Hop_Main;

public class Top_Main extends ActivityGroup
{
	
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        
				//Host the main game activity inside this group
				Intent i = new Intent(this, Hop_Main.class);
				i.putExtra(Hop_Main.LITE, 0);	

		        this.setContentView(getLocalActivityManager().startActivity("HOP", i).getDecorView());
    }
    
    protected void onPause() 
    {
        super.onPause();
        this.getLocalActivityManager().dispatchPause(isFinishing());
    }
    
    protected void onResume() 
    {
        super.onResume();
        this.getLocalActivityManager().dispatchResume();
    }
    
    @Override
    public void onBackPressed()
    {
    	// The group does not handle back itself; the hosted game decides, and it finishes only
    	// when its native back call returns true.
    	this.getLocalActivityManager().getActivity("HOP").onBackPressed();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	// Only the group is told of the change; the hosted game takes it itself.
    	this.getLocalActivityManager().getActivity("HOP").onConfigurationChanged(newConfig);
    }
}
