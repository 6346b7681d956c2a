package com.privalor.basket;

import android.util.Log;
import android.view.KeyEvent;

import com.ansca.corona.graphics.TextRenderer;
import com.privalor.basket.interfaces.Drawable;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.junerking.actions.Action;
import com.junerking.utils.PooledLinkedList;

/**
 * Base drawable. Position and colour setters mark the object for recommit, and actions run on
 * tick. commit() fills at most two snapshots at a time; each is handed to the render queue and
 * returned through releaseData().
 */
public class DrawableObject implements Drawable{

	public float	x = 0,y=0;
	
	public float	red=1, green=1, blue=1;
	public float 	alpha = 1;
	
	protected boolean visible = true;
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setColor(float red,float green,float blue,float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		setNeedRecommit();
	}
	
	public void setAlpha(float a)
	{
		this.alpha = a;
		setNeedRecommit();
	}
	
	private int datastamp = 0;
	
	private boolean needChecked = false; //whether these object have been queried.
	
	static public boolean forceNeedRecommit = false;
	
	/**
	 * Each snapshot remembers the stamp it last saw. Returns true once per change for each
	 * snapshot, or every time while forceNeedRecommit is set.
	 */
	public boolean needRecommit(SpriteBase.SpriteSnapshot snapshot)
	{
		needChecked = true;
		if(datastamp != snapshot.datastamp)
		{
			snapshot.datastamp = datastamp;
			return true;
		}
		return forceNeedRecommit;
	}
	
	/**
	 * Notify changes in internal objects. So when commit is called, it indicate    
	 * all data need recommit. 
	 */
	public void setNeedRecommit() 
	{
		// The stamp only advances if a query happened since the last bump. Many changes between
		// two queries count as one change.
		if(needChecked)
		{
			datastamp++;
			needChecked = false;
		}
	}
	
	public void setPosition(float x,float y)
	{
		this.x = x;
		this.y = y;
		setNeedRecommit();
	}
	
	/**
	 * Set new x value
	 * @param x
	 */
	public void setX(float x)
	{
		this.x = x;
		setNeedRecommit();
	}
	
	/**
	 * Set new y value
	 * @param y
	 */
	public void setY(float y)
	{
		this.y = y;
		setNeedRecommit();
	}
	
	public float getX() { return x; }
	
	public float getY() { return y; }
	
	/**
	 * Move the object along x and y axis
	 * @param dx
	 * @param dy
	 */
	public void move(float dx,float dy)
	{
		this.x += dx;
		this.y += dy;
		setNeedRecommit();
	}
	
	/**
	 * Move the object along y axis
	 * @param dy
	 */
	public void moveY(float dy)
	{
		this.y += dy;
		setNeedRecommit();
	}

	protected PooledLinkedList<Action>	actions = new PooledLinkedList<Action>(10);

	@Override
	public void tick(long timeElapsedMilli) {
		actions.iter();
		// Milliseconds to seconds, e.g. 16 ms gives 0.016.
		float dt = timeElapsedMilli * 0.001f;
		Action action;
		while( (action = actions.next()) != null)
		{
			action.act(dt);
			// Finished actions get finish() and are removed through the iterator during the same
			// pass.
			if(action.isDone())
			{
				action.finish();
				actions.remove();
			}
		}
		
	}
	
	@Override
	public void render(GL10 gl, Object snapshot) {
		//it is an empty object, so does nothing.
		
	}

	@Override
	public void render(GL20 gl, Object snapshot) {
		
	}

	@Override
	public boolean onTouchDown(int id)
	{
		
		return false;
	}
	
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}


	
	/******************************************************************************
	 * Perform an data commit procedure.
	 * @param engine		Game engine instance
	 * @param queue			render queue instance
	 ******************************************************************************/
	@Override
	public void commit(Engine engine,RenderQueueManager queue)
	{
		// Hidden objects skip all three hooks and queue nothing.
		if(!visible) 
			return;
		precommit(engine, queue);
		doCommit(engine, queue);
		postcommit(engine, queue);
	}
	
    protected void doCommit(Engine engine,RenderQueueManager queue) {
    	// With no free snapshot, commitTo gets null and the queue receives a null snapshot.
    	// releaseData ignores that null.
    	if(snapshotRest == 0)
    	{
    		if(commitTo(engine, null))
    			queue.add(this, null);
    		return;
    	}
		if(commitTo(engine, frontSnapshot))
		{
			queue.add(this, frontSnapshot);
			// Hand the front snapshot to the queue, then promote the back one. The free count
			// drops to 1, then 0.
			snapshotRest--;
			frontSnapshot = backSnapshot;
			backSnapshot = null;
		}
	}

	public void precommit(Engine engine,RenderQueueManager queue){}
    public void postcommit(Engine engine,RenderQueueManager queue) {}

    public int getClipWidth() {
    	return ((TextRenderer) this).fClipWidth;
    }

    public int getClipHeight() {
    	return ((TextRenderer) this).fClipHeight;
    }

    public float getBaselineOffset() {
    	return ((TextRenderer) this).fBaselineOffset;
    }

    /**
     * Append this object to render queue, so that it could be rendered at the end of game cycle.
     * Subclass derived this method should add 'this' object's data to passed parameters.
     * @param game				current game instance
     * @param snapshot			snapshot data to fill, or null
     * @return	return true if commitment has been done.
     */
    protected boolean commitTo(Engine game, Object snapshot) { return false; }
	

    /**
     * Number of snapshots owned here and not yet handed to the queue, from 0 to 2.
     */
    private int snapshotRest = 2; //a double buffer therefore, it needs at least two copies.
    
	/**
	 * These run during construction, before subclass field initializers, so an override cannot
	 * rely on its own fields yet.
	 */
	private Object frontSnapshot = createSnapshotData();
	private Object backSnapshot = createSnapshotData();
	
	@Override
	public void releaseData(Object snapshot) {
		
		if(snapshot == null) return;
		if(snapshotRest > 1)
		{
			Log.e("Basket","too many snapshot released??");
			return;
		}
		else if(snapshotRest == 0)
		{
			frontSnapshot = snapshot;
		}
		else
		{
			backSnapshot = snapshot;
		}
		snapshotRest ++;
		
	}

	/**
	 * Subclass should overrides this value to get a placeholder for rendering data.
	 * Here subclass should return a deep-copy snapshot instance for rendering.
	 * @return
	 */
	protected Object createSnapshotData() {
		return null;
	}


	public void action(Action action) {		
		action.setTarget(this);
		actions.add(action);
	}

	public boolean hasActions() {
		actions.iter();
		// Counts actions that are already done.
		if( actions.next() != null)
		{
			return true;
		}
		return false;
	}
	
	public void clearActions() {
		actions.clear();
	}

	public boolean actionsDone() {
		actions.iter();
		Action action;
		// An empty list counts as done.
		while( (action = actions.next()) != null)
		{
			if(action.isDone()) continue;
			return false;
		}
		return true;
	}

}
