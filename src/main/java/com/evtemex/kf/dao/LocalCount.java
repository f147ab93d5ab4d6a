/*
 * Entity for one counter row: a nullable, auto-assigned id, a nullable eventId and an int count
 * that defaults to 0.
 */
package com.evtemex.kf.dao;

/**
 * How many times one usage code (eventId) was clicked since the last upload. Entity mapped to the
 * table "LOCAL_COUNT".
 */
public class LocalCount {

    private Long id;
    private Long eventId;
    private int count;

    public LocalCount() {
    }

    /**
     * Builds a key-only instance; eventId stays null and count stays 0.
     */
    public LocalCount(Long id) {
        this.id = id;
    }

    /**
     * Used by LocalCountDao.readEntity to rebuild a row from the cursor.
     */
    public LocalCount(Long id, Long eventId, int count) {
        this.id = id;
        this.eventId = eventId;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
