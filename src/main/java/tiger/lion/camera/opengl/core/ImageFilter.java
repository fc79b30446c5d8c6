/*
 * Wraps one GLES20 program that draws a texture onto a full-viewport quad, with static helpers for
 * making textures and reading the drawn frame back. A filter is built on the GL thread, by a
 * subclass constructor or by create through reflection; the constructor reads both shader sources
 * from raw resources, compiles and links them, and prepares the vertex buffers. Setters only
 * record uniform values. draw makes the program current, uploads each recorded value with the GL
 * call matching its type, binds the texture to unit 0 and draws the quad as a triangle strip.
 * Uniform locations are looked up once per name and cached.
 */
package tiger.lion.camera.opengl.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * A GLES20 program built from two shaders in res/raw that draws a GL_TEXTURE_2D texture onto a
 * quad filling the viewport. The vertex shaders take {@code aPosition} and {@code aTexCoord}.
 * Uniform values are kept and applied at every draw, so they can be set before the program runs.
 */
public class ImageFilter {

    /**
     * Clip-space corners in triangle-strip order (bottom left, bottom right, top left, top right),
     * covering the whole viewport.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Bitmap rows are uploaded top first, so t = 0 is the top of the photo: it goes on top. */
    private static final float[] IMAGE_TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final int textureId;
    private final int textureTarget;
    private final int program;
    private final FloatBuffer quad;
    private final FloatBuffer textureCoords;
    /**
     * Maps each uniform name to its location and is filled lazily by location; a name the program
     * lacks maps to -1, which GL ignores in glUniform calls.
     */
    private final Map<String, Integer> locations = new HashMap<>();
    /**
     * Insertion-ordered, so draw uploads uniforms in the order first set; setting a name again
     * replaces its value in place.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ImageFilter(int textureId, Context context, int vertexShaderRawId, int fragmentShaderRawId) {
        this(textureId, context, vertexShaderRawId, fragmentShaderRawId, GLES20.GL_TEXTURE_2D, IMAGE_TEXTURE_COORDS);
    }

    protected ImageFilter(int textureId, Context context, int vertexShaderRawId, int fragmentShaderRawId,
                          int textureTarget, float[] textureCoords) {
        this.textureId = textureId;
        this.textureTarget = textureTarget;
        // Must run on the GL thread with a context current; the compiled shaders stay attached to
        // the program.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexShaderRawId)));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentShaderRawId)));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            throw new IllegalStateException("link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        quad = floatBuffer(QUAD);
        this.textureCoords = floatBuffer(textureCoords);
    }

    /**
     * Builds a filter by its (int textureId, Context) constructor, which every filter has.
     */
    public static ImageFilter create(Class<? extends ImageFilter> cls, int textureId, Context context) {
        try {
            // A missing constructor, or one that throws (a compile or link failure inside it
            // arrives as InvocationTargetException), is rethrown as IllegalArgumentException.
            return cls.getConstructor(int.class, Context.class).newInstance(textureId, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + cls.getName(), e);
        }
    }

    /**
     * Makes a texture of that target (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES), bound, linear and
     * clamped to its edges, as any size of picture needs in GLES 2.0.
     */
    public static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /**
     * The frame just drawn, read on the GL thread, upright at that size. RGBA bytes are
     * ARGB_8888's layout; GL's rows start at the bottom, so they are flipped.
     */
    public static Bitmap readFrame(int width, int height) {
        // Four bytes per pixel, so a 1080 x 1920 surface needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        // preScale(1, -1) mirrors top to bottom, and createBitmap applies it to make the upright
        // copy.
        flip.preScale(1f, -1f);
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
        // The unflipped copy is recycled at once; only the upright bitmap goes to the caller, who
        // then owns it.
        frame.recycle();
        return upright;
    }

    /** Looks the named uniforms up in the program. */
    public void initUniformLocation(String... names) {
        for (String name : names) {
            // Caches the locations now, so later draws skip these lookups.
            location(name);
        }
    }

    public void setInteger(String name, int value) {
        // Only stored; nothing reaches GL until draw, so no context is needed here.
        values.put(name, value);
    }

    public void setFloat(String name, float value) {
        values.put(name, value);
    }

    public void setFloatVec4(String name, float[] value) {
        values.put(name, value);
    }

    /** A 4x4 matrix in column-major order, as GLES20 takes it. */
    public void setFloatMat4(String name, float[] value) {
        values.put(name, value);
    }

    /** Draws the texture through the program onto the quad; the caller has set the viewport. */
    public void draw() {
        // glUniform calls apply to the program in use, so the program is made current first.
        GLES20.glUseProgram(program);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            int location = location(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Integer) {
                GLES20.glUniform1i(location, (Integer) value);
            } else if (value instanceof Float) {
                GLES20.glUniform1f(location, (Float) value);
            } else if (((float[]) value).length == 4) {
                GLES20.glUniform4fv(location, 1, (float[]) value, 0);
            } else {
                GLES20.glUniformMatrix4fv(location, 1, false, (float[]) value, 0);
            }
        }
        // Texture unit 0 is the unit that a sampler uniform left at its default of 0 reads.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // Attribute locations are looked up at every draw, not cached like uniform locations.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays afterwards keeps them from staying on for whatever program draws
        // next.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private int location(String name) {
        Integer location = locations.get(name);
        if (location == null) {
            // An unknown name is cached as -1 too, so it is looked up only once.
            location = GLES20.glGetUniformLocation(program, name);
            locations.put(name, location);
        }
        return location;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new IllegalStateException("compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static String readRaw(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole file;
            // an empty resource makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct and in native byte order, as glVertexAttribPointer needs, at four bytes per
        // float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; resetting it to 0 makes GL read from the first
        // float.
        buffer.put(values).position(0);
        return buffer;
    }
}
