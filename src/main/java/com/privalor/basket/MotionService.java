/*
 * Turns Android MotionEvents into per-pointer state in a fixed table of ten MotionPoints and
 * replays that state once per logic frame. processMotionEvent updates positions, velocities and
 * down and up counts through a multi-touch or single-touch wrapper chosen once at class load.
 * onLogicFrame reports downs and ups to a Handler and moves to each point's Motionable target,
 * while ignoreTouchEvent discards pending input instead; these three share one lock. startMotion
 * binds a target to a pointer, with an optional origin subtracted from every coordinate the target
 * receives.
 */
package com.privalor.basket;

import android.view.MotionEvent;

import com.privalor.basket.interfaces.Motionable;

public class MotionService {
	static interface wrapperInterface {
		public void processMotionEvent(MotionEvent ev);
	};
	
    public static final int MAX_MOTION_POINT_COUNT = 10;

	/**
	 * Per-pointer record indexed by pointer id: the counts accumulate between logic frames, x and
	 * y are scaled coordinates, vx and vy are scaled units per millisecond, and basex and basey
	 * form the origin subtracted for the target.
	 */
	public static class MotionPoint {
    	public int		downcount = 0;
    	public int		upcount = 0;
    	public float	x = 0;
    	public float	y = 0;
    	public float	vx = 0;
    	public float	vy = 0;
    	public float   pressure = 0;
    	public long    lastEventTime = 0;
    	public float	basex = 0;
        public float	basey = 0;
    	public Motionable		target = null;
    	public boolean pressing = false;
    };
	static MotionPoint[] points = new MotionPoint[MAX_MOTION_POINT_COUNT];
	static {//初始化十个位置
		for(int i=0; i<MAX_MOTION_POINT_COUNT; ++i) {
			points[i] = new MotionPoint();
		}
	}
	private static Object lock = new Object();
	
    /**
     * Multipliers applied to raw event coordinates before they are stored; the default of 1 leaves
     * them unchanged.
     */
    public static float xScale = 1.0f;
    public static float yScale = 1.0f;
	
	/**
	 * Out-of-range indices fall back to point 0 instead of failing.
	 */
	public static MotionPoint getPoint(int idx) {//获得触摸点位置
		if( idx >=0 && idx < MAX_MOTION_POINT_COUNT )
			return points[idx];
		else
			return points[0];
	}

	/**
	 * Receives pointer indices from onLogicFrame, on whichever thread calls it.
	 */
	public static interface Handler {
		void onTouchDown(int id);
		void onTouchUp(int id);
	}
	
	private static int motionVersion = 0;
	private static wrapperInterface wrapper;
	
	// use multi-touch handling only when the MotionEvent pointer API is present
	static {
		// getMethod throws when a method is missing, which selects single touch in the catch; it
		// never returns null, so the null checks pass whenever all four methods exist.
		try {
			if(MotionEvent.class.getMethod("getPointerCount") != null
				&& MotionEvent.class.getMethod("getPointerId", int.class) != null
				&& MotionEvent.class.getMethod("getX", int.class) != null
				&& MotionEvent.class.getMethod("getY", int.class) != null) {
				motionVersion = 5;
			}
		} catch (Exception e) {
			motionVersion = 0;
		}
		
		if(motionVersion >= 5) {
			wrapper = new MultiPointWrapper();
		}else{
			wrapper = new SinglePointWrapper();
		}
	}
	
	/**
	 * Ids of 10 or more are skipped, so those pointers are never tracked.
	 */
	static class MultiPointWrapper implements wrapperInterface {
		@Override
        public void processMotionEvent(MotionEvent ev) {
			int count = ev.getPointerCount();
			for(int i=0; i<count; ++i) {
				int id = ev.getPointerId(i);
				if(id < 0 || id >= MotionService.points.length)
					continue;
				
				long eventTime = ev.getEventTime();
				float px = ev.getX(i) * MotionService.xScale;
				float py = ev.getY(i) * MotionService.yScale;
				
		    	// Velocity uses the previously stored position before it is overwritten below.
		    	// Example: x moving from 100 to 130 between events 15 ms apart gives vx = 2. An
		    	// equal or older timestamp leaves the old velocity in place.
		    	long deltaT = eventTime - MotionService.points[id].lastEventTime;
		    	
		    	if(deltaT > 0) {
		    		MotionService.points[id].vx = (px - MotionService.points[id].x) / deltaT;
		    		MotionService.points[id].vy = (py - MotionService.points[id].y) / deltaT;
		    	}

		    	// A pointer's own down or up, while other fingers stay, changes only that pointer.
		    	switch ( ev.getAction() & MotionEvent.ACTION_MASK ) {
		    	case MotionEvent.ACTION_POINTER_DOWN:
		    		if (i != ev.getActionIndex()) break;
		    	case MotionEvent.ACTION_DOWN:
		    		MotionService.points[id].downcount++;
		    		MotionService.points[id].pressing = true;
		    		break;
		    	case MotionEvent.ACTION_POINTER_UP:
		    		if (i != ev.getActionIndex()) break;
		    	case MotionEvent.ACTION_CANCEL:
		    	case MotionEvent.ACTION_UP:
		    		MotionService.points[id].upcount++;
		    		MotionService.points[id].pressing = false;
		    		break;
		    	default:
		    		break;
		    	}
		    			    	
		    	// ACTION_MOVE reaches only these lines, refreshing position, pressure and time
		    	// without touching the counts.
		    	MotionService.points[id].x = px;
		    	MotionService.points[id].y = py;
		    	MotionService.points[id].pressure = ev.getPressure(i);
		    	MotionService.points[id].lastEventTime = eventTime;
		    	
			}
		}
	};
	
	/**
	 * Treats every event as pointer 0 using primary coordinates; pointer-down and pointer-up
	 * actions fall to default, so only the first finger's down and the last finger's up are
	 * counted.
	 */
	static class SinglePointWrapper implements wrapperInterface {
		@Override
        public void processMotionEvent(MotionEvent ev) {
			long eventTime = ev.getEventTime();
			float px = ev.getX() * MotionService.xScale;
			float py = ev.getY() * MotionService.yScale;
			
	    	long deltaT = eventTime - MotionService.points[0].lastEventTime;
	    	if(deltaT > 0) {
	    		MotionService.points[0].vx = (px - MotionService.points[0].x) / deltaT;
	    		MotionService.points[0].vy = (py - MotionService.points[0].y) / deltaT;
	    	}
	    	
	    	switch ( ev.getAction() & MotionEvent.ACTION_MASK ) {
	    	case MotionEvent.ACTION_DOWN:
	    		MotionService.points[0].downcount++;
	    		MotionService.points[0].pressing = true;
	    		break;
	    	case MotionEvent.ACTION_CANCEL:
	    	case MotionEvent.ACTION_UP:
	    		MotionService.points[0].upcount++;
	    		MotionService.points[0].pressing = false;
	    		break;
	    	default:
	    		break;
	    	}
	    	
	    	MotionService.points[0].x = px;
	    	MotionService.points[0].y = py;
	    	MotionService.points[0].pressure = ev.getPressure();
	    	MotionService.points[0].lastEventTime = eventTime;
		}
	};

    /**
     * Holds the same lock as onLogicFrame and ignoreTouchEvent, so a frame never reads a point in
     * the middle of an update.
     */
    public static void processMotionEvent(MotionEvent ev) {
    	synchronized (lock) {
    		wrapper.processMotionEvent(ev);
    	}
    }
	
    /**
     * Counts are cleared every logic frame, so several downs in one frame give a single
     * onTouchDown. A down counted in the frame is reported, and an up only if the point is
     * released; downs come before ups, so a tap within one frame reports a down, then an up.
     */
    public static void onLogicFrame(Handler handler) {
    	synchronized (lock) {
        	for (int i = 0; i < points.length; ++i) {
        		if (points[i].downcount > 0)
        			handler.onTouchDown(i);
        		points[i].downcount = 0;
        	}

        	// Every held point with a target gets a move report, as an offset from its origin,
        	// even if the finger did not move this frame.
        	for (int i = 0; i < points.length; ++i) {
        		if (points[i].pressing && points[i].target != null)
        			points[i].target.onMotionMove(i, points[i].x - points[i].basex, points[i].y - points[i].basey);
        	}

        	// An up followed by a new down in the same frame leaves pressing true, so that up is
        	// dropped here while the down was already reported above, and the target stays bound.
        	for (int i = 0; i < points.length; ++i) {
        		if (points[i].upcount > 0 && !points[i].pressing) {
        			handler.onTouchUp(i);
        			if (points[i].target != null) {
        				points[i].target.onMotionOver(i, points[i].x - points[i].basex, points[i].y - points[i].basey);
        				points[i].target = null;
        			}
        		}
        		// Cleared whether or not it was reported, so an unreported up never carries into
        		// the next frame.
        		points[i].upcount = 0;
        	}
		}
    }

    /**
     * Drops pending downs and ups and marks every point released but leaves targets bound; with
     * pressing false, those targets get no move calls until a new down.
     */
    public static void ignoreTouchEvent() {
    	synchronized (lock) {
        	for (int i = 0; i < points.length; ++i) {
        		points[i].downcount = 0;
        	}

        	for (int i = 0; i < points.length; ++i) {
        		points[i].pressing = false;
        	}

        	for (int i = 0; i < points.length; ++i) {
        		points[i].upcount = 0;
        	}
		}
    }
	
    /**
     * Any target already on this pointer is cancelled first, and a zero origin means the target
     * sees absolute scaled coordinates. Ids outside 0 to 9 are ignored without any callback.
     */
    public static void startMotion(int id, Motionable target) {
        if (id >= 0 && id < points.length) {
            if (points[id].target != null)
                points[id].target.onMotionCancel(id);

            points[id].target = target;
            points[id].basex = 0;
            points[id].basey = 0;

            target.onMotionBegin(id, points[id].x, points[id].y);
        }
    }

    /**
     * Example: a point at (200, 150) with origin (180, 100) begins at (20, 50), and later move and
     * over calls subtract the same origin.
     */
    public static void startMotion(int id, Motionable target, float ox, float oy) {
        if (id >= 0 && id < points.length) {
            if (points[id].target != null)
                points[id].target.onMotionCancel(id);

            points[id].target = target;
            points[id].basex = ox;
            points[id].basey = oy;

            target.onMotionBegin(id, points[id].x - ox, points[id].y - oy);
        }
    }

	/**
	 * Unbinds without onMotionOver, so the target gets only onMotionCancel; counts and pressing
	 * are left unchanged.
	 */
	public static void cancelMotion(int id) {
		if( id >= 0 && id < points.length ) {
			if(points[id].target != null) {
				points[id].target.onMotionCancel(id);
				points[id].target = null;
			}
		}
	}

}
