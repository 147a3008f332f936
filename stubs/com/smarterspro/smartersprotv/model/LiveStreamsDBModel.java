/*
 * A plain mutable record of one live channel: each field starts null and holds whatever string its
 * setter last received, with no parsing or checks.
 */
package com.smarterspro.smartersprotv.model;

/**
 * Stand-in for the player app's live channel record, with the members the add-on and the
 * channel database stand-in use.
 */
public class LiveStreamsDBModel {
    private String name;
    private String streamId;
    private String streamIcon;
    private String categoryId;
    private String streamType;
    private String typeName;
    private String m3u8Link;
    private String tsLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getM3u8Link() {
        return m3u8Link;
    }

    public void setM3u8Link(String m3u8Link) {
        this.m3u8Link = m3u8Link;
    }

    public String getTsLink() {
        return tsLink;
    }

    public void setTsLink(String tsLink) {
        this.tsLink = tsLink;
    }
}
