/*
 * Draws one TextureRegion as a quad. A shared unit square centred on the origin, drawn as a
 * four-vertex triangle strip, is scaled to width by height, rotated by angle and moved to (x, y).
 * setTextureRegion fills the sprite's own texture-coordinate buffer to match that vertex order,
 * and commitTo writes the transform, buffers, texture and colour into a SpriteSnapshot. Setters
 * that change the region, size or angle call setNeedRecommit, and commitTo reuses a snapshot that
 * needRecommit reports as current.
 */
package com.privalor.basket.sprites;

import com.ansca.corona.events.MediaEvent;
import com.privalor.basket.SpriteBase;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.math.Matrix;
import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.resources.TextureRegion;
import com.privalor.basket.util.MatrixStack;
import com.privalor.basket.util.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * ImageSprite用于显示TextureRegion
 */
public class ImageSprite extends SpriteBase {
    protected TextureRegion texture_region;

    // 顶点数据，图形为通过两个三角形（Triangle）构筑的矩形（Rectangle）
    // 索引为0的点为左下角
    public static ByteBuffer vertexBuffer = Util.createFloatBuffer(new float[]{
            -0.5f, -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f});
    /**
     * Eight floats holding one (u, v) pair per vertex of vertexBuffer, in the same order; each
     * sprite has its own, while vertexBuffer is shared by all sprites.
     */
    protected ByteBuffer texcoordBuffer = Util.createFloatBuffer(8);

    /**
     * 旋转角，以度为单位
     * 默认旋转角度是中心点
     */
    protected float angle = 0.0f;
    /**
     * width and height are used directly as the scale of the unit quad, so a width of 64 spans x -
     * 32 to x + 32, matching getLeft.
     */
    protected float width;
    protected float height;

    public ImageSprite() {
    }

    /**
     * The size defaults to the texture's image size; a null texture leaves it at 0 by 0.
     */
    public ImageSprite(Texture texture) {
        setTexture(texture);
        if (texture != null) {
            width = texture.getImageWidth();
            height = texture.getImageHeight();
        }
    }

    public ImageSprite(TextureRegion region) {
        setTextureRegion(region);
        if (region != null) {
            width = region.getRegionSrcWidth();
            height = region.getRegionSrcHeight();
        }
    }

    public static MediaEvent.Event valueOf(String name) {
        return Enum.valueOf(MediaEvent.Event.class, name);
    }

    public static MediaEvent.Event[] values() {
        return MediaEvent.Event.values();
    }

    public void setTextureRegion(TextureRegion region) {
        // Setting the same region again changes nothing and does not flag a recommit.
        if (texture_region != region) {
            texture_region = region;
            if (texture_region != null) {
                // asFloatBuffer is a view over texcoordBuffer's bytes, so these puts write into
                // the buffer that commitTo hands to snapshots.
                FloatBuffer tcb = texcoordBuffer.asFloatBuffer();
                float u = region.getU();
                float v = region.getV();
                float u2 = region.getU2();
                float v2 = region.getV2();
                // The pairs follow vertexBuffer's order: (u, v) for the corner at (-0.5, -0.5),
                // (u, v2) for (-0.5, 0.5), (u2, v) for (0.5, -0.5) and (u2, v2) for (0.5, 0.5).
                tcb.put(u);
                tcb.put(v);
                tcb.put(u);
                tcb.put(v2);
                tcb.put(u2);
                tcb.put(v);
                tcb.put(u2);
                tcb.put(v2);
                ((Buffer) tcb).position(0);
                // A new region resets the size to its source size, discarding any earlier setSize
                // or SetScale.
                width = region.getRegionSrcWidth();
                height = region.getRegionSrcHeight();
            }
            setNeedRecommit();
        }
    }

    /**
     * Scales relative to the region's source size rather than the current size: a 32 by 16 region
     * with SetScale(2) becomes 64 by 32, and a second SetScale(2) still gives 64 by 32. It has no
     * effect without a region.
     */
    public void SetScale(float scale) {
        if (texture_region != null) {
            width = texture_region.getRegionSrcWidth() * scale;
            height = texture_region.getRegionSrcHeight() * scale;
            setNeedRecommit();
        }
    }


    /**
     * A non-null texture is wrapped in a new TextureRegion covering the whole texture, which
     * always differs from the current region, so coordinates and size are refreshed. Null clears
     * the region, and commitTo then returns false.
     */
    public void setTexture(Texture texture) {
        if (texture == null) {
            texture_region = null;
        } else {
            setTextureRegion(new TextureRegion(texture));
        }
    }


    /**
     * Copies 8 floats from buffer over the coordinates set by setTextureRegion; they stay in place
     * until the next region change, and no recommit is flagged.
     */
    public void setTexcoordBuffer(ByteBuffer buffer) {
        Util.copyFloatBuffer(texcoordBuffer, 0, buffer, 0, 8);
    }

    @Override
    protected boolean commitTo(Engine engine, Object obj) {
        if (texture_region != null
                && isOnScreen() && !(alpha <= 0.0f)) {
            SpriteBase.SpriteSnapshot snapshot = (SpriteBase.SpriteSnapshot) obj;
            // When needRecommit reports the snapshot is current, the earlier matrix and buffers
            // are still valid, so it reports success without recomputing.
            if (!needRecommit(snapshot))
                return true;

            MatrixStack matrixStack = engine.getMatrixStack();
            // The matrix is allocated once per snapshot and overwritten on later commits.
            if (snapshot.vertexMatrix == null) {
                snapshot.vertexMatrix = new Matrix();
            }

            matrixStack.push();
            matrixStack.top().pushTranslate2D(x, y);
            // Angles within 0.01 degrees of zero skip the rotation step.
            if (angle > 0.01f || angle < -0.01f) {
                matrixStack.top().pushRotation2D(angle);
            }

            matrixStack.top().pushScale2D(width, height);
            // The transform is copied out before pop discards the top of the stack.
            matrixStack.top().copyTo(snapshot.vertexMatrix);
            matrixStack.pop();

            snapshot.vertexBuffer = vertexBuffer;
            snapshot.texcoordBuffer = texcoordBuffer;
            // Four vertices from index 0, drawn as a triangle strip, give the two triangles of the
            // quad.
            snapshot.mode = GLCommon.GL_TRIANGLE_STRIP;
            snapshot.texture = texture_region.getTexture();
            snapshot.start = 0;
            snapshot.count = 4;
            snapshot.red = red;
            snapshot.green = green;
            snapshot.blue = blue;
            snapshot.alpha = alpha;
            return true;
        } else {
            return false;
        }
    }


    public void setSize(float w, float h) {
        width = w;
        height = h;
        setNeedRecommit();
    }

    public void setWidth(float v) {
        width = v;
        setNeedRecommit();
    }

    public void setHeight(float v) {
        height = v;
        setNeedRecommit();
    }

    public void setAngle(float v) {
        angle = v;
        setNeedRecommit();
    }

    public void rotate(float change) {
        angle += change;
        // Brings the angle back into range when it leaves -360 to 720: 730 becomes 730 - 2 * 360 =
        // 10, and -370 becomes -370 + 2 * 360 = 350. Values inside that range are left unchanged.
        if (angle > 720 | angle < -360) {
            angle -= Math.floor(angle / 360) * 360;
        }

        setNeedRecommit();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * getTop and getLeft treat (x, y) as the centre, matching the centred quad.
     */
    public float getTop() {
        return y - this.height / 2.0f;
    }

    public float getLeft() {
        return x - this.width / 2.0f;
    }

    public Texture getTexture() {
        if (texture_region == null) {
            return null;
        }

        return texture_region.getTexture();
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAngle() {
        return angle;
    }
}
