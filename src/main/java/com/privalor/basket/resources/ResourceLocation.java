/*
 * Locates a packaged Android resource by its integer id and serves it as a stream or a byte array
 * through the resources of the shared Util.context. content reads everything via open and maps an
 * IOException during reading or closing to null.
 */
package com.privalor.basket.resources;

import com.game.graphics.effects.FrameEffect;
import com.privalor.basket.util.Util;
import com.galaxy2018.squadron.Renderer2;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceLocation来自资源的资源(drawable id, raw id)
 *
 */
public class ResourceLocation implements Location {
    /**
     * Android resource identifier handed to openRawResource and getResourceName; it is not checked
     * here.
     */
    public int id;

    public ResourceLocation(int id) {
        this.id = id;
    }

    /**
     * Unlike AssetsLocation.open, nothing is caught here: openRawResource throws the unchecked
     * Resources.NotFoundException for an unknown id, and that propagates out of both open and
     * content.
     */
    @Override
    public InputStream open() {
        return Util.context.getResources().openRawResource(id);
    }

    /**
     * open either returns a stream or throws, so there is no null check as in
     * AssetsLocation.content.
     */
    @Override
    public byte[] content() {
        InputStream is = open();
        try {
            byte[] content = Util.InputStreamToByteArray(is);
            is.close();
            return content;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * getResourceName also throws NotFoundException for an unknown id, so even printing this
     * location can throw.
     */
    @Override
    public String toString() {
        return "Resource: " + Util.context.getResources().getResourceName(id);
    }

    public void isInUse() {

    }

    public void draw() {
        if (((FrameEffect) this).frame >= 0) {
            Renderer2.drawImage(((FrameEffect) this).frames[((FrameEffect) this).frame
                            * ((FrameEffect) this).frames.length / ((FrameEffect) this).frameCount],
                    ((FrameEffect) this).x, ((FrameEffect) this).y,
                    ((FrameEffect) this).angle, ((FrameEffect) this).width,
                    ((FrameEffect) this).height, -1);
        }
    }

    public void update() {
        ((FrameEffect) this).frame++;
        if (((FrameEffect) this).frame >= ((FrameEffect) this).frameCount) {
            ((FrameEffect) this).active = false;
        }
    }
}
