/*
 * Stores one adjustable number through setValue; subclasses override it to derive their own
 * uniform.
 */
package com.filter.more.filter;

public class GlDynamicValueFilter  extends GlFilter {
    public GlDynamicValueFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void setValue(float value) {
        this.value = value;
    }
}
