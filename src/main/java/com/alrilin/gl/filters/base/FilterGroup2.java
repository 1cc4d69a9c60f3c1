/*
 * Runs a list of child filters as one container filter that compiles no shader of its own.
 * preCompile marks it as a container so GlFilter.init skips compilation, postCompile initializes
 * every child, and onCompiled marks the group valid. Size changes and destruction are passed on to
 * the children. Rendering goes through the FilterContext's shared list of frame buffers, used as a
 * ring: bindCurrentFrameBuffer sets up the entry at context.index, and nextTextureId returns that
 * same entry's texture and moves the index on, so a bind followed by nextTextureId refers to one
 * buffer.
 */
package com.alrilin.gl.filters.base;

import androidx.annotation.NonNull;

import app.gl.FrameBufferObject;
import app.gl.GlUtils;
import app.gl.FilterContext;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FilterGroup2 extends SizedFilter {

    /**
     * Children in insertion order; this same list is walked for init, resize and destroy.
     */
    public final LinkedList<GlFilter> filters = new LinkedList<>();
    /**
     * Buffers owned by the group itself, released and emptied in postDestroy; separate from the
     * context's shared ring.
     */
    public final LinkedList<FrameBufferObject> frameBuffers = new LinkedList<>();
    /**
     * Must be set before bindCurrentFrameBuffer or nextTextureId is called; the no-arg constructor
     * leaves it null.
     */
    public FilterContext context;

    public FilterGroup2() {
        super("", "");
    }

    /**
     * The buffer count is taken here, while the child list is still empty, so the base
     * getBufferCount yields 0 and children added later are not counted; an override of
     * getBufferCount runs before the subclass's own field initializers.
     */
    public FilterGroup2(@NonNull FilterContext filterContext) {
        this();
        this.context = filterContext;
        filterContext.setMaxBuffers(getBufferCount());
    }

    /**
     * Returns the input texture id unchanged and issues no GL calls, since the group has no
     * program to draw with.
     */
    @Override
    public int draw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        return i;
    }

    /**
     * Null or empty arguments are ignored; order is preserved and duplicates are kept.
     */
    public final void addFilters(GlFilter... filters) {
        List<GlFilter> objects;
        if (filters != null && filters.length >= 1 && (objects = Arrays.asList(filters)) != null && objects.size() >= 1) {
            this.filters.addAll(objects);
        }
    }

    public void bindCurrentFrame() {
        bindCurrentFrameBuffer(width, height);
    }

    /**
     * Reads the ring entry at context.index without advancing it, sizes that buffer to the given
     * dimensions and sets a matching viewport.
     */
    public final void bindCurrentFrameBuffer(int width, int height) {
        FilterContext filterContext = context;
        FrameBufferObject frameBufferObject = filterContext.frameBuffers.get(filterContext.index);
        frameBufferObject.setup(width, height, false);
        GlUtils.setViewport(width, height);
    }

    /**
     * Only direct children that are groups count, each reporting through its own getBufferCount,
     * so nesting is walked recursively; e.g. child groups reporting 2 and 3 give 3, and no child
     * groups give 0.
     */
    public final int maxNestedBufferCount() {
        int maxCount = 0;
        for (GlFilter filter : filters) {
            if (filter instanceof FilterGroup2) {
                int count = ((FilterGroup2) filter).getBufferCount();
                if (maxCount < count) {
                    maxCount = count;
                }
            }
        }
        return maxCount;
    }

    /**
     * True when the group's own stored size differs from the request or any sized child's does;
     * children that are not SizedFilter never force a resize.
     */
    @Override
    public boolean needResize(int i, int i2) {
        boolean needResize = super.needResize(i, i2);
        if (needResize) {
            return true;
        }
        LinkedList<GlFilter> linkedList = filters;
        if (linkedList.size() < 1) {
            return false;
        }
        for (GlFilter filter : linkedList) {
            if ((filter instanceof SizedFilter) && ((SizedFilter) filter).needResize(i, i2)) {
                needResize = true;
                break;
            }
        }
        return needResize;
    }

    public int getBufferCount() {
        return maxNestedBufferCount();
    }

    /**
     * Marks the group valid unconditionally and skips SizedFilter.onCompiled, so no value, width
     * or height uploads are queued for the group.
     */
    @Override
    public void onCompiled() {
        setFilterValid();
    }

    /**
     * Destroys each child, deleting its program and running its hooks; the child list itself is
     * kept.
     */
    @Override
    public void onDestroy() {
        LinkedList<GlFilter> linkedList = filters;
        if (linkedList.size() < 1) {
            return;
        }
        Iterator<GlFilter> it = linkedList.iterator();
        while (it.hasNext()) {
            it.next().destroy();
        }
    }

    /**
     * Every sized child receives the new size directly, whether or not its own needResize would
     * report a change.
     */
    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        LinkedList<GlFilter> linkedList = filters;
        if (linkedList.size() < 1) {
            return;
        }
        for (GlFilter filter : linkedList) {
            if (filter instanceof SizedFilter) {
                ((SizedFilter) filter).onSizeChange(width, height);
            }
        }
    }

    /**
     * Example with a ring of 3 and index 2: buffer 2 is bound and its texture returned, and the
     * index wraps to 0. An empty ring fails in get before the modulo is reached.
     */
    public int nextTextureId() {
        FilterContext filterContext = context;
        ArrayList<FrameBufferObject> frameBufferObjects = filterContext.frameBuffers;
        FrameBufferObject frameBufferObject = frameBufferObjects.get(filterContext.index);
        filterContext.index = (filterContext.index + 1) % frameBufferObjects.size();
        int textureId = frameBufferObject.getTexture();
        frameBufferObject.bindFramebuffer();
        return textureId;
    }

    /**
     * Does not call SizedFilter.postCompile, so the group looks up no width, height or value
     * uniforms; setting postCompileExecuted here keeps GlFilter.init from printing its warning.
     * Children that were already initialized return at once from init.
     */
    @Override
    public void postCompile() {
        postCompileExecuted = true;
        LinkedList<GlFilter> linkedList = filters;
        if (linkedList.size() < 1) {
            return;
        }
        Iterator<GlFilter> it = linkedList.iterator();
        while (it.hasNext()) {
            it.next().init();
        }
    }

    /**
     * Runs as the last step of destroy, after onDestroy has destroyed the children.
     */
    @Override
    public final void postDestroy() {
        LinkedList<FrameBufferObject> linkedList = frameBuffers;
        if (linkedList.size() > 0) {
            Iterator<FrameBufferObject> it = linkedList.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
            linkedList.clear();
        }
    }

    /**
     * Setting container before init reaches compile makes init skip shader compilation and count
     * the group as valid without a program.
     */
    @Override
    public final void preCompile() {
        container = true;
    }
}
