/*
 * Turns an animate layer's effect list into GPU filters and, for each frame, runs the effects
 * whose time window contains the frame time over a source texture. initEffect runs first, from the
 * constructor; it fills oriFilterList and effectList together, index for index, with only the
 * effects whose name it recognises. drawEffect then picks the active filters, gives each its time
 * and any time-keyed parameters, and ping-pongs between two framebuffers, returning the last
 * texture. release destroys the filters and the framebuffers.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import app.effect.BlindWhiteFilter;
import app.effect.BlurryToSharpFilter;
import app.effect.DirectionBlur135Filter;
import app.effect.DownFastFilter;
import app.effect.FunimateFlashBeatFilter;
import app.effect.GlassBlurFilter;
import app.effect.HeartBeat2Filter;
import app.effect.HeartBeatFilter;
import app.effect.MnePulseFilter;
import app.effect.UpSlightFilter;
import app.effect.WobbleFilter;
import app.filter.BlurFilter;
import app.filter.FilterUpdateTask;
import app.gl.FrameBufferObject;
import app.fenvinia.LayoutUtils;

import android.opengl.GLES20;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.App;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Builds one BaseFilter per recognised effect and chains the ones active at a given time through
 * two alternating framebuffers.
 */
public class AnimateFilterController {

    private static final String TAG = "AnimateFilterController";
    private final AnimateTemplate.AnimateParam animateParam;
    private final int width;
    private final int height;
    private final int srcId;
    /**
     * Holds only the EffectInfo entries that got a filter, so index i here matches index i in
     * oriFilterList even when the template's own list is longer.
     */
    private final List<AnimateTemplate.EffectInfo> effectList;

    private transient List<BaseFilter> oriFilterList = new ArrayList<>();//模板中所有的图层Effect
    private transient List<BaseFilter> curFilterList = new ArrayList<>();//通过时间切片获取当前的图层Effect


    /**
     * Two render targets used in turn, so each pass reads the previous pass's output while drawing
     * into the other; created lazily in drawEffect and set to null by release.
     */
    @JsonIgnore
    private transient FrameBufferObject[] effectFrameBuffers = new FrameBufferObject[2];

    public AnimateFilterController(AnimateTemplate.AnimateParam animateParam, int width, int height, int srcId) {
        this.animateParam = animateParam;
        this.width = width;
        this.height = height;
        this.srcId = srcId;
        this.effectList = new ArrayList<>();
        this.initEffect();
    }

    @JsonIgnore
    private AnimateTemplate.EffectInfo getCurEffectInfo(BaseFilter gpuFilter){
        // Relies on oriFilterList and effectList sharing indices, which initEffect sets up by
        // adding to both in the same step.
        int i1 = oriFilterList.indexOf(gpuFilter);
        AnimateTemplate.EffectInfo effectInfo = effectList.get(i1);
        return effectInfo;
    }

    @JsonIgnore
    private int getFilterIndex(BaseFilter gpuFilter){
        int i = oriFilterList.indexOf(gpuFilter);
        return i;
    }

    @JsonIgnore
    private float transferTo0_1(float mFrameTime,BaseFilter gpuFilter){
        float res = mFrameTime;
        int index = getFilterIndex(gpuFilter);
        AnimateTemplate.EffectInfo effectInfo = effectList.get(index);
        // Maps the frame time from the effect's startTime..endTime window onto 0..1, so the filter
        // sees its own progress; with a linear map, start 1, end 3 and time 2 give 0.5.
        res = LayoutUtils.mapRange(mFrameTime,effectInfo.startTime,effectInfo.endTime,0,1);
        return res;
    }

    /**
     * 检测此刻的时间有哪些效果正在工作
     *
     * @param mFrameTime
     */
    @JsonIgnore
    public void checkFilterListByTime(float mFrameTime) {
        // The list is refilled from scratch on every call, so filters active in the previous frame
        // never linger.
        if (curFilterList == null) {
            curFilterList = new ArrayList<>();
        }
        curFilterList.clear(); // 每次筛选前清空上一次筛选的数据
        for (int i = 0; i < oriFilterList.size(); i++) {

            BaseFilter gpuFilter = oriFilterList.get(i);
            AnimateTemplate.EffectInfo effectInfo = effectList.get(i);
            // Iteration follows oriFilterList, so active effects are drawn in template order.
            if (effectInfo.inTime(mFrameTime)) {
                curFilterList.add(gpuFilter);
            }

        }

    }

    /**
     * 渲染特效
     *
     * @param mFrameTime 此刻对应的时间
     */
    @JsonIgnore
    public int drawEffect(float mFrameTime) {
        // The active set is recomputed on every draw, so callers only pass the time.
        checkFilterListByTime(mFrameTime);
        // Framebuffers are created here because release sets the array to null; a draw after
        // release allocates fresh targets.
        if (effectFrameBuffers == null) {
            effectFrameBuffers = new FrameBufferObject[2];
        }
        if (effectFrameBuffers[0] == null) {
            effectFrameBuffers[0] = new FrameBufferObject();
        }
        if (effectFrameBuffers[1] == null) {
            effectFrameBuffers[1] = new FrameBufferObject();
        }

        // The chain starts from the source texture; when no effect is active the loop never runs
        // and srcId itself is returned.
        int curTextId = srcId;
        int ptFb = 0;
        for (BaseFilter effectFilter : curFilterList) {

            // Alternates targets: the first pass draws into 1, the second into 0, the third into 1
            // again, so a pass never writes the texture it reads.
            int fb = (ptFb + 1) % 2;
            this.effectFrameBuffers[fb].setup(width, height, false);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0F, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Every filter first gets the absolute time. The six listed types then have it
            // overwritten with their 0..1 progress, while BlindWhite, HeartBeat2, Wobble and all
            // other filters keep the absolute value.
            effectFilter.setTime(mFrameTime);
            if (effectFilter instanceof DownFastFilter) {
                effectFilter.setTime(transferTo0_1(mFrameTime,effectFilter));
            } else if (effectFilter instanceof  UpSlightFilter){
                effectFilter.setTime(transferTo0_1(mFrameTime,effectFilter));
            } else if (effectFilter instanceof BlurryToSharpFilter){
                effectFilter.setTime(transferTo0_1(mFrameTime,effectFilter));
            } else if (effectFilter instanceof FunimateFlashBeatFilter){
                effectFilter.setTime(transferTo0_1(mFrameTime,effectFilter));
            } else if (effectFilter instanceof DirectionBlur135Filter){
                effectFilter.setTime(transferTo0_1(mFrameTime,effectFilter));
            } else if (effectFilter instanceof MnePulseFilter){
                effectFilter.setTime(transferTo0_1(mFrameTime,effectFilter));
            } else if (effectFilter instanceof BlindWhiteFilter || effectFilter instanceof HeartBeat2Filter){
                // 使用原始时间
            } else if (effectFilter instanceof WobbleFilter){
                // 使用原始时间
            }
            if (effectFilter instanceof BlurFilter){
                BlurFilter b;
                b = (BlurFilter) effectFilter;
                // blurSize is sampled from the effect's timed parameter table at the absolute
                // frame time and handed to the filter through runOnDraw.
                AnimateTemplate.EffectInfo curEffectInfo = getCurEffectInfo(effectFilter);
                // 若时间参数中含有 blurSize，按当前时间取值赋给模糊滤镜
                for (String key : curEffectInfo.timeListParam.keySet()) {
                    if (key.equals("blurSize")){
                        b.blurSize = curEffectInfo.getParamAtTimeList("blurSize",mFrameTime);
                        b.runOnDraw(new FilterUpdateTask(b));
                    }
                }
            } else if (effectFilter instanceof GlassBlurFilter){
                GlassBlurFilter g;
                g = (GlassBlurFilter) effectFilter;
                AnimateTemplate.EffectInfo curEffectInfo = getCurEffectInfo(effectFilter);
                for (String key : curEffectInfo.timeListParam.keySet()) {
                    if (key.equals("strength")){
                        // The sampled strength is truncated to an int before it is set on the
                        // shader uniform; for example, 2.7 becomes 2.
                        float param = curEffectInfo.getParamAtTimeList("strength", mFrameTime);
                        g.strength = (int)param;
                        g.setInteger(g.strengthLocation,g.strength);
                    }
                }
            }
            curTextId = effectFilter.onDraw(curTextId, GLBufferUtils.vertexBuffer, GLBufferUtils.textureCoordBuffer);
            // For a FilterGroup2, the texture returned by onDraw is kept as the pass output
            // instead of the framebuffer's texture.
            if (!(effectFilter instanceof FilterGroup2)) {
                curTextId = this.effectFrameBuffers[fb].bindAndGetTexture();
            }
            // Remembers which target was just written, so the next pass picks the other one.
            ptFb = fb;

            GLBufferUtils.checkGlError("AnimateFilterController");

        }

        return curTextId;
    }

    public void initEffect() {

        if (oriFilterList == null) {
            oriFilterList = new ArrayList<>();
        }
        // Both lists are cleared and rebuilt together, so index i in each still describes the same
        // effect when initEffect runs again.
        oriFilterList.clear();
        effectList.clear();

        BaseFilter gpuFilter;
        // Names are matched exactly and case-sensitively; an unknown name yields no filter, so its
        // EffectInfo is skipped and never drawn.
        for (AnimateTemplate.EffectInfo effectInfo : animateParam.effectList) {
            gpuFilter = null;
            if (effectInfo.name.equals("DownFast")) {
                App app = App.instance;
                gpuFilter = new DownFastFilter();
            } else if (effectInfo.name.equals("HeartBeat")) {
                gpuFilter = new HeartBeatFilter();
            } else if (effectInfo.name.equals("HeartBeat2")) {
                gpuFilter = new HeartBeat2Filter();
            } else if (effectInfo.name.equals("Wobble")) {
                gpuFilter = new WobbleFilter();
            } else if (effectInfo.name.equals("BlindWhite")) {
                gpuFilter = new BlindWhiteFilter();
            }  else if (effectInfo.name.equals("GaussianBlur")) {
                gpuFilter = new BlurFilter();
            } else if (effectInfo.name.equals("MNEPulse")) {
                App app = App.instance;
                gpuFilter = new MnePulseFilter();
            } else if (effectInfo.name.equals("UpSlight")) {
                gpuFilter = new UpSlightFilter();
            } else if (effectInfo.name.equals("FunimateFlashBeat")) {
                gpuFilter = new FunimateFlashBeatFilter();
            } else if (effectInfo.name.equals("DirectionBlur135")) {
                gpuFilter = new DirectionBlur135Filter();
            } else if (effectInfo.name.equals("BlurryToSharp")) {
                gpuFilter = new BlurryToSharpFilter();
            } else if (effectInfo.name.equals("GlassBlur")) {
                gpuFilter = new GlassBlurFilter();
            }



            if (gpuFilter != null) {
                oriFilterList.add(gpuFilter);
                effectList.add(effectInfo);
                // Each kept filter is initialised, sized to the output and given its fixed
                // parameters from effectParams before any draw.
                gpuFilter.ifNeedInit();
                gpuFilter.onOutputSizeChanged(width, height);

                gpuFilter.setParamsWithParamMap(effectInfo.effectParams);

            }
        }
    }

    public void release() {

        if (oriFilterList != null) {
            if (oriFilterList.size() > 0) {

                // Destroys every filter built by initEffect; the lists themselves are left filled.
                for (BaseFilter gpuFilter : oriFilterList) {

                    gpuFilter.destroy();

                }
            }
        }

        if (effectFrameBuffers != null) {

            if (effectFrameBuffers.length > 1) {
                if (effectFrameBuffers[0] != null) {
                    effectFrameBuffers[0].release();
                }
                if (effectFrameBuffers[1] != null) {
                    effectFrameBuffers[1].release();
                }
                // Setting the array to null makes a later drawEffect allocate new framebuffers.
                effectFrameBuffers = null;
            }


        }
    }
}
