/*
 * Builds a meeting summary by hand from a JSON response. Scalar fields are read one by one from
 * the nested "data" object, and the meeting type name is mapped to a numeric code. The product
 * list comes from a top-level "meetingProducts" array, with each element turned into a
 * SalesSituation.SalesObject. If reading that array fails in any way, the whole result becomes
 * null.
 */
package com.evtemex.kf.bean;

import android.util.Log;

import com.evtemex.kf.util.JsonParseUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议总结
 */
@NBSInstrumented
public class MeetingSummary implements Serializable {
    public String DISTRIBUTOR_ID;
    public String DISTRIBUTOR_MANAGE_ID;
    public String DISTRIBUTOR_NAME;
    public String PHONE;
    public String meetingPhotos;
    public String meetingDate;
    public String meetingAdress;
    public int meetingType;
    public String demonstrationNum;
    public String demonstrationName;
    public String meetingPeopleNum;
    public String host;
    public String companyParticipants;
    public String meetingSummary;
    public String newAddFarmersNum;
    public String giveFeedNum;
    public String promotionPolicy;
    public String promotionAndPublicity;
    /**
     * Not set by ParseMeetingRecordJson; the parsed products go into datas instead.
     */
    public String meetingProducts;
    public List<SalesSituation.SalesObject> datas;

    public static MeetingSummary ParseMeetingRecordJson(String json) {
        MeetingSummary mBean = new MeetingSummary();
        // The nested object is taken out as a string, so each getString call that follows reads
        // its key from data rather than from the top level.
        String data = JsonParseUtils.getString(json, "data");
        mBean.DISTRIBUTOR_ID = JsonParseUtils.getString(data, "DISTRIBUTOR_ID");
        mBean.DISTRIBUTOR_MANAGE_ID = JsonParseUtils.getString(data, "DISTRIBUTOR_MANAGE_ID");
        mBean.DISTRIBUTOR_NAME = JsonParseUtils.getString(data, "DISTRIBUTOR_NAME");
        mBean.PHONE = JsonParseUtils.getString(data, "PHONE");
        mBean.meetingPhotos = JsonParseUtils.getString(data, "MEETING_PHOTO");
        mBean.meetingDate = JsonParseUtils.getString(data, "MEETING_DATE");
        mBean.meetingAdress = JsonParseUtils.getString(data, "MEETING_PLACE");
        // Three names map to 1, 2 and 3, for example "推广会" gives 2; any other value, null
        // included, leaves meetingType at its default 0.
        String type = JsonParseUtils.getString(data, "MEETING_TYPE");
        if ("推荐会".equals(type)) {
            mBean.meetingType = 1;
        } else if ("推广会".equals(type)) {
            mBean.meetingType = 2;
        } else if ("发布会".equals(type)) {
            mBean.meetingType = 3;
        }
        mBean.demonstrationNum = JsonParseUtils.getString(data, "DEMONSTRATION_NUM");
        mBean.demonstrationName = JsonParseUtils.getString(data, "DEMONSTRATION_NAME");
        mBean.meetingPeopleNum = JsonParseUtils.getString(data, "MEETING_PEOPLE_NUM");
        mBean.host = JsonParseUtils.getString(data, "HOST");
        mBean.companyParticipants = JsonParseUtils.getString(data, "COMPANY_PARTICIPANTS");
        mBean.meetingSummary = JsonParseUtils.getString(data, "MEETING_SUMMARY");
        mBean.newAddFarmersNum = JsonParseUtils.getString(data, "NEW_ADD_FARMERS_NUM");
        mBean.giveFeedNum = JsonParseUtils.getString(data, "GIVE_FEED_NUM");
        mBean.promotionPolicy = JsonParseUtils.getString(data, "PROMOTION_POLICY");
        mBean.promotionAndPublicity = JsonParseUtils.getString(data, "PROMOTION_AND_PUBLICITY");
        List<SalesSituation.SalesObject> list = new ArrayList<SalesSituation.SalesObject>();
        JSONArray array = null;
        try {
            // The array is read from the whole response, not from data; getJSONArray throws when
            // the key is absent or is not an array, and that lands in the catch.
            array = NBSJSONObjectInstrumentation.init(json).getJSONArray("meetingProducts");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SalesSituation situation = new SalesSituation();
                // SalesObject is a non-static inner class, so each element needs an enclosing
                // SalesSituation before it can be created.
                SalesSituation.SalesObject mSalesObject = situation.new SalesObject();
                // getString throws if any of these four keys is missing, so one incomplete product
                // discards the whole summary, not just that product.
                mSalesObject.PRODUCT_ID = object.getString("PRODUCT_ID");
                mSalesObject.INVENTORY_NAME = object.getString("INVENTORY_NAME");
                mSalesObject.ORDER_NUM = object.getString("ORDER_NUM");
                mSalesObject.SPECIFICATIONS = object.getString("SPECIFICATIONS");
                list.add(mSalesObject);
            }
            mBean.datas = list;
            Log.d("zd", "sale size = " + list.size());
        } catch (Exception e) {
            e.printStackTrace();
            mBean = null;
        }
        return mBean;
    }
}
