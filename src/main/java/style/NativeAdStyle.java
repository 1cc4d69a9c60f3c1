package style;

/**
 * Look of a native ad template (NativeAdTemplateView). A new style keeps the template layout's
 * own colours and fonts.
 */
public class NativeAdStyle {
}
