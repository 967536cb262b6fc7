/*
 * Holds the parts of one multimedia message as a list of MimeData entries, plus the content type,
 * id and location of the message as a whole. Parts are appended with addContent or replaced
 * wholesale with setContents. They are read back by id or by location, each a linear first-match
 * search. getContentLength adds up the lengths of every part.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MmsContent implements Serializable {

    private static final long serialVersionUID = 8849856798824678836L;
    
    private String contentType ;
    
    private String contentId ;

    private String contentLocation ;

    /**
     * The list starts empty rather than null, so addContent and the lookups work on a new
     * instance. setContents can replace it with any list, including null.
     */
    private List<MimeData> contents = new ArrayList<MimeData>();
    
    public void addContent(MimeData content){
        contents.add(content);
    }
    
    /**
     * Returns the first part whose id equals the argument, or null if none matches. The argument
     * must be non-null because equals is called on it, while parts with a null id simply never
     * match.
     */
    public MimeData getContentById(String contentId){
        MimeData content = null;
        for(int i = 0; i < this.contents.size(); i++){
            MimeData part = this.contents.get(i);
            if(contentId.equals(part.getContentId())){
                content = part;
                break;
            }
        }
        return content;
    }
    
    /**
     * Works the same way as getContentById but compares content locations. It returns the first
     * match or null.
     */
    public MimeData getContentByLocation(String contentLocation){
        MimeData content = null;
        for(int i = 0; i < this.contents.size(); i++){
            MimeData part = this.contents.get(i);
            if(contentLocation.equals(part.getContentLocation())){
                content = part;
                break;
            }
        }
        return content;
    }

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
    
    /**
     * Returns 0 when the list is null. Otherwise it sums the lengths of the parts in an int, so
     * parts of 100 and 250 give 350.
     */
    public int getContentLength(){
        int size = 0;
        if(contents == null)return 0;
        for(MimeData m : contents){
            size += m.getContentLength();
        }
        return size;
    }

    public List<MimeData> getContents() {
        return contents;
    }

    public void setContents(List<MimeData> contents) {
        this.contents = contents;
    }

}
