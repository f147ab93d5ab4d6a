/*
 * Carries the same four sow production values as SowProduction but without Gson key annotations,
 * so any JSON binding would use the field names breedingDate, expectedDeliveryDate and
 * expectedWeanedDate. Unlike SowProduction, its constructor also takes the id.
 */
package com.evtemex.kf.bean;

public class SowProductionCopy {
    private int id;

    /**
     * Field names differ from the accessor names (getBreedDate reads breedingDate), so code that
     * reflects over fields sees these spellings.
     */
    private String breedingDate;
    private String expectedDeliveryDate;

    private String expectedWeanedDate;

    public SowProductionCopy(int id, String breedDate, String expectedDeliveryDate, String expectedWeaningDate) {
        this.id=id;
        this.breedingDate = breedDate;
        this.expectedDeliveryDate = expectedDeliveryDate;
        this.expectedWeanedDate = expectedWeaningDate;
    }

    public String getBreedDate() {
        return breedingDate;
    }

    public void setBreedDate(String breedDate) {
        this.breedingDate = breedDate;
    }

    public String getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(String expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    public String getExpectedWeaningDate() {
        return expectedWeanedDate;
    }

    public void setExpectedWeaningDate(String expectedWeaningDate) {
        this.expectedWeanedDate = expectedWeaningDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Prints the same SowProduction label as the other class, so log lines from the two types look
     * alike.
     */
    @Override
    public String toString() {
        return "SowProduction [id=" + id + ",breedDate=" + breedingDate
                + ", expectedDeliveryDate=" + expectedDeliveryDate
                + ", expectedWeaningDate=" + expectedWeanedDate + "]";
    }
}
