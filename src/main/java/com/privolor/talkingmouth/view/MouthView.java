/*
 * Draws an animated mouth whose opening follows a sound level. A MicVolumeMonitor reports levels
 * to onVolumeChanged, which stores the value and posts an invalidate through the view's handler.
 * onDraw then maps the stored level to one of eight frames, takes that frame from the row of
 * frameIds chosen in MouthSelector, and draws it scaled to the screen size PlayerActivity reports.
 * The volume field is the state shared between the callback and the draw.
 */
package com.privolor.talkingmouth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.talkingmouth.free.R;
import com.privolor.talkingmouth.PlayerActivity;
import com.privolor.talkingmouth.util.MouthSelector;
import com.privolor.talkingmouth.util.DebugLog;
import com.privolor.talkingmouth.util.MicVolumeMonitor;
import com.privolor.talkingmouth.util.VolumeListener;

public class MouthView extends View implements VolumeListener{

	/**
	 * One row per mouth, picked by MouthSelector.getSelectedIndex(), and one column per frame from
	 * closed to widest; onDraw reads columns 0 to 7 only.
	 */
	static int[][] frameIds= {{R.drawable.bulldog0001,R.drawable.bulldog0002,R.drawable.bulldog0003,R.drawable.bulldog0004,R.drawable.bulldog0005,R.drawable.bulldog0006,R.drawable.bulldog0007,R.drawable.bulldog0008},
		                      {R.drawable.donkey0001,R.drawable.donkey0002,R.drawable.donkey0003,R.drawable.donkey0004,R.drawable.donkey0005,R.drawable.donkey0007,R.drawable.donkey0008,R.drawable.donkey0008},
		                      {R.drawable.shark0001,R.drawable.shark0002,R.drawable.shark0003,R.drawable.shark0004,R.drawable.shark0005,R.drawable.shark0006,R.drawable.shark0007,R.drawable.shark0008},
		                      {R.drawable.rabit0001,R.drawable.rabit0002,R.drawable.rabit0003,R.drawable.rabit0004,R.drawable.rabit0005,R.drawable.rabit0006,R.drawable.rabit0007,R.drawable.rabit0008},
		                      {R.drawable.hippo0001,R.drawable.hippo0002,R.drawable.hippo0003,R.drawable.hippo0004,R.drawable.hippo0005,R.drawable.hippo0006,R.drawable.hippo0007,R.drawable.hippo0008},
		                      {R.drawable.malelips0001,R.drawable.malelips0002,R.drawable.malelips0003,R.drawable.malelips0004,R.drawable.malelips0005,R.drawable.malelips0006,R.drawable.malelips0007,R.drawable.malelips0007},
		                      {R.drawable.lion0001,R.drawable.lion0002,R.drawable.lion0003,R.drawable.lion0004,R.drawable.lion0005,R.drawable.lion0006,R.drawable.lion0007,R.drawable.lion0008,R.drawable.lion0008},
		                      {R.drawable.pettiquetdog0001,R.drawable.pettiquetdog0002,R.drawable.pettiquetdog0003,R.drawable.pettiquetdog0004,R.drawable.pettiquetdog0005,R.drawable.pettiquetdog0006,R.drawable.pettiquetdog0007,R.drawable.pettiquetdog0007},
		                      {R.drawable.femalelips0001,R.drawable.femalelips0002,R.drawable.femalelips0003,R.drawable.femalelips0004,R.drawable.femalelips0005,R.drawable.femalelips0006,R.drawable.femalelips0007,R.drawable.femalelips0008},
		                      {R.drawable.monkey0001,R.drawable.monkey0002,R.drawable.monkey0003,R.drawable.monkey0004,R.drawable.monkey0005,R.drawable.monkey0006,R.drawable.monkey0007,R.drawable.monkey0008},
		                      };
	
	/**
	 * The bitmap drawn last, kept so the next draw can recycle it.
	 */
	Bitmap currentBitmap;
	private Paint paint;
	private MicVolumeMonitor volumeMonitor;
	private Runnable frameRunnable;
	/**
	 * Latest level from the monitor, written by onVolumeChanged and read by onDraw; 0 until the
	 * first report, which draws the closed frame.
	 */
	private long volume=0;
	DisplayMetrics metrics=new DisplayMetrics();

	/**
	 * Only onDraw sets it, from volume, so it is always between 0 and 7.
	 */
	int frameIndex = 0;
	/**
	 * Made with the view, so it posts to the looper of the thread that built it, normally the UI
	 * thread, where invalidate must run.
	 */
	Handler handler = new Handler();
	
	public MouthView(Context context) {
	    super(context);
	    init();
	}

	public MouthView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}

	public MouthView(Context context, AttributeSet attrs,
	        int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	}

	/**
	 * All three constructors share this; the monitor reports into this view through its
	 * VolumeListener callback.
	 */
	private void init() {
		
	    volumeMonitor = new MicVolumeMonitor();
	    volumeMonitor.setListener(this);
	    paint = new Paint();
	    
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
	  Log.i("draw","in draw");
	  // Maps volume to a frame. The checks run in order and a later match overwrites an earlier
	  // one, so 850 fits both the 5 and 6 ranges and ends as 6, while 1200 gives 7.
	  if(volume<=100)
		 frameIndex=0;
	  
	  if(volume>100 && volume <=200)
		  frameIndex=1;
	  
	  if(volume>200 && volume<=350)
		  frameIndex=2;
	  
	  if(volume>350 && volume <=500)
		  frameIndex=3;
	  
	  if(volume>500 && volume<=700)
		  frameIndex=4;
	  
	  if(volume>700 && volume<=900)
		  frameIndex=5;
	  
	  if(volume>800 && volume<=1050)
		  frameIndex=6;
	  
	  if(volume>1050)
		  frameIndex=7;
		  
	 
	  // Each draw decodes, copies and scales a full-screen bitmap from the resource. The last one
	  // is recycled only here, as a hardware canvas renders it after onDraw has returned.
	  if (currentBitmap != null)
		  currentBitmap.recycle();
	  // The row is read at each draw, so a new mouth selection shows on the next frame without
	  // rebuilding the view.
	  currentBitmap = BitmapFactory.decodeResource(getResources(), frameIds[MouthSelector.getSelectedIndex()][frameIndex]);
	  
	  currentBitmap = Bitmap.createBitmap(currentBitmap);
	  // Scaled to the size PlayerActivity reports and drawn at 0,0, so the frame fills that area
	  // whatever the resource's own size.
	  currentBitmap = Bitmap.createScaledBitmap(currentBitmap,PlayerActivity.getScreenWidth(), PlayerActivity.getScreenHeight(), true);
	  
	  canvas.drawBitmap(currentBitmap, 0, 0, paint);
	  
	  // This frame already reflects the latest volume, so a redraw post that is still pending
	  // is dropped. Only the most recent runnable is removed.
	  handler.removeCallbacks(frameRunnable);
	}
	
	@Override
	public void onVolumeChanged(long volume) {
	    // Stored before the post, so the draw it triggers sees this level; several invalidates
	    // before the next frame give one draw at the latest level.
	    this.volume = volume;
	    DebugLog.log(""+volume);
	    // post the redraw through the handler
	    frameRunnable=new Runnable(){
	        @Override
	        public void run() {
	            invalidate();
	        }
	    };
	    handler.post(frameRunnable);
	}
	
}
