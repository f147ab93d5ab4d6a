/*
 * Binds one page of the product picker response. Unlike the feed list, the paging counters and
 * productList sit directly at the top level beside status and msg, with no page wrapper. Each
 * entry carries only a name, an int specifications value and an int ID.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class SelectProductBean extends BaseBean {
    /**
     * status : 000
     * msg : 获取商品成功。
     * productList : [{"INVENTORY_NAME":"2Y-1-1 2Y-1-1 金","SPECIFICATIONS":1111,"ID":201384},{"INVENTORY_NAME":"医馨DT蚕2-1","SPECIFICATIONS":1111,"ID":204023},{"INVENTORY_NAME":"三味分段 花西子","SPECIFICATIONS":1111,"ID":201397},{"INVENTORY_NAME":"蚕虾长 0.5t 花西子","SPECIFICATIONS":1111,"ID":201399},{"INVENTORY_NAME":"源超沼泽蜂种","SPECIFICATIONS":1111,"ID":201458},{"INVENTORY_NAME":"蚕鲜活高效 花西子","SPECIFICATIONS":1111,"ID":201394},{"INVENTORY_NAME":"源超六拼脱毒卵 业务","SPECIFICATIONS":1111,"ID":201450},{"INVENTORY_NAME":"光大金乐百 花西子","SPECIFICATIONS":1111,"ID":201342},{"INVENTORY_NAME":"MC1 高蛋白 花西子","SPECIFICATIONS":1111,"ID":201367},{"INVENTORY_NAME":"医馨良体蚕钙片 6714","SPECIFICATIONS":1111,"ID":203683},{"INVENTORY_NAME":"光大Y900 花西子","SPECIFICATIONS":1111,"ID":201345},{"INVENTORY_NAME":"三味钙维 广佛","SPECIFICATIONS":1111,"ID":201389},{"INVENTORY_NAME":"金意美脱毒 花西子","SPECIFICATIONS":1111,"ID":201378},{"INVENTORY_NAME":"百好","SPECIFICATIONS":1111,"ID":200072},{"INVENTORY_NAME":"丹顶钙料1.5T 长兴","SPECIFICATIONS":1111,"ID":204115},{"INVENTORY_NAME":"粤b套罐头1套=12罐","SPECIFICATIONS":1111,"ID":201725},{"INVENTORY_NAME":"金意美脱毒 花西子","SPECIFICATIONS":1111,"ID":201364},{"INVENTORY_NAME":"蚕1号 (业务)","SPECIFICATIONS":1111,"ID":201450},{"INVENTORY_NAME":"凯马蚕 花西子","SPECIFICATIONS":1111,"ID":201391},{"INVENTORY_NAME":"源超六拼脱毒卵（自销）","SPECIFICATIONS":1111,"ID":201458},{"INVENTORY_NAME":"倍①刀客（预混料2%量）","SPECIFICATIONS":1111,"ID":201478},{"INVENTORY_NAME":"源超六拼脱毒卵","SPECIFICATIONS":1111,"ID":201460},{"INVENTORY_NAME":"省省分段料","SPECIFICATIONS":1111,"ID":202935},{"INVENTORY_NAME":"光大K200 花西子","SPECIFICATIONS":1111,"ID":201347},{"INVENTORY_NAME":"饲料 03","SPECIFICATIONS":1111,"ID":201475},{"INVENTORY_NAME":"乾胜","SPECIFICATIONS":1111,"ID":1115},{"INVENTORY_NAME":"三味保太松 红牛","SPECIFICATIONS":1111,"ID":201390},{"INVENTORY_NAME":"阿多尼科蚕2号（螺丝刀）","SPECIFICATIONS":1111,"ID":2255},{"INVENTORY_NAME":"GP35 蚕 花西子","SPECIFICATIONS":1111,"ID":201386},{"INVENTORY_NAME":"光大钙粉 2星","SPECIFICATIONS":1111,"ID":201344},{"INVENTORY_NAME":"源超六拼脱毒卵 业务","SPECIFICATIONS":1111,"ID":201460},{"INVENTORY_NAME":"5AA","SPECIFICATIONS":1111,"ID":201510},{"INVENTORY_NAME":"三味保太松 花西子","SPECIFICATIONS":1111,"ID":201392},{"INVENTORY_NAME":"光大钙粉 花西子","SPECIFICATIONS":1111,"ID":201343},{"INVENTORY_NAME":"凯马500 花西子","SPECIFICATIONS":1111,"ID":201393},{"INVENTORY_NAME":"杜生特产品1","SPECIFICATIONS":1111,"ID":201410},{"INVENTORY_NAME":"90A（原芝麻酱）（赠品）","SPECIFICATIONS":1111,"ID":201116},{"INVENTORY_NAME":"铭硕马兰头拌料  花西子","SPECIFICATIONS":1111,"ID":203991},{"INVENTORY_NAME":"保尔乳猪N2-1M 花西子","SPECIFICATIONS":1111,"ID":201397},{"INVENTORY_NAME":"14-0号袋装（金猪三元）","SPECIFICATIONS":1111,"ID":101144},{"INVENTORY_NAME":"213","SPECIFICATIONS":1111,"ID":200375}]
     * totalPageNum : 1629
     * totalCount : 1629
     * hasNextPage : 1
     */

    public String status;
    public String msg;
    /**
     * The sample gives 1629 for both totalPageNum and totalCount, while productList in that same
     * response holds far fewer entries.
     */
    public int totalPageNum;
    public int totalCount;
    /**
     * hasNextPage is an int flag rather than a boolean; the sample sends 1.
     */
    public int hasNextPage;
    /**
     * INVENTORY_NAME : 2Y-1-1 2Y-1-1 金
     * SPECIFICATIONS : 1111
     * ID : 201384
     */

    public List<ProductListEntity> productList;

    /**
     * Neither IDs nor names are unique in the sample: 201450, 201458, 201460 and 201397 each
     * appear twice with different names, and one name appears under both 201378 and 201364. ID
     * alone therefore does not single out a list entry.
     */
    public static class ProductListEntity {
        public String INVENTORY_NAME;
        /**
         * SPECIFICATIONS is an int, and every sample row sends 1111.
         */
        public int SPECIFICATIONS;
        public int ID;
    }
}
