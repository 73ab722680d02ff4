/*
 * Activity base that owns one typed Storage, loading its data in onCreate and again in onRestart,
 * and saving it in onPause. While the activity is in the foreground, the data's TimeTracker counts
 * time: tracking starts in onResume and stops in onPause before SaveData, so the saved total
 * includes the session just ended. Key presses go to an audio helper before default handling.
 */
package andrei.brusentcov.myframework;

import andrei.brusentcov.common.android.maybe.ActivityHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract class MyActivity<Data extends DataClassBase> extends Activity {

	protected Storage<Data>  storage;
	public Handler h = new Handler();
    public abstract Class<Data>  GetDataType();
    
    public String GetDataPrefsName() { return getPackageName(); }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(storage == null){
                storage = new Storage<Data>(this, GetDataPrefsName(), GetDataType());
                storage.LoadData();
        }
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Reloading replaces the in-memory data object with the stored one.
    	storage.LoadData();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	storage.GetData().getTimeTracker().StartTrcking();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Stopping first adds the elapsed interval to the total that is then saved.
    	storage.GetData().getTimeTracker().StopTrcking();
    	storage.SaveData();
    }
    
    protected ViewGroup GetRootView() {
    	// Returns the first child of the content frame, which is the layout root passed to
    	// setContentView.
    	return (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    }
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true when the helper handled the key skips the default handling.
		if (ActivityHelper.ProcessAudioKeys(keyCode, event, this)) return true;
		return super.onKeyDown(keyCode, event);
	}
}
