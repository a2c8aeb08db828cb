/*
 * Adds one string-to-string map to the shared response; the getter returns the map itself, so
 * edits through it change this object.
 */
package com.quanodex.mingshi.work.entity;

import java.util.Map;

/**
 * 客户通话记录响应，通话记录数据保存在 businessMapData 中。
 */
public class CusCallRecord extends EduCommResponse {
    private Map<String, String> businessMapData;

    public Map<String, String> getBusinessMapData() {
        return businessMapData;
    }

    public void setBusinessMapData(Map<String, String> businessMapData) {
        this.businessMapData = businessMapData;
    }
}
