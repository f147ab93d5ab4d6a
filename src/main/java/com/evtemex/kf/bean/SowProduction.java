/*
 * Holds one sow production record's breeding date and expected delivery and weaning dates as plain
 * strings. Gson maps each field from an upper-case JSON key such as BREEDING_DATE. The id is
 * filled only by deserialization or setId.
 */
package com.evtemex.kf.bean;

import com.google.gson.annotations.SerializedName;

public class SowProduction  {

    @SerializedName("ID")
    private int id;

    @SerializedName("BREEDING_DATE")
    private String breedDate;
    @SerializedName("EXPECTED_DELIVERY_DATE")
    private String expectedDeliveryDate;

    @SerializedName("EXPECTED_WEANED_DATE")
    private String expectedWeaningDate;

    /**
     * Leaves id at its default 0, so a record built here has no id until setId is called.
     */
    public SowProduction(String breedDate, String expectedDeliveryDate, String expectedWeaningDate) {
        this.breedDate = breedDate;
        this.expectedDeliveryDate = expectedDeliveryDate;
        this.expectedWeaningDate = expectedWeaningDate;
    }

    public String getBreedDate() {
        return breedDate;
    }

    public void setBreedDate(String breedDate) {
        this.breedDate = breedDate;
    }

    public String getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(String expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    public String getExpectedWeaningDate() {
        return expectedWeaningDate;
    }

    public void setExpectedWeaningDate(String expectedWeaningDate) {
        this.expectedWeaningDate = expectedWeaningDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Joins all four fields into one line, e.g. an unset id prints as "SowProduction
     * [id=0,breedDate=...".
     */
    @Override
    public String toString() {
        return "SowProduction [id=" + id + ",breedDate=" + breedDate
                + ", expectedDeliveryDate=" + expectedDeliveryDate
                + ", expectedWeaningDate=" + expectedWeaningDate + "]";
    }


}
