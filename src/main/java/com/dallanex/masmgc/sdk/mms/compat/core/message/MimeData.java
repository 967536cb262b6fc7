/*
 * Serializable holder for one MIME part: its content type, content id, content location and raw
 * bytes.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message;

import java.io.Serializable;

public class MimeData implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after the class is recompiled, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3427916282545312087L;

    private String contentType;

    private String contentId;

    private String contentLocation;

    /**
     * The array is stored and returned without copying, so changes made by a caller show through.
     */
    private byte[] content;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentLocation() {
        return contentLocation;
    }

    public void setContentLocation(String contentLocation) {
        this.contentLocation = contentLocation;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Derived from content; it returns 0 when content is null, so callers need no null check.
     */
    public int getContentLength() {
        return content == null ? 0 : content.length;
    }
}
