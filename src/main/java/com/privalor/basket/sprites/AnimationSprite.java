/*
 * Draws a sprite by delegating to an Animation that keeps its progress in a per-sprite state
 * object. The sprite creates that state once, advances it on each tick unless paused, and at
 * commit time sets up a translate, rotate and scale transform on the engine's matrix stack before
 * asking the animation to commit itself, then copies the sprite's colour into the snapshot.
 */
package com.privalor.basket.sprites;

import com.ansca.corona.events.Event;
import com.ansca.corona.events.EventManager;
import com.ansca.corona.events.MediaEvent;
import com.privalor.basket.SpriteBase;
import com.privalor.basket.interfaces.Animation;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.util.MatrixStack;

import java.util.LinkedList;

public class AnimationSprite extends SpriteBase {
    /**
     * Read only by tick; commitTo still draws the current frame while paused.
     */
    protected boolean paused = false;

    // 矩阵转换操作
    /**
     * 旋转角，以度为单位
     * 默认旋转角度是中心点
     */
    public float angle = 0.0f;

    /**
     * Opaque to this class; only the Animation creates, restarts and advances it.
     */
    protected Object state = null;
    protected Animation animation = null;

    public AnimationSprite() {
    }

    public AnimationSprite(Animation animation) {
        setAnimation(animation);
    }

    // 设置animation
    public void setAnimation(Animation animation) {
        // Passing null detaches the animation but keeps state, so tick does nothing and commitTo
        // returns false.
        this.animation = animation;
        if (animation != null) {
            // Only the first non-null animation creates the state; later ones get that same object
            // through restart, so every animation set on one sprite must accept the state the
            // first one created.
            if (state == null) {
                state = animation.createState();
            } else {
                animation.restart(state);
            }
        }
    }

    public void addEvent(Event event) {
        synchronized (this) {
            ((EventManager) this).myEvents.add(event);
        }
        ((EventManager) this).myController.requestEventRender();
    }

    public void loadEventSound(long id, String fileName) {
        ((EventManager) this).myController.getMediaManager().loadEventSound(id, fileName);
    }

    public void playSound(long id, String fileName, boolean repeat) {
        MediaEvent e = new MediaEvent(
                ((EventManager) this).myController,
                id, fileName, MediaEvent.Event.PlaySound);
        e.setLooping(repeat);
        ((EventManager) this).addEvent(e);
    }

    public void stopSound(long id) {
        ((EventManager) this).addEvent(new MediaEvent(
                ((EventManager) this).myController,
                id,
                MediaEvent.Event.StopSound));
    }

    public void pauseSound(long id) {
        ((EventManager) this).addEvent(new MediaEvent(
                ((EventManager) this).myController,
                id,
                MediaEvent.Event.PauseSound));
    }

    public void resumeSound(long id) {
        ((EventManager) this).addEvent(new MediaEvent(
                ((EventManager) this).myController,
                id,
                MediaEvent.Event.ResumeSound));
    }

    public void loadSound(long id, String fileName) {
        ((EventManager) this).myController.getMediaManager().loadSound(id, fileName);
    }

    public void playVideo(long id, String fileName) {
        ((EventManager) this).addEvent(new MediaEvent(
                ((EventManager) this).myController,
                id,
                fileName, MediaEvent.Event.PlayVideo));
    }

    public void setPause(boolean pause) {
        this.paused = pause;
    }

    public synchronized void removeAllEvents() {
        ((EventManager) this).myEvents.clear();
    }

    @Override
    public void tick(long elapsedTime) {
        // While paused, elapsed time is dropped rather than accumulated, so playback resumes where
        // it stopped. Without an animation there is nothing to advance.
        if (!paused && animation != null)
            animation.tickState(state, elapsedTime);
    }

    @Override
    protected boolean commitTo(Engine engine, Object obj) {
        MatrixStack matrixStack = engine.getMatrixStack();
        // Skips the sprite when it has no animation, is off-screen or is fully transparent,
        // returning false so nothing is committed.
        if (animation != null && isOnScreen() && !(alpha <= 0.0f)) {
            // Push and pop bracket this sprite's transform so it does not carry over to later
            // sprites. The animation's geometry is scaled to width by height, rotated by angle
            // degrees about the sprite's centre, then moved to (x, y).
            matrixStack.push();
            matrixStack.top().pushTranslate2D(x, y);
            matrixStack.top().pushRotation2D(angle);
            matrixStack.top().pushScale2D(width, height);
            boolean rslt = animation.commitWith(engine, state, obj);
            matrixStack.pop();
            // obj must be a SpriteSnapshot. The colour is written after commitWith, so it replaces
            // any colour the animation stored there.
            SpriteBase.SpriteSnapshot snapshot = (SpriteBase.SpriteSnapshot) obj;
            snapshot.red = red;
            snapshot.green = green;
            snapshot.blue = blue;
            snapshot.alpha = alpha;
            return rslt;
        } else {
            return false;
        }
    }

    /**
     * width and height are used as scale factors in commitTo; at their default of 0 the animation
     * collapses to nothing until they are set.
     */
    public float width;
    public float height;
    public int color = 0;

    public void sendEvents() {
        LinkedList<Event> clone;
        synchronized (this) {
            clone = (LinkedList<Event>) ((EventManager) this).myEvents.clone();
            ((EventManager) this).myEvents.clear();
        }
        for (Event e : clone) {
            e.Send();
        }
    }
}
