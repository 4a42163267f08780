/*
 * Sugar ORM record for one piece of daily content received from the server, with its server id,
 * text, read flag, interstitial flag and creation time.
 */
package com.prilaria.dailybibleNABRE.model;

import android.util.Log;

import com.prilaria.dailybibleNABRE.core.Strings;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class Content extends SugarRecord
{
    /**
     * Sugar makes this column unique, so two stored rows can't share a server id.
     */
    @Unique
    private int Contentorid;
    private String title;
    private String content;
    private boolean read;
    private boolean interstitial;
    private long created_at;

    public Content(){}

    /**
     * New items always start unread.
     */
    public Content(int id, String title, String content, boolean inter, long created)
    {
        this.Contentorid = id;
        this.title = title;
        this.content = content;
        this.interstitial = inter;
        this.read = false;
        this.created_at = created;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public void setInterstitial(boolean inter) {
        this.interstitial = inter;
    }

    public int getContentorId()
    {
        return this.Contentorid;
    }

    public void setContentorId(int id)
    {
        this.Contentorid = id;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Prefixes six spaces, giving the text a first-line indent when displayed.
     */
    public String getSpacedContent()
    {
        return "      " + this.content;
    }

    /**
     * Hashes the server id between two fixed strings: id 42 gives the MD5 of
     * "HASH_SALT_PREFIX42HASH_SALT_SUFFIX". Items with the same id therefore get the same hash.
     */
    public String getApiHash()
    {
        int id = this.getContentorId();
        Log.d("getApiHash", String.valueOf(this.getContentorId()));
        return Strings.md5("HASH_SALT_PREFIX" + id + "HASH_SALT_SUFFIX");
    }
}
