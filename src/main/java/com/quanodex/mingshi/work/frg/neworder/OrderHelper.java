/*
 * Static helpers that keep a map of selected order entities keyed by getOrderId. Deselecting one
 * entity or clearing the map also calls clearData on each entity removed, and syncData replaces
 * the map's contents with another map's entries after clearing the old ones. Null maps or entities
 * make most methods return early.
 */
package com.quanodex.mingshi.work.frg.neworder;

import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;

import java.util.Iterator;
import java.util.Map;

public class OrderHelper {
    public static void selectedData(Map<String, OrderInnerEntity> selectedData, OrderInnerEntity data, boolean isSelected) {
        if(selectedData == null || data == null){
            return;
        }
        // Two entities with the same category and product or mini class id share a key, so
        // selecting the second replaces the first.
        String id = getOrderId(data);
        if (isSelected) {
            selectedData.put(id, data);
        } else {
            selectedData.remove(id);
            // Only deselecting clears the entity; selecting stores it as is.
            data.clearData();
        }
    }

    public static void clearSelected(Map<String, OrderInnerEntity> selectedData) {
        if (selectedData == null)
            return;
        Iterator<OrderInnerEntity> it = selectedData.values().iterator();
        while (it.hasNext()) {
            it.next().clearData();
        }
        selectedData.clear();
    }

    public static void syncData(Map<String, OrderInnerEntity> selectedData, Map<String, OrderInnerEntity> orderData) {
        if (selectedData == null)
            return;
        // Entities held in both maps are cleared here before putAll adds them back.
        clearSelected(selectedData);
        selectedData.putAll(orderData);
    }
    public static boolean containsData(Map<String, OrderInnerEntity> selectedData,OrderInnerEntity entity){
        if(selectedData == null){
            return false;
        }
        // A null entity gives a null id, so containsKey is asked about null.
        String id = getOrderId(entity);
        return selectedData.containsKey(id);
    }

    public static String getOrderId(OrderInnerEntity data){
        if(data == null){
            return null;
        }
        String id;
        // A mini class entity with an attached mini class is keyed by category plus mini class id;
        // all others by category plus product id, so category "C" and product id 12 give "C12".
        if(CourseType.miniclass.value.equals(data.getProduct().getCategory())
                &&data.getMiniClass()!=null){
            id = data.getProduct().getCategory()+data.getMiniClass().getMiniClassId();
        }else{
            id = data.getProduct().getCategory()+""+data.getProduct().getId();
        }
        return id;
    }
}
