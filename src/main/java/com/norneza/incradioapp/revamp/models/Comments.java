/*
 * Parse object mapped to the LiveComments class, with typed accessors over the string fields named
 * by the constants and a Date stored under "timestamp".
 */
package com.norneza.incradioapp.revamp.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("LiveComments")
public class Comments extends ParseObject {
    /**
     * Keys in the Parse object; note that SENDER maps to the field "name".
     */
    public static final String COMMENT = "comment";
    public static final String POKELIST = "pokelist";
    public static final String SENDER = "name";

    public static final String COMMENT_LONG = "comment_long";

    public String getSender(){return getString(SENDER);}
    public String getComment(){return getString(COMMENT);}
    public String getPokelist(){return getString(POKELIST);}
    public String getCommentLong(){return getString(COMMENT_LONG);}

    public void setSender(String sSender){put(SENDER,sSender);}
    public void setComment(String sComment){put(COMMENT,sComment);}
    public void setPokelist(String sPokelist){put(POKELIST,sPokelist);}
    public void setCommentLong(String sCommentLong){put(COMMENT_LONG,sCommentLong);}

    public void setTimestamp(Date mDate){put("timestamp", mDate);}

    public Date getTimestamp(){return getDate("timestamp");}


    /**
     * Kept as a Java field as well: setDate writes both this field and "timestamp", but getDate
     * reads only the field, so on a fetched object it returns null until setDate is called, while
     * getTimestamp reads the stored value.
     */
    public Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        put("timestamp", date);
    }

}
