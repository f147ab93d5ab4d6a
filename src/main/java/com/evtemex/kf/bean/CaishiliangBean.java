/*
 * Holds one feed intake record with the same measured and contrast values as the record in
 * CaishiInfo. It is keyed by DEMONSTRATION_USER_ID and has no BaseBean parent.
 */
package com.evtemex.kf.bean;

/**
 * 采食量数据
 */

public class CaishiliangBean {

    public String ID;
    public String DEMONSTRATION_USER_ID;
    public String TOTAL_WEIGHT_OF_PIG;
    public String TOTAL_WEIGHT_OF_PIG_CONTRAST;
    public String CORPORATE_NAME_CONTRAST;
    public String PROPORTION_OF_MATERIALS;
    public String PROPORTION_OF_MATERIALS_CONTRA;
    public String EVERY_DAY_TOTAL_FEED_INTAKE;
    public String EVERY_DAY_TOTAL_FEED_INTAKE_CO;
    public String SIGN_PLACE;
    public String SIGN_DATE;
    public String SIGN_PHOTO;
    public String EXPLAIN;

}
