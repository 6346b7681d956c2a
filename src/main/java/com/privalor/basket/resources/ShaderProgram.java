/*
 * Wraps a GLSL ES program built from vertex and fragment sources held in two Locations, and tracks
 * it as a hardware resource through HWResourceManager. load compiles both sources, links them,
 * deletes the shader objects and caches each named attribute's location; unload deletes the
 * program. shaderId doubles as the loaded flag, with 0 meaning not loaded, so load and unload
 * return early when already in the target state. active registers the program with the manager
 * once, until onDeactive clears the flag.
 */
package com.privalor.basket.resources;

import com.game.graphics.effects.ExpandingEffect;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.util.GLHelper;
import com.galaxy2018.squadron.Renderer2;

public class ShaderProgram implements HWResource {
    /**
     * 着色器所代表的OpenGL对象名（ID）
     */
    protected int shaderId = 0;

    /**
     * 着色器源码资源
     */
    protected Location vShaderSrc;
    protected Location fShaderSrc;

    /**
     * Vertex attribute names; a name's position in this array is the location requested for it in
     * load and the index accepted by getAttribLocation(int).
     */
    protected String[] attributes;
    /**
     * Same length and order as attributes; filled by load and all zeros before that.
     */
    protected int[] attributesIndex;

    /**
     * @param vshaderSrc 源码位置
     * @param fshaderSrc 源码位置
     * @param attributes 所包含的所有参数
     */
    public ShaderProgram(Location vshaderSrc, Location fshaderSrc, String[] attributes) {
        this.vShaderSrc = vshaderSrc;
        this.fShaderSrc = fshaderSrc;
        this.attributes = attributes;
        // Sized here so getAttribLocation(int) works before load, returning 0 for every index.
        attributesIndex = new int[attributes.length];
    }

    @Override
    public boolean isLoaded() {
        return shaderId != 0;
    }

    /**
     * Forgets the program id without calling glDeleteProgram, so the next load compiles and links
     * again; unload is the path that also deletes the GL object.
     */
    @Override
    public void setUnloaded() {
        shaderId = 0;
    }

    @Override
    public void load(GLCommon gl) {
        // Returning when already loaded keeps repeated load calls from building a second program.
        if (shaderId != 0)
            return;

        // requires OpenGL ES 2.0 (0x20000)
        if (gl.glVersion() < 131072)
            return;

        GL20 gl20 = (GL20) gl;

        // content() reads the whole source on each load, and its result is passed to
        // bglCompileShader without a check.
        int vertexShader = gl20.bglCompileShader(gl20.GL_VERTEX_SHADER, vShaderSrc.content());
        int fragmentShader = gl20.bglCompileShader(gl20.GL_FRAGMENT_SHADER, fShaderSrc.content());
        shaderId = gl20.bglLinkProgram(vertexShader, fragmentShader);
        // The linked program keeps its compiled code, so the separate shader objects are no longer
        // needed once linking is done.
        gl20.glDeleteShader(vertexShader);
        gl20.glDeleteShader(fragmentShader);

        for (int i = 0; i < attributes.length; i++)
            gl20.glBindAttribLocation(shaderId, i, attributes[i]);

        // Locations are read back from the linked program, so attributesIndex holds what GL
        // reports, including -1 for a name that is not an active attribute.
        for (int i = 0; i < attributes.length; i++)
            attributesIndex[i] = gl20.glGetAttribLocation(shaderId, attributes[i]);

        // Registration happens only after the program is built; the early returns above leave the
        // program unregistered.
        HWResourceManager.registerResource(this);
    }

    @Override
    public void unload(GLCommon gl) {
        if (shaderId == 0)
            return;

        // requires OpenGL ES 2.0 (0x20000)
        if (gl.glVersion() < 131072)
            return;

        GL20 gl20 = (GL20) gl;

        // Resetting shaderId to 0 makes isLoaded false, so a later load rebuilds the program.
        gl20.glDeleteProgram(shaderId);
        shaderId = 0;
    }

    /**
     * 启用指定的shader
     *
     * @param gl 用来启用shader的GL
     */
    public void use(GL20 gl) {
        // Calling use before load fails fast instead of binding program 0.
        if (!isLoaded())
            throw new RuntimeException("must load before use!");

        gl.glUseProgram(shaderId);
    }

    /**
     * Set by active and cleared by onDeactive, so active calls HWResourceManager.activeResource at
     * most once per activation cycle.
     */
    boolean isActived;

    @Override
    public boolean isActived() {
        return isActived;
    }

    @Override
    public void active() {
        if (!isActived) {
            HWResourceManager.activeResource(this);
            isActived = true;
        }
    }

    @Override
    public void onDeactive() {
        this.isActived = false;
    }

    /**
     * Queries GL on every call through the shared GLHelper.gl20 and needs the program loaded; the
     * int overload reads the cached value instead.
     */
    public int getAttribLocation(String name) {
        return GLHelper.gl20.glGetAttribLocation(shaderId, name);
    }

    /**
     * index points into the constructor's attributes array; it is not a GL location.
     */
    public int getAttribLocation(int index) {
        // With attributes {"a_pos", "a_uv"}, index 1 returns the location cached for "a_uv"; an
        // index outside the array throws ArrayIndexOutOfBoundsException.
        return this.attributesIndex[index];
    }

    public final void draw() {
        Renderer2.drawScaledImage(((ExpandingEffect) this).frames[0], ((ExpandingEffect) this).x,
                ((ExpandingEffect) this).y, ((ExpandingEffect) this).angle, 100.0F, 100.0F,
                ((ExpandingEffect) this).scale, ((ExpandingEffect) this).scale,
                ((ExpandingEffect) this).alpha | 0xffffff00);
    }

    public final void update() {
        ((ExpandingEffect) this).scale += ((ExpandingEffect) this).scaleSpeed;
        ((ExpandingEffect) this).angle = 10.0F + ((ExpandingEffect) this).angle;
        ((ExpandingEffect) this).alpha -= ((ExpandingEffect) this).fadeSpeed;
        ((ExpandingEffect) this).frame++;
        if (((ExpandingEffect) this).frame >= ((ExpandingEffect) this).frameCount) {
            ((ExpandingEffect) this).active = false;
        }
    }
}
