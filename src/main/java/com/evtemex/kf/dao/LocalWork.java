/*
 * Entity for one LOCAL_WORK row: twelve fields with plain accessors, which LocalWorkDao reads and
 * writes in the same order as the long constructor's parameters. Nullable ids are Long, and the
 * four int values are primitive and default to 0. The string-id constructor lets callers build a
 * draft directly from string ids.
 */
package com.evtemex.kf.dao;

/**
 * A draft kept on the device (visit, meeting, empirical report...): the screen's data as JSON in
 * context, the label in show. Entity mapped to the table "LOCAL_WORK".
 */
public class LocalWork {

    /**
     * Null until the row is inserted; LocalWorkDao then writes the SQLite row id here.
     */
    private Long id;
    private Long userId;
    private Long customerId;
    /**
     * Primitive ints, so an unset value is 0 and their columns are NOT NULL.
     */
    private int pageType;
    private int tabType;
    private String context;
    private String show;
    private int status;
    private int isRegist;
    private Long recordId;
    private Long otherId;
    private Long sourceId;

    public LocalWork() {
    }

    public LocalWork(Long id) {
        this.id = id;
    }

    /**
     * LocalWorkDao.readEntity calls this with values taken straight from the cursor, so the
     * parameter order must stay the column order.
     */
    public LocalWork(Long id, Long userId, Long customerId, int pageType, int tabType, String context, String show,
                     int status, int isRegist, Long recordId, Long otherId, Long sourceId) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.pageType = pageType;
        this.tabType = tabType;
        this.context = context;
        this.show = show;
        this.status = status;
        this.isRegist = isRegist;
        this.recordId = recordId;
        this.otherId = otherId;
        this.sourceId = sourceId;
    }

    // The ids come from the screens as strings and are stored as numbers.
    public LocalWork(String userId, String customerId, int pageType, int tabType, String context, String show,
                     int status, int isRegist, String recordId, String otherId, String sourceId) {
        // The id is null, so the insert gets a new _id from SQLite.
        this(null, toLong(userId), toLong(customerId), pageType, tabType, context, show, status, isRegist,
                toLong(recordId), toLong(otherId), toLong(sourceId));
    }

    private static Long toLong(String s) {
        // Blank or null text gives null. Otherwise the trimmed text is parsed, so " 42 " becomes
        // 42, while text such as 4a, or a number beyond the long range, throws
        // NumberFormatException out of the constructor.
        return s == null || s.trim().length() == 0 ? null : Long.valueOf(s.trim());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRegist() {
        return isRegist;
    }

    public void setIsRegist(int isRegist) {
        this.isRegist = isRegist;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Long getOtherId() {
        return otherId;
    }

    public void setOtherId(Long otherId) {
        this.otherId = otherId;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

}
