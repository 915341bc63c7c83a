/*
 * Fixed lookup tables from trip and private-trip bill entity ids, and from their change-bill
 * entity ids, to the related mobile edit, detail and change-detail page entity ids. Each getter is
 * a plain map lookup, so any id missing from its table yields null.
 */
package kd.wtc.wtam.business.busitripmobile;

import java.util.Map;

import kd.hr.hbp.common.util.guava.ImmutableMapUtil;
import kd.sdk.annotation.SdkDeprecated;

/**
 * Description: 出差单与变更单相关页面实体编码的对应关系
 *
 */
public class MobBusiEntityRelationHelper {



    /**
     * 原单实体对应的移动端编辑页实体
     */
    private static final Map<String, String> ORIGINAL_ENTITY_EDIT = ImmutableMapUtil.of("wtam_busitripbill", "wtam_busitripbillmob", "wtam_busitripselfbill", "wtam_busitripselfbillmob");


    /**
     * 原单实体对应的详情页实体
     */
    private static final Map<String, String> ORIGINAL_ENTITY_DETAIL = ImmutableMapUtil.of("wtam_busitripbill", "wtam_busitripdetail", "wtam_busitripselfbill", "wtam_busitripselfdetail");


    /**
     * 原单实体对应的变更详情页实体
     */
    private static final Map<String, String> ORIGINAL_ENTITY_CHANGEDETAIL = ImmutableMapUtil.of("wtam_busitripbill", "wtam_busibillchangdeta", "wtam_busitripselfbill", "wtam_buchangeselfdetail");

    /**
     * 变更单实体对应的原单实体
     */
    private static final Map<String, String> CHANGE_DETAIL_ORIGINALENTITY = ImmutableMapUtil.of("wtam_busibillchange", "wtam_busitripbill", "wtam_busiselfbillchange", "wtam_busitripselfbill");

    /**
     * 变更单实体对应的变更编辑页实体
     */
    private static final Map<String, String> CHANGE_ENTITY_CHANGEEDIT = ImmutableMapUtil.of("wtam_busibillchange", "wtam_busichangedetail", "wtam_busiselfbillchange", "wtam_buchangeselfmob");


    /**
     * 变更单实体对应的变更详情页实体
     */
    private static final Map<String, String > CHANGE_ENTITY_DETAIL = ImmutableMapUtil.of("wtam_busibillchange", "wtam_busibillchangdeta", "wtam_busiselfbillchange", "wtam_buchangeselfdetail");

    /**
     * For example, "wtam_busitripbill" resolves to "wtam_busibillchangdeta".
     */
    public static String getOriginalEntityChangeDetail(String entityId) {
        return ORIGINAL_ENTITY_CHANGEDETAIL.get(entityId);
    }

    @SdkDeprecated
    public static String getOriginalEntityDetail(String entityId) {
        return ORIGINAL_ENTITY_DETAIL.get(entityId);
    }

    public static String getOriginalEntityEdit(String entityId) {
        return ORIGINAL_ENTITY_EDIT.get(entityId);
    }


    /**
     * Goes in the reverse direction, from a change bill id to its original bill id, for example
     * "wtam_busibillchange" to "wtam_busitripbill".
     */
    public static String getChangeEntityOriginalentity(String entityId) {
        return CHANGE_DETAIL_ORIGINALENTITY.get(entityId);
    }

    public static String getChangeEntityChangeedit(String entityId) {
        return CHANGE_ENTITY_CHANGEEDIT.get(entityId);
    }

    /**
     * The page ids returned here match those from getOriginalEntityChangeDetail, so an original
     * bill and its change bill lead to the same change-detail page.
     */
    @SdkDeprecated
    public static String getChangeEntityDetail(String entityId) {
        return CHANGE_ENTITY_DETAIL.get(entityId);
    }

}
