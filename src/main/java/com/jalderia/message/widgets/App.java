/*
 * Lists four user roles, each returning its constant name as its IValue string; the filter popup
 * compares its role against BZR.
 */
package com.jalderia.message.widgets;

import com.quanodex.mingshi.work.inter.IValue;

public enum App implements IValue {
     BZR("BZR"),
     PARENT("PARENT"),
     MANAGER("MANAGER"),
     TEACHER("TEACHER");

    private String value;
    private App(String value){
        this.value = value;
    }

    @Override
    public String value(){
        return this.value;
    }
}
