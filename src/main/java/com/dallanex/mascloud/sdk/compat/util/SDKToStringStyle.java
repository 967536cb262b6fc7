/*
 * Configures a commons-lang ToStringStyle that prints the short class name, then tab-separated
 * name:value fields, arrays as [a,b] and null as empty text, e.g. Foo\tid:1\tname:x.
 */
package com.dallanex.mascloud.sdk.compat.util;

import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 重新定义ToStringBuilder中toString中的各元素间的分隔和显示样式
 * 
 *
 */
public class SDKToStringStyle extends ToStringStyle {

    private static final long serialVersionUID = -5006999832743996942L;

    /**
     * Builds a new instance on every call rather than sharing one.
     */
    public static SDKToStringStyle getInstance() {
        return new SDKToStringStyle();
    }

    private SDKToStringStyle() {
        super();
        this.setContentStart("\t");
        this.setContentEnd("");
        this.setFieldNameValueSeparator(":");
        this.setArrayStart("[");
        this.setArrayEnd("]");
        this.setArraySeparator(",");
        this.setNullText("");
        this.setFieldSeparator("\t");
        this.setUseClassName(true);
        this.setUseShortClassName(true);
        this.setUseIdentityHashCode(false);
    }

}
