/*
 * Locates an asset by its path under the app's assets and serves it either as an open stream or as
 * a byte array, both read through the asset manager of the shared Util.context. content builds on
 * open, so a failure to open comes back as null from both methods instead of an exception.
 */
package com.privalor.basket.resources;

import android.util.Log;

import com.game.graphics.effects.FlyingEffect;
import com.privalor.basket.util.Util;
import com.galaxy2018.squadron.Renderer2;

import java.io.IOException;
import java.io.InputStream;

/**
 * AssetLocation来自与assets目录的资源
 *
 */
public class AssetsLocation implements Location {
    /**
     * Path relative to the assets root, as passed to AssetManager.open; it is public and mutable,
     * so changing it redirects every later open or content call.
     */
    public String path;

    public AssetsLocation(String path) {
        this.path = path;
    }

    /**
     * The caller owns the returned stream and must close it. An IOException is logged under the
     * "Basket" tag and returned as null, so callers must check for null. Util.context must be set
     * before the first call.
     */
    @Override
    public InputStream open() {
        InputStream res = null;
        try {
            res = Util.context.getAssets().open(path);
        } catch (IOException e) {
            Log.e("Basket", "Cannot open asset " + this.path);
            e.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Reads the whole asset into memory. An asset that cannot be opened, or an IOException while
     * reading or closing, yields null.
     */
    @Override
    public byte[] content() {
        InputStream is = open();
        if (is == null) {
            return null;
        }
        try {
            byte[] content = Util.InputStreamToByteArray(is);
            is.close();
            return content;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The "Asset: " prefix tells this apart from ResourceLocation's "Resource: " output in logs.
     */
    @Override
    public String toString() {
        return "Asset: " + path;
    }

    public final void draw() {
        Renderer2.drawImage(((FlyingEffect) this).image, ((FlyingEffect) this).x,
                ((FlyingEffect) this).y, ((FlyingEffect) this).angle, 10.0F, 75.0F, -1);
    }

    public final void update() {
        ((FlyingEffect) this).x += ((FlyingEffect) this).speedX;
        ((FlyingEffect) this).y += ((FlyingEffect) this).speedY;
        ((FlyingEffect) this).lifeTime--;
        // once the life time runs out, the effect flies off the top of the screen
        if (((FlyingEffect) this).lifeTime < 0) {
            ((FlyingEffect) this).angle = 0.0F;
            ((FlyingEffect) this).speedX = 0.0F;
            ((FlyingEffect) this).speedY = -30.0F;
        }
        if (((FlyingEffect) this).y < -75.0F) {
            ((FlyingEffect) this).active = false;
        }
    }
}
