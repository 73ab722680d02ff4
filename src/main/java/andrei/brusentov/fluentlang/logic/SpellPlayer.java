/*
 * Spells a word aloud letter by letter from one preloaded sound per lowercase Latin letter. The
 * constructor loads 26 raw sounds into a single-stream SoundPool and maps each letter to its sound
 * ID. PlayWord schedules one sound per second on a Handler and temporarily raises the music stream
 * volume. It refuses new words until the previous word plus a pause has elapsed. Dispose releases
 * the pool.
 */
package andrei.brusentov.fluentlang.logic;

import andrei.brusentcov.common.TimeHelper;
import andrei.brusentov.fluentlang.R;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import java.util.HashMap;

public class SpellPlayer {
	
	final SoundPool soundPool;
	final HashMap<Character, Integer> sondsIDs;
	final Context context;
	/**
	 * Created on the constructing thread; the delayed letter sounds and the volume restore all run
	 * on its looper.
	 */
	final Handler h;
	public SpellPlayer(Context context) {
		
		h = new Handler();
		
		sondsIDs = new HashMap<Character, Integer>();
		this.context = context;
		
		
		 
		 // maxStreams 1 means only one letter sound plays at a time.
		 soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		 
		 sondsIDs.put('a', soundPool.load(context, R.raw.a, 1));
		 sondsIDs.put('b', soundPool.load(context, R.raw.b, 1));
		 sondsIDs.put('c', soundPool.load(context, R.raw.c, 1));
		 sondsIDs.put('d', soundPool.load(context, R.raw.d, 1));
		 
		 sondsIDs.put('e', soundPool.load(context, R.raw.e, 1));
		 sondsIDs.put('f', soundPool.load(context, R.raw.f, 1));
		 sondsIDs.put('g', soundPool.load(context, R.raw.g, 1));
		 sondsIDs.put('h', soundPool.load(context, R.raw.h, 1));
		 
		 sondsIDs.put('i', soundPool.load(context, R.raw.i, 1));
		 sondsIDs.put('j', soundPool.load(context, R.raw.j, 1));
		 sondsIDs.put('k', soundPool.load(context, R.raw.k, 1));
		 sondsIDs.put('l', soundPool.load(context, R.raw.l, 1));
		 
		 sondsIDs.put('m', soundPool.load(context, R.raw.m, 1));
		 sondsIDs.put('n', soundPool.load(context, R.raw.n, 1));
		 sondsIDs.put('o', soundPool.load(context, R.raw.o, 1));
		 sondsIDs.put('p', soundPool.load(context, R.raw.p, 1));
		 
		 sondsIDs.put('q', soundPool.load(context, R.raw.q, 1));
		 sondsIDs.put('r', soundPool.load(context, R.raw.r, 1));
		 sondsIDs.put('s', soundPool.load(context, R.raw.s, 1));
		 sondsIDs.put('t', soundPool.load(context, R.raw.t, 1));
		 
		 sondsIDs.put('u', soundPool.load(context, R.raw.u, 1));
		 sondsIDs.put('v', soundPool.load(context, R.raw.v, 1));
		 sondsIDs.put('w', soundPool.load(context, R.raw.w, 1));
		 sondsIDs.put('x', soundPool.load(context, R.raw.x, 1));
		 
		 sondsIDs.put('y', soundPool.load(context, R.raw.y, 1));
		 sondsIDs.put('z', soundPool.load(context, R.raw.z, 1));
	}
	/**
	 * Both start at 0, so the first call passes the throttle check.
	 */
	long lastCall;
	int lastInterval;
		public boolean PlayWord(final String word) {
			
			// Accepts a word only when the time since the last accepted call is at least
			// lastInterval; otherwise it returns false and plays nothing.
			if (TimeHelper.GetCurrentTime() - lastCall >= lastInterval && soundPool != null) {
				
					// Get the volume from media stream 
	                final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	                
	                     // Calculate the current volume.
	                     int maxVolume = audioManager.getStreamMaxVolume
	                     (AudioManager.STREAM_MUSIC);
	                     int streamVolume = audioManager.getStreamVolume
	                     (AudioManager.STREAM_MUSIC);
	                     // original volume, restored after the word is spelled
	                     final int cur = streamVolume;
	                
	                     // Doubles the volume, capped at the maximum. For example, 6 of 15 becomes
	                     // 12, and 9 of 15 becomes 15 instead of 18.
	                     streamVolume = streamVolume * 2;
	                     
	                     if (streamVolume > maxVolume) {
	                    	 streamVolume = maxVolume; 
	                     }
	                     
	                     // Set volume to the media stream
	                     audioManager.setStreamVolume
	                     (AudioManager.STREAM_MUSIC, streamVolume, 0);
	                     
	                     // Restores the volume saved in cur after word.length() seconds, once
	                     // every letter has had its slot.
	                     h.postDelayed(new Runnable() {
	                    	 
	                    	 public void run() {
	                    		 audioManager.setStreamVolume
	 	 	                     (AudioManager.STREAM_MUSIC, cur, 0);
	                    	 }
	                    	 
	                    	
	                    	 
	                     }, word.length() * 1000);
	                     
	                     // Throttle window. For "cat", letters play at 0, 1000 and 2000 ms, the
	                     // volume is restored at 3000 ms, and further words are blocked for 4500.
	                     lastInterval = (word.length() * 1000 + 1500);
	                     lastCall = TimeHelper.GetCurrentTime();
	                                     
	                     char[] letters = word.toCharArray(); 
	                     for(int i = 0 ; i < letters.length ; i++){
	                         
	                    	 final Character ch = letters[i];
	                    	 
		                     h.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
									// Characters without a mapped sound, such as uppercase
									// letters, digits or spaces, are skipped but still take their
									// one-second slot.
									Integer soundID = sondsIDs.get(ch);
									if (soundID != null) {
										 soundPool.play
						                     (sondsIDs.get(ch),
						                      1,
						                      1,
						                      1, 0, 1f);
									}
								}
							}, i * 1000);

	                                                      
	                    
	                     }

			return true;
			}
			return false;
		}
		
	public void Dispose() {
		soundPool.release();	
	}
}
