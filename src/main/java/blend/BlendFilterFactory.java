/*
 * Builds each filter by splicing one GLSL blend expression between a fixed head and tail and
 * handing the source to a new MixturePercentFilter. The head opens blend(b, t) and the expression
 * finishes its return statement. The tail closes it and adds main, which runs blend on every
 * pixel. The class holds no state, so each call gives a separate filter.
 */
package blend;

import java.util.Locale;

/**
 * Makes the mixing blend filters by mode name ("normal", "screen", "multiply", ...): the overlay
 * (second input) blended over the input and mixed in by mixturePercent, starting at the given
 * percent (the filter's maxPercent). Unknown names blend normally.
 */
public final class BlendFilterFactory {

    private static final BlendFilterFactory INSTANCE = new BlendFilterFactory();

    /**
     * The head stops right after "return ", so every expression must be one vec3 built from b and
     * t, with no semicolon of its own.
     */
    private static final String HEAD = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float mixturePercent;\n"
            + "vec3 blend(vec3 b, vec3 t) {\n"
            + "    return ";
    /**
     * main weights the blend by the overlay's alpha, then by mixturePercent, and keeps the base
     * alpha. Example with multiply, base 0.2, top 0.6 at alpha 0.5 and percent 0.5: blend gives
     * 0.12, mixed gives 0.16 and the output is 0.18.
     */
    private static final String TAIL = ";\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    vec3 mixed = mix(base.rgb, blend(base.rgb, top.rgb), top.a);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, mixed, mixturePercent), base.a);\n"
            + "}";

    private BlendFilterFactory() {
    }

    public static BlendFilterFactory getInstance() {
        return INSTANCE;
    }

    public static MixturePercentFilter createFilter(String name, float percent) {
        return new MixturePercentFilter(HEAD + expression(name) + TAIL, percent);
    }

    public static MixturePercentFilter createMixture(String name, float percent) {
        return createFilter(name, percent);
    }

    private static String expression(String name) {
        // Locale.US makes the lowercasing the same in every device language. Dropping spaces and
        // underscores lets "Soft_Light" match softlight, and a null name falls through to the
        // default.
        String mode = name == null ? "" : name.toLowerCase(Locale.US).replace(" ", "").replace("_", "");
        switch (mode) {
            case "multiply":
                return "b * t";
            case "screen":
                return "1.0 - (1.0 - b) * (1.0 - t)";
            case "overlay":
                // step(0.5, b) is 0 below one half and 1 from there up, so dark base pixels take
                // the first branch and light ones take the second.
                return "mix(2.0 * b * t, 1.0 - 2.0 * (1.0 - b) * (1.0 - t), step(0.5, b))";
            case "softlight":
                return "mix(2.0 * b * t + b * b * (1.0 - 2.0 * t), sqrt(b) * (2.0 * t - 1.0) + 2.0 * b * (1.0 - t), step(0.5, t))";
            case "hardlight":
                return "mix(2.0 * b * t, 1.0 - 2.0 * (1.0 - b) * (1.0 - t), step(0.5, t))";
            case "lighten":
                return "max(b, t)";
            case "darken":
                return "min(b, t)";
            case "add":
            case "lineardodge":
                return "min(b + t, vec3(1.0))";
            case "colordodge":
                // The 0.001 floor stops t = 1.0 from dividing by zero, and the min caps the result
                // at 1.0.
                return "min(b / max(1.0 - t, 0.001), vec3(1.0))";
            case "colorburn":
                return "1.0 - min((1.0 - b) / max(t, 0.001), vec3(1.0))";
            case "difference":
                return "abs(b - t)";
            default:
                // Returning t makes the blend the overlay itself, so the pixel becomes a plain
                // alpha mix.
                return "t";
        }
    }
}
