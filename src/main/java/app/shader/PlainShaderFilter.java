/*
 * Adds nothing to SizedFilter and runs with its default behavior.
 */
package app.shader;

import com.alrilin.gl.filters.base.SizedFilter;

public final class PlainShaderFilter extends SizedFilter {

}
