/*
 * Turns touch events into four-direction swipe callbacks: onTouch hands each event to a
 * GestureDetector, whose listener classifies flings and calls swipeLeft, swipeRight, swipeUp or
 * swipeDown.
 */
package app.schedule;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

	public final GestureDetector detector;

	public SwipeTouchListener(Context c){
		detector = new GestureDetector(c, new GestureListener());
	}

	public void swipeDown(){
		throw null;
	}

	public void swipeLeft(){
		throw null;
	}

	public void swipeRight(){
		throw null;
	}

	public void swipeUp(){
		throw null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
		
		
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;
		
		@Override
		public boolean onDown(MotionEvent e){
			// Returning true for the down event lets the detector keep tracking the gesture, so
			// onFling can fire.
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
			boolean result = false;
			
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// The axis with the larger travel decides; a swipe needs more than 100 px of
				// travel and 100 px/s of speed on that axis, so dx 150, dy 40 and vx 500 call
				// swipeRight.
				if(Math.abs(diffX)>Math.abs(diffY)){
					if(Math.abs(diffX)>SWIPE_THRESHOLD && Math.abs(velocityX)>SWIPE_VELOCITY_THRESHOLD){
						if(diffX>0) swipeRight();
						else swipeLeft();	
						result = true;
					}
				}
				else if(Math.abs(diffY)>SWIPE_THRESHOLD && Math.abs(velocityY)>SWIPE_VELOCITY_THRESHOLD){
					if(diffY>0) swipeDown();
					else swipeUp();
					result = true;
				}
				
			}
			catch(Exception e){
				// An exception from a callback is printed, and the fling then reports false.
				e.printStackTrace();
			}
			
			return result;
		}
	}
}
